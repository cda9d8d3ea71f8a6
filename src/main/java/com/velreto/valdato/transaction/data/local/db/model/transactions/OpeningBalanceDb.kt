/*
 * Realm model for an opening balance: an integer amount with its currency and decimal-digit count,
 * a date and time pair, an optional wallet link and an owner id. The secondary constructor sets
 * every field except wallet, which stays null until assigned.
 */
package com.velreto.valdato.transaction.data.local.db.model.transactions

import com.velreto.valdato.wallet.data.db.realm.model.Wallet

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmUUID
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey

@PersistedName("openingBalances")
public class OpeningBalanceDb() : RealmObject {
  /**
   * Defaults to a fresh random UUID, so each instance built with the empty constructor gets its
   * own primary key.
   */
  @PrimaryKey
  @PersistedName("_id")
  public var id: RealmUUID = RealmUUID.random()

  @PersistedName("amount")
  public var amount: Long = 0

  public var currency: String = ""

  public var decimalDigitsCurrency: Int = 4

  public var date: Long = 0

  public var time: Int = 0

  public var wallet: Wallet? = null

  @PersistedName("owner_id")
  public var ownerId: String? = null

  public constructor(
      id: RealmUUID,
      amount: Long,
      currency: String,
      decimalDigitsCurrency: Int,
      date: Long,
      time: Int,
      ownerId: String?
  ) : this() {
    this.id = id
    this.amount = amount
    this.currency = currency
    this.decimalDigitsCurrency = decimalDigitsCurrency
    this.date = date
    this.time = time
    this.ownerId = ownerId
  }
}
