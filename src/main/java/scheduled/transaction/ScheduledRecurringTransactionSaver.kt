/*
 * Holds the data for saving one scheduled recurring transaction; id, wallet and ownerId may be
 * null, and categories accepts a list of any element type.
 */
package scheduled.transaction

import app.money.AmountInfo
import com.velreto.valdato.recurring_scheduled_transaction.domain.ScheduledTransactionState
import app.wallet.Wallet2
import java.time.LocalDate

data class ScheduledRecurringTransactionSaver(
    val id : String?,
    val transactionAmount : AmountInfo,
    val title : String,
    val date : LocalDate,
    val wallet : Wallet2?,
    val categories : List<*>,
    val state : ScheduledTransactionState,
    val ownerId : String?
)
