/*
 * Exposes Chart.wallets as a mutable property reference whose untyped get and set read and replace
 * the RealmList of Wallet.
 */
package com.velreto.valdato.chart.data.db.realm.model

import io.realm.kotlin.types.RealmList
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object WalletsProperty : MutablePropertyReference1Impl(
    Chart::class.java,
    "wallets",
    "getWallets()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as Chart).wallets

    /**
     * The cast checks only that the value is a RealmList, because the element type is erased, so
     * the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Chart).wallets = value as RealmList<Wallet>
    }
}
