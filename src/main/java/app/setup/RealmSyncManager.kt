/*
 * Opens the app's Realm database, either synced for the logged-in user or local without sync, and
 * sets which records sync down. getRealm lazily opens one shared instance and caches it in a
 * volatile field. openRealm opens a fresh synced instance on each call. Both synced paths build
 * the same configuration, whose initial subscriptions cover the older record types, and then add a
 * second group of subscriptions for models, new-format transactions and recurring or scheduled
 * records.
 */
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
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.log.LogLevel
import io.realm.kotlin.log.RealmLog
import io.realm.kotlin.mongodb.User
import io.realm.kotlin.mongodb.subscriptions
import io.realm.kotlin.mongodb.sync.MutableSubscriptionSet
import io.realm.kotlin.mongodb.sync.SyncConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class RealmSyncManager {
    companion object {
        /**
         * Written only after Realm.open succeeds. Volatile lets threads that read it outside the
         * lock see the finished instance. Nothing in this class resets it, so the cached instance
         * keeps the configuration picked on the first call even if the user later logs in or out.
         */
        @Volatile
        private var realm: Realm? = null

        /**
         * Shared by the local and sync configurations. Every class queried by a subscription below
         * must appear here. Some classes, such as OriginalAmount or the widget subclasses, get no
         * subscription of their own.
         */
        internal val schemaClasses = setOf(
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

        /**
         * On a cache miss the lock is taken and the configuration is picked by whether a user is
         * logged in right now. The instance is opened, model subscriptions are started in the
         * background, and the result is cached.
         */
        fun getRealm(): Realm = realm ?: synchronized(this) {
            val user = AppHolder.app.currentUser
            // Without a logged-in user a local, non-synced configuration is used
            val config = if (user != null) {
                // Synced path, with schema version 0 from createSyncConfig.
                createSyncConfig(user)
            } else {
                // Local path at schema version 9, separate from the sync schema version, so the
                // two numbers don't have to match.
                RealmConfiguration.Builder(schemaClasses)
                    .schemaVersion(9L).build()
            }

            // Set before opening so the log level already applies while the database opens.
            RealmLog.setLevel(LogLevel.WARN)

            // currentUser is read again here, so model subscriptions start only if a user exists
            // at this moment. The coroutine runs on IO and getRealm does not wait for it, so
            // callers can get the instance before those subscriptions are written.
            Realm.open(config).also { db ->
                AppHolder.app.currentUser?.let { u ->
                    CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                        addModelSubscriptions(db, u)
                    }
                }
                // Assigned inside also, so the field is set only once the database has opened.
                realm = db
            }
        }

        /**
         * Unlike getRealm, this requires a user, returns an uncached instance on every call, and
         * suspends until the model subscriptions are written.
         */
        suspend fun openRealm(): Realm {
            // Without a logged-in user this throws before anything is opened.
            val user = AppHolder.app.currentUser ?: throw UnAuthorizedException("User not logged")
            RealmLog.setLevel(LogLevel.WARN)
            // Uses the same sync configuration as getRealm, so both instances share one schema and
            // one set of initial subscriptions.
            return Realm.open(createSyncConfig(user)).also { db ->
                addModelSubscriptions(db, user)
            }
        }

        /**
         * The Realm SDK runs the initialSubscriptions block when the database file is first
         * created. Later opens keep whatever subscriptions are already stored.
         */
        private fun createSyncConfig(user: User): SyncConfiguration =
            SyncConfiguration.Builder(user, schemaClasses)
                .schemaVersion(0L)
                .initialSubscriptions {
                    // Inside the block, this is the mutable subscription set and it is the
                    // database being opened.
                    addOwnerSubscriptions(this, it, user)
                }
                .build()

        /**
         * Adds fifteen subscriptions, each limited to rows whose owner_id equals the user's id.
         * Passing true for updateExisting means that when a name already exists, its query is
         * replaced rather than treated as a conflict.
         */
        private fun addOwnerSubscriptions(subscriptions: MutableSubscriptionSet, db: Realm, user: User) {
            subscriptions.add(db.query(Workspace::class, "owner_id == $0", user.id), "workspace_subscription", true)
            subscriptions.add(db.query(Wallet::class, "owner_id == $0", user.id), "wallet_subscription", true)
            subscriptions.add(db.query(ExpenseParentCategoryDb::class, "owner_id == $0", user.id), "expense_parent_category_subscription", true)
            subscriptions.add(db.query(ExpenseCategoryDb::class, "owner_id == $0", user.id), "expense_category_subscription", true)
            subscriptions.add(db.query(IncomeParentCategoryDb::class, "owner_id == $0", user.id), "income_parent_category_subscription", true)
            subscriptions.add(db.query(IncomeCategoryDb::class, "owner_id == $0", user.id), "income_category_subscription", true)
            // The older transaction classes use names without a v2 suffix, so they never clash
            // with the new-format names in addModelSubscriptions.
            subscriptions.add(db.query(ExpenseTransactionOld::class, "owner_id == $0", user.id), "expense_transaction_subscription", true)
            subscriptions.add(db.query(IncomeTransactionOld::class, "owner_id == $0", user.id), "income_transaction_subscription", true)
            subscriptions.add(db.query(TransferTransactionOld::class, "owner_id == $0", user.id), "transfer_transaction_subscription", true)
            subscriptions.add(db.query(OpeningBalanceDb::class, "owner_id == $0", user.id), "opening_balance_subscription", true)
            subscriptions.add(db.query(Budget::class, "owner_id == $0", user.id), "budget_subscription", true)
            subscriptions.add(db.query(Photo::class, "owner_id == $0", user.id), "photo_subscription", true)
            subscriptions.add(db.query(Chart::class, "owner_id == $0", user.id), "chart_subscription", true)
            subscriptions.add(db.query(UserSettings::class, "owner_id == $0", user.id), "user_settings_subscription", true)
            subscriptions.add(db.query(HomeWidgetsDb::class, "owner_id == $0", user.id), "home_widget_subscription", true)
        }

        /**
         * Adds nine owner-filtered subscriptions in one update, which suspends until the change is
         * written to the local subscription set. It runs on every synced open, but re-adding an
         * identical name and query does nothing. Because updateExisting is false, changing one of
         * these queries while its name stays the same makes add throw on devices that already
         * store the old query.
         */
        private suspend fun addModelSubscriptions(realm: Realm, user: User) = realm.subscriptions.update {
            // Models
            add(realm.query(ModelExpenseDb::class, "owner_id == $0", user.id), "model_expense_subscription", false)
            add(realm.query(ModelIncomeDb::class, "owner_id == $0", user.id), "model_income_subscription", false)
            // Transactions
            add(realm.query(ExpenseTransactionDb::class, "owner_id == $0", user.id), "expense_transaction_v2_subscription", false)
            add(realm.query(IncomeTransactionDb::class, "owner_id == $0", user.id), "income_transaction_v2_subscription", false)
            add(realm.query(TransferTransactionDb::class, "owner_id == $0", user.id), "transfer_transaction_v2_subscription", false)
            // Recurring transactions
            add(realm.query(RecurringExpenseTransactionDb::class, "owner_id == $0", user.id), "recurring_expense_transaction_subscription", false)
            add(realm.query(RecurringIncomeTransactionDb::class, "owner_id == $0", user.id), "recurring_income_transaction_subscription", false)
            // Scheduled Recurring
            add(realm.query(ScheduledRecurringExpenseDb::class, "owner_id == $0", user.id), "scheduled_recurring_expense_subscription", false)
            add(realm.query(ScheduledRecurringIncomeDb::class, "owner_id == $0", user.id), "scheduled_recurring_income_subscription", false)
        }
    }
}
