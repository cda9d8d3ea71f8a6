/*
 * Input for ChartRepository.saveChart: a null id gets a random one, wallets are id strings, and
 * categories are EntityIds.
 */
package home.setup

import app.common.EntityId

data class ChartQuery(
    val id: String?,
    val title: String,
    val subTitle: String,
    val chartType: String,
    val valuesType: String,
    val wallets: List<String>,
    val expenseCategories: List<EntityId>,
    val incomeCategories: List<EntityId>,
    val duration: String
)
