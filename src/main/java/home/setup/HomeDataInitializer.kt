/*
 * Sets up a brand-new workspace in one suspending pass. It creates the workspace, then a wallet
 * that becomes the default, an opening balance for it, five preset charts, the currency setting
 * and the default home shortcuts. The calls run one after another in a fixed order. The workspace
 * id from the first call scopes every later write, and the wallet id scopes the default setting,
 * the balance and every chart.
 */
package home.setup

import android.content.Context
import androidx.core.content.ContextCompat
import app.budget.OpeningBalanceRepository
import app.category.entity.ParentCategoryEntity
import com.velreto.valdato.R
import com.velreto.valdato.home.domain.model.ShortcutsForWidget
import kotlinx.coroutines.flow.first
import model.saver.OpeningBalanceSaver
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalTime

class HomeDataInitializer(
    private val workspaceRepository: WorkspaceRepository,
    private val walletRepository: WalletRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val openingBalanceRepository: OpeningBalanceRepository,
    private val chartRepository: ChartRepository,

    private val expenseCategoryRepository: ExpenseCategoryRepository,
    private val incomeCategoryRepository: IncomeCategoryRepository,
    private val homeWidgetsRepository: HomeWidgetsRepository,
    private val initDummyWallet: ObserveInternalNotificationsUseCase,
    private val initDummyExpenses: ObserveInternalNotificationsUseCase,
    private val initDummyIncomes: ObserveInternalNotificationsUseCase,
    private val context: Context,
) {
    /**
     * Must run after the user has picked a wallet name, currency, categories and opening amount.
     * The same currency string is applied to the wallet, the opening balance and the workspace
     * setting.
     */
    suspend fun initialize(
        walletName: String,
        currency: String,
        expenseCategories: List<ParentCategoryEntity>,
        incomeCategories: List<ParentCategoryEntity>,
        openingBalanceAmount: BigDecimal
    ) {
        val newWorkspaceId = workspaceRepository.createWorkspace(
            expenseCategories = expenseCategories,
            incomeCategories = incomeCategories
        )

        // The id is null because the wallet is not stored yet. Later steps use the id that
        // createWallet returns.
        val newWallet = WalletInfo(
            id = null,
            name = walletName,
            currency = currency,
            iconRes = R.drawable.wallet
        )

        val newWalletId = walletRepository.createWallet(
            newWallet = newWallet,
            workspaceId = newWorkspaceId
        )

        workspaceRepository.setDefaultWallet(
            walletId = newWalletId,
            workspaceId = newWorkspaceId
        )

        // The opening balance is stamped with the date and time at which setup runs.
        val localDate = LocalDate.now()
        val localTime = LocalTime.now()

        val openingBalanceSaver = OpeningBalanceSaver(
            amount = openingBalanceAmount,
            date = localDate,
            time = localTime,
            walletId = newWalletId,
            currency = currency
        )

        openingBalanceRepository.saveOpeningBalance(
            openingBalanceSaver = openingBalanceSaver,
            workspaceId = newWorkspaceId
        )

        // Chart titles are resolved through this context, so they follow the app-level language
        // when one is set.
        val localContext = ContextCompat.getContextForLanguage(context)

        // Category ids are read back from the repository for the new workspace after it has been
        // created. Only the first emission of the flow is taken, so the call returns instead of
        // collecting forever.
        val currentExpenseCategories = expenseCategoryRepository
            .observeCategories(
                workspaceId = newWorkspaceId
            )
            .first()
            .map { it.id }

        // Each expense chart links only the new wallet and all current expense categories, with an
        // empty income list. The pie and bar variants differ only in chart type and subtitle.
        val expensesChart = ChartQuery(
            id = null,
            title = localContext.getString(R.string.monthly_expenses),
            subTitle = localContext.getString(R.string.summary_of_the_user_defined_categories),
            chartType = "PieChart",
            valuesType = "Expenses",
            wallets = listOf(newWalletId),
            expenseCategories = currentExpenseCategories,
            incomeCategories = emptyList(),
            duration = "Monthly"
        )

        val expensesBarChart = ChartQuery(
            id = null,
            title = localContext.getString(R.string.monthly_expenses),
            subTitle = localContext.getString(R.string.average_summary_of_the_user_defined_categories),
            chartType = "BarChart",
            valuesType = "Expenses",
            wallets = listOf(newWalletId),
            expenseCategories = currentExpenseCategories,
            incomeCategories = emptyList(),
            duration = "Monthly"
        )

        // Income categories are read the same way, once and only for this workspace.
        val currentIncomeCategories = incomeCategoryRepository
            .observeCategories(
                workspaceId = newWorkspaceId
            )
            .first()
            .map { it.id }

        val incomesChart = ChartQuery(
            id = null,
            title = localContext.getString(R.string.monthly_incomes),
            subTitle = localContext.getString(R.string.summary_of_the_user_defined_income_categories),
            chartType = "PieChart",
            valuesType = "Income",
            wallets = listOf(newWalletId),
            expenseCategories = emptyList(),
            incomeCategories = currentIncomeCategories,
            duration = "Monthly"
        )

        val incomesBarChart = ChartQuery(
            id = null,
            title = localContext.getString(R.string.monthly_incomes),
            subTitle = localContext.getString(R.string.average_summary_of_the_user_defined_income_categories),
            chartType = "BarChart",
            valuesType = "Income",
            wallets = listOf(newWalletId),
            expenseCategories = emptyList(),
            incomeCategories = currentIncomeCategories,
            duration = "Monthly"
        )

        // The wallet-balance chart carries no categories on either side and covers only the new
        // wallet.
        val walletLineChart = ChartQuery(
            id = null,
            title = localContext.getString(R.string.active_wallets),
            subTitle = localContext.getString(R.string.summary_of_the_current_balance_of_the_active_wallet),
            chartType = "BarChart",
            valuesType = "WalletBalance",
            wallets = listOf(newWalletId),
            expenseCategories = emptyList(),
            incomeCategories = emptyList(),
            duration = "Monthly"
        )

        val chartsToSave = listOf(
            expensesChart,
            expensesBarChart,
            incomesChart,
            incomesBarChart,
            walletLineChart
        )

        // Charts are saved one at a time in list order, each under the new workspace id.
        chartsToSave.forEach { chartQuery ->
            chartRepository.saveChart(
                chart = chartQuery,
                workspaceId = newWorkspaceId
            )
        }

        userSettingsRepository.setCurrency(
            workspaceId = newWorkspaceId,
            newCurrency = currency
        )

        // Five shortcuts are set without a workspace id, unlike every other write in this method.
        val defaultShortcuts = listOf(
            ShortcutsForWidget.Budgets,
            ShortcutsForWidget.Diary,
            ShortcutsForWidget.Charts,
            ShortcutsForWidget.Models,
            ShortcutsForWidget.RecurringTransactions
        )

        homeWidgetsRepository.setShortcuts(defaultShortcuts)
    }
}
