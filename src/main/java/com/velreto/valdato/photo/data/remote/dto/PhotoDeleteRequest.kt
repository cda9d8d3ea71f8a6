/*
 * Request body holding a list of strings that Gson writes under the key photosToDelete.
 */
package com.velreto.valdato.photo.data.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PhotoDeleteRequest(
    @SerializedName("photosToDelete")
    val photosToDelete: List<String>
)
