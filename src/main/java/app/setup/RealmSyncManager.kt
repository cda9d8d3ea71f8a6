package app.setup

import app.common.AppHolder
import com.velreto.valdato.budget.data.local.db.model.Budget
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeCategoryDb
import com.velreto.valdato.category.data.local.db.realm.model.IncomeParentCategoryDb
import com.velreto.valdato.chart.data.db.realm.model.Chart
import com.velreto.valdato.core.data.remote.UnAuthorizedException
import com.velreto.valdato.home.data.model.BudgetWidget
import com.velreto.valdato.home.data.model.ChartsWidget
import com.velreto.valdato.home.data.model.HomeWidgetsDb
import com.velreto.valdato.home.data.model.ModelsWidget
import com.velreto.valdato.home.data.model.ShortcutsWidget
import com.velreto.valdato.home.data.model.TransactionsWidget
import com.velreto.valdato.home.data.model.WalletsWidget
import com.velreto.valdato.model_transaction.data.local.db.model.ModelExpenseDb
import com.velreto.valdato.model_transaction.data.local.db.model.ModelIncomeDb
import com.velreto.valdato.photo.data.local.realm.Photo
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringExpenseDb
import com.velreto.valdato.recurring_scheduled_transaction.data.model.ScheduledRecurringIncomeDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringExpenseTransactionDb
import com.velreto.valdato.recurring_transactions.data.db.model.RecurringIncomeTransactionDb
import com.velreto.valdato.recurring_transactions.data.db.model.TransactionRecurrenceDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.TransactionAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.amount_info.WalletConvertedAmountInfoDb
import com.velreto.valdato.transaction.data.local.db.model.deprecated.ExpenseTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.IncomeTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.deprecated.OriginalAmount
import com.velreto.valdato.transaction.data.local.db.model.deprecated.TransferTransactionOld
import com.velreto.valdato.transaction.data.local.db.model.transactions.ExpenseTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.IncomeTransactionDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.OpeningBalanceDb
import com.velreto.valdato.transaction.data.local.db.model.transactions.TransferTransactionDb
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.log.LogLevel
import io.realm.kotlin.mongodb.User
import Kc.f_2
import je.P_2
import je.T0_2
import je.c0_2
import tc.i_2
import tc.j_2

