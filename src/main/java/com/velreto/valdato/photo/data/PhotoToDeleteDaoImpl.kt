/*
 * Room implementation of PhotoToDeleteDao over the photo_to_delete table. Insert and delete use
 * statement adapters that bind the photo name as their only parameter. getAll prepares its query
 * on each call and maps every row to a PhotoToDelete. All three methods run through
 * performSuspending on the given database.
 */
package com.velreto.valdato.photo.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class PhotoToDeleteDaoImpl(
  private val __db: RoomDatabase,
) : PhotoToDeleteDao {
  /**
   * Built once in init. INSERT OR REPLACE makes a second insert of a queued name overwrite its row
   * instead of failing.
   */
  private val __insertAdapterOfPhotoToDelete: EntityInsertAdapter<PhotoToDelete>

  private val __deleteAdapterOfPhotoToDelete: EntityDeleteOrUpdateAdapter<PhotoToDelete>
  init {
    this.__insertAdapterOfPhotoToDelete = object : EntityInsertAdapter<PhotoToDelete>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `photo_to_delete` (`photo_name`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: PhotoToDelete) {
        statement.bindText(1, entity.name)
      }
    }
    // Matches rows on photo_name, the primary key, so only each entity's name counts.
    this.__deleteAdapterOfPhotoToDelete = object : EntityDeleteOrUpdateAdapter<PhotoToDelete>() {
      protected override fun createQuery(): String =
          "DELETE FROM `photo_to_delete` WHERE `photo_name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: PhotoToDelete) {
        statement.bindText(1, entity.name)
      }
    }
  }

  /**
   * The flags false, true mean a write run inside a transaction.
   */
  public override suspend fun insert(photoToDelete: PhotoToDelete): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfPhotoToDelete.insert(_connection, photoToDelete)
  }

  /**
   * handleMultiple binds and runs the delete once for each list item. A name not in the table
   * changes nothing, and neither does an empty list.
   */
  public override suspend fun delete(photosToDelete: List<PhotoToDelete>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfPhotoToDelete.handleMultiple(_connection, photosToDelete)
  }

  public override suspend fun getAll(): List<PhotoToDelete> {
    val _sql: String = "SELECT * FROM photo_to_delete"
    // The flags true, false mean read-only with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "photo_name")
        val _result: MutableList<PhotoToDelete> = mutableListOf()
        // Each step() moves to the next row; an empty table gives an empty list.
        while (_stmt.step()) {
          val _item: PhotoToDelete
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          _item = PhotoToDelete(_tmpName)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList<KClass<*>>()
  }
}
