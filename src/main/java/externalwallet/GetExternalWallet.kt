package externalwallet

import android.content.Context
import app.wallet.Wallet2
import com.velreto.valdato.R

// The wallet that stands for money coming from or going out of the app's wallets; saved as no wallet
class GetExternalWallet(private val context: Context) {

    operator fun invoke(currency: String): Wallet2 = Wallet2(
        id = EXTERNAL_WALLET_ID,
        name = context.getString(R.string.screen_label_no_wallet),
        icon = R.drawable.ic_twotone_wallet,
        currency = currency,
        ownerId = null,
    )

    companion object {
        const val EXTERNAL_WALLET_ID = "external_wallet"
    }
}