abstract class RealmSyncManager {
    companion object {
        @Volatile
        private var realm: i_2? = null

        private val schemaClasses = setOf(
            Workspace::class,
            Wallet::class,
            ExpenseParentCategoryDb::class,
            ExpenseCategoryDb::class,
            IncomeParentCategoryDb::class,
            IncomeCategoryDb::class,
            ExpenseTransactionOld::class,
            IncomeTransactionOld::class,
            TransferTransactionOld::class,
            OriginalAmount::class,
            OpeningBalanceDb::class,
            Budget::class,
            Photo::class,
            Chart::class,
            UserSettings::class,
            HomeWidgetsDb::class,
            BudgetWidget::class,
            ChartsWidget::class,
            ShortcutsWidget::class,
            TransactionsWidget::class,
            WalletsWidget::class,
            ModelsWidget::class,
            ModelExpenseDb::class,
            ModelIncomeDb::class,
            ExpenseTransactionDb::class,
            IncomeTransactionDb::class,
            TransferTransactionDb::class,
            TransactionAmountInfoDb::class,
            WalletConvertedAmountInfoDb::class,
            RecurringExpenseTransactionDb::class,
            RecurringIncomeTransactionDb::class,
            ScheduledRecurringExpenseDb::class,
            ScheduledRecurringIncomeDb::class,
            TransactionRecurrenceDb::class,
        )

        fun getRealm(): i_2 = realm ?: synchronized(this) {
            val user = AppHolder.getApp().a()
            // Without a logged-in user a local, non-synced configuration is used
            val config = if (user != null) {
                createSyncConfig(user)
            } else {
                j_2.a_2(schemaClasses)
                    .k(9L).m()
            }

            Ec.j_2.f(Ec.j_2.a, LogLevel.WARN)

            i_2.D.d(config).also { db ->
                AppHolder.getApp().a()?.let { u ->
                    je.i_2.d(P_2.a(T0_2.b().Z(c0_2.b()))) {
                        addModelSubscriptions(db, u)
                    }
                }
                realm = db
            }
        }

        suspend fun openRealm(): i_2 {
            val user = AppHolder.getApp().a() ?: throw UnAuthorizedException("User not logged")
            Ec.j_2.f(Ec.j_2.a, LogLevel.WARN)
            return i_2.D.d(createSyncConfig(user)).also { db ->
                addModelSubscriptions(db, user)
            }
        }

        private fun createSyncConfig(user: User): io.realm.kotlin.mongodb.sync.a_2 =
            io.realm.kotlin.mongodb.sync.a_2.a_3(user, schemaClasses)
                .k(0L)
                .q {
                    addOwnerSubscriptions(this, it, user)
                }
                .m()

        private fun addOwnerSubscriptions(subscriptions: f_2, db: i_2, user: User) {
            subscriptions.S(db.f(Workspace::class, "owner_id == $0", user.a()), "workspace_subscription", true)
            subscriptions.S(db.f(Wallet::class, "owner_id == $0", user.a()), "wallet_subscription", true)
            subscriptions.S(db.f(ExpenseParentCategoryDb::class, "owner_id == $0", user.a()), "expense_parent_category_subscription", true)
            subscriptions.S(db.f(ExpenseCategoryDb::class, "owner_id == $0", user.a()), "expense_category_subscription", true)
            subscriptions.S(db.f(IncomeParentCategoryDb::class, "owner_id == $0", user.a()), "income_parent_category_subscription", true)
            subscriptions.S(db.f(IncomeCategoryDb::class, "owner_id == $0", user.a()), "income_category_subscription", true)
            subscriptions.S(db.f(ExpenseTransactionOld::class, "owner_id == $0", user.a()), "expense_transaction_subscription", true)
            subscriptions.S(db.f(IncomeTransactionOld::class, "owner_id == $0", user.a()), "income_transaction_subscription", true)
            subscriptions.S(db.f(TransferTransactionOld::class, "owner_id == $0", user.a()), "transfer_transaction_subscription", true)
            subscriptions.S(db.f(OpeningBalanceDb::class, "owner_id == $0", user.a()), "opening_balance_subscription", true)
            subscriptions.S(db.f(Budget::class, "owner_id == $0", user.a()), "budget_subscription", true)
            subscriptions.S(db.f(Photo::class, "owner_id == $0", user.a()), "photo_subscription", true)
            subscriptions.S(db.f(Chart::class, "owner_id == $0", user.a()), "chart_subscription", true)
            subscriptions.S(db.f(UserSettings::class, "owner_id == $0", user.a()), "user_settings_subscription", true)
            subscriptions.S(db.f(HomeWidgetsDb::class, "owner_id == $0", user.a()), "home_widget_subscription", true)
        }

        private suspend fun addModelSubscriptions(realm: i_2, user: User) {
            // Models
            Jc.a_2.b(realm.f(ModelExpenseDb::class, "owner_id == $0", user.a()), "model_expense_subscription", false)
            Jc.a_2.b(realm.f(ModelIncomeDb::class, "owner_id == $0", user.a()), "model_income_subscription", false)
            // Transactions
            Jc.a_2.b(realm.f(ExpenseTransactionDb::class, "owner_id == $0", user.a()), "expense_transaction_v2_subscription", false)
            Jc.a_2.b(realm.f(IncomeTransactionDb::class, "owner_id == $0", user.a()), "income_transaction_v2_subscription", false)
            Jc.a_2.b(realm.f(TransferTransactionDb::class, "owner_id == $0", user.a()), "transfer_transaction_v2_subscription", false)
            // Recurring transactions
            Jc.a_2.b(realm.f(RecurringExpenseTransactionDb::class, "owner_id == $0", user.a()), "recurring_expense_transaction_subscription", false)
            Jc.a_2.b(realm.f(RecurringIncomeTransactionDb::class, "owner_id == $0", user.a()), "recurring_income_transaction_subscription", false)
            // Scheduled Recurring
            Jc.a_2.b(realm.f(ScheduledRecurringExpenseDb::class, "owner_id == $0", user.a()), "scheduled_recurring_expense_subscription", false)
            Jc.a_2.b(realm.f(ScheduledRecurringIncomeDb::class, "owner_id == $0", user.a()), "scheduled_recurring_income_subscription", false)
        }
    }
}
