package mapper

import android.content.Context
import app.wallet.Wallet2
import app.wallet.mapper.toDomain
import com.velreto.valdato.wallet.data.db.realm.model.Wallet

object WalletMapper {
    /**
     * Delegates to the extension mapper, passing the context through unchanged.
     */
    fun toDomain(wallet: Wallet, context: Context): Wallet2 = wallet.toDomain(context)
}
