package com.velreto.valdato.photo.data

import app.common.UiText
import app.values.TypedValue

/** The user's photos on the app's server. */
interface PhotoSyncSource {

    suspend fun deleteAll(): TypedValue<Unit, UiText?>

    suspend fun fetchPhoto(name: String): TypedValue<ByteArray, UiText?>
}
