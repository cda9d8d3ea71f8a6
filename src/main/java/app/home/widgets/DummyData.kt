/*
 * Builds fixed sample data for widget previews from the context's string and drawable resources:
 * one preview wallet, two wallets with balances, three expense categories, two expense models and
 * three pie slices. The models and slices are derived from categories(), and both wallets() and
 * models() reuse wallet(currency), so the previews share ids and names. Every call builds new
 * objects and nothing is cached. No conversion happens, so every amount is in the currency passed
 * in.
 */
package app.home.widgets

import android.content.Context
import app.category.model.Category
import app.category.model.ExpenseCategory
import app.model.ModelError
import app.model.ModelExpense
import app.money.AmountInfo
import app.wallet.Wallet2
import balance.WalletBalance
import chartdata.PieValue
import com.velreto.valdato.R
import wallet.WalletUi
import java.math.BigDecimal

/** The sample wallets, categories, models and pie slices the add-widget screen previews its widgets with. */
class DummyData(private val context: Context) {

    /**
     * The id "preview_wallet" is also carried by the first entry of wallets() and by every model's
     * wallet, since both call this.
     */
    fun wallet(currency: String): Wallet2 =
        Wallet2(id = "preview_wallet", name = context.getString(R.string.wallet), icon = R.drawable.ic_wallet, currency = currency, ownerId = null)

    /**
     * Two wallets holding 1250 and 4800 in the given currency. The second AmountInfo of each
     * WalletBalance is zero.
     */
    fun wallets(currency: String): List<WalletUi> = listOf(
        WalletUi(wallet(currency), WalletBalance(AmountInfo(BigDecimal(1250), currency), AmountInfo(BigDecimal.ZERO, currency))),
        WalletUi(
            Wallet2("preview_savings", context.getString(R.string.home_preview_savings), R.drawable.ic_twotone_savings, currency, null),
            WalletBalance(AmountInfo(BigDecimal(4800), currency), AmountInfo(BigDecimal.ZERO, currency)),
        ),
    )

    /**
     * The order is fixed, and the other builders depend on it: models() takes the first two
     * categories, and pieValues() lines up amounts and colours with the categories by index.
     */
    fun categories(): List<Category> = listOf(
        ExpenseCategory("preview_groceries", context.getString(R.string.groceries), R.drawable.ic_groceries, null),
        ExpenseCategory("preview_coffee", context.getString(R.string.home_preview_coffee), R.drawable.ic_twotone_coffee, null),
        ExpenseCategory("preview_home", context.getString(R.string.home_preview_home), R.drawable.ic_twotone_home, null),
    )

    /**
     * Only the first two categories become models, with amount 40 for index 0 (preview_groceries)
     * and 3 for index 1 (preview_coffee). Each model's id, title, icon and single category are
     * copied from its category.
     */
    fun models(currency: String): List<ModelError> = categories().take(2).mapIndexed { index, category ->
        ModelExpense(
            id = category.id,
            title = category.name,
            categories = listOf(category),
            wallet = wallet(currency),
            iconId = category.icon,
            amountInfo = AmountInfo(BigDecimal(if (index == 0) 40 else 3), currency),
            ownerId = null,
        )
    }

    /** Slices of a 2000 total. */
    fun pieValues(): List<PieValue> = categories().zip(listOf(1100, 500, 400)).mapIndexed { index, (category, amount) ->
        PieValue(
            key = category.id,
            name = category.name,
            color = listOf(0xFF4CAF50, 0xFFFF9800, 0xFF2196F3)[index].toInt(),
            amount = BigDecimal(amount),
            fraction = amount / 2000f,
        )
    }
}
