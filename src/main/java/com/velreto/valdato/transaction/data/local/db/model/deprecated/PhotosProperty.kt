/*
 * Mutable reference to the RealmList of Photo held in TransferTransactionOld.photos, with
 * accessors that cast both the untyped receiver and the value.
 */
package com.velreto.valdato.transaction.data.local.db.model.deprecated

import com.velreto.valdato.photo.data.local.realm.Photo
import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PhotosProperty : MutablePropertyReference1Impl(TransferTransactionOld::class.java, "photos", "getPhotos()Lio/realm/kotlin/types/RealmList;",
    0) {
  public override fun `get`(recv: Any?): Any? = (recv as TransferTransactionOld).photos

  /**
   * Generics are erased at runtime, so this cast checks only for RealmList, and a list holding
   * other elements passes until an element is read.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun set(recv: Any?, value: Any?) {
    (recv as TransferTransactionOld).photos = value as RealmList<Photo>
  }
}
