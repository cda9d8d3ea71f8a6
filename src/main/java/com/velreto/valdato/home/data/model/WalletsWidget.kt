/*
 * Embedded Realm record that stores a Realm list of Wallet objects, starting empty, and an integer
 * position that defaults to 999.
 */
package com.velreto.valdato.home.data.model

import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class  WalletsWidget(): EmbeddedRealmObject {
    var wallets: RealmList<Wallet> = realmListOf()
    var position: Int = 999
}
