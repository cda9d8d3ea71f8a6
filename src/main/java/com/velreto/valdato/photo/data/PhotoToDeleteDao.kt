/*
 * Room access to the queue of photos to delete. Inserting a name already queued replaces its row,
 * so each name is queued once. Rows are read all together and removed as a list.
 */
package com.velreto.valdato.photo.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PhotoToDeleteDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(photoToDelete: PhotoToDelete)

    @Query("SELECT * FROM photo_to_delete")
    suspend fun getAll(): List<PhotoToDelete>

    @Delete
    suspend fun delete(photosToDelete: List<PhotoToDelete>)
}
