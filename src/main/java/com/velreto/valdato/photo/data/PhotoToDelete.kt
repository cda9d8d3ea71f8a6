/*
 * Room row for one photo waiting to be deleted, keyed by the photo name.
 */
package com.velreto.valdato.photo.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "photo_to_delete")
data class PhotoToDelete(
    @PrimaryKey @ColumnInfo(name = "photo_name") val name: String
)
