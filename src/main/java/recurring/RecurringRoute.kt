package recurring

import com.velreto.valdato.recurring_transactions.domain.RecurringTransactionType

/** The recurring transactions' screens: the list, the form of a new one and the info of one. */
sealed class RecurringRoute(val route: String) {
    data object Main : RecurringRoute("recurring_main")
    data object Add : RecurringRoute("recurring_add")
    data object Info : RecurringRoute("recurring_info/{type}/{id}") {
        fun route(type: RecurringTransactionType, id: String): String = "recurring_info/${type.name}/$id"
    }
}
