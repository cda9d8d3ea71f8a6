/*
 * Seeds a first workspace into Realm. The workspace is built in memory with a localized name and
 * description, the default expense and income categories from the two CategorySeeder instances,
 * and one wallet in the default currency. It is then persisted in a single write transaction.
 * Inside that transaction saveSettings stores the workspace and points the user settings at it,
 * creating a settings record when none exists. Nothing is written until every object has been
 * built.
 */
package app.setup

import android.content.Context
import androidx.core.content.ContextCompat
import seeder.CategorySeeder
import app.common.AppHolder
import app.common.ResourceIcons
import app.common.getDefaultCurrency
import category.mapper.toExpenseParentCategoryDb
import category.mapper.toIncomeParentCategoryDb
import com.velreto.valdato.R
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import income.category.model.ExpenseParentCategoryJson
import income.category.model.IncomeParentCategoryJson
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId

class DefaultWorkspaceSeeder (
    private val context: Context,
    private val incomeCategoriesJsonParser : CategorySeeder,
    private val expenseCategoriesJsonParser : CategorySeeder
) {


    suspend fun createDefaultWorkspace(realm: Realm) {
        // The workspace name and description come from this language-specific context, so they
        // follow the app's configured language.
        val localizedContext = ContextCompat.getContextForLanguage(context)

        val workspaceId = BsonObjectId()
        val workspaceName =  localizedContext.getString(R.string.default_workspace_name)
        val workspaceDescription =  localizedContext.getString(R.string.default_workspace_desc)
        val workspaceIcon = ResourceIcons.getIconName(context, R.drawable.home)

        val expenseCategoriesJsonString = expenseCategoriesJsonParser.insertDefaults()
        // Only ExpenseParentCategoryJson entries pass the filter, and any other element returned
        // by insertDefaults is dropped. An empty result gives a workspace with no expense
        // categories.
        val expenseCategories = expenseCategoriesJsonString
            .filterIsInstance<ExpenseParentCategoryJson>().map { it.toExpenseParentCategoryDb(context) }
            .toRealmList()


        val incomeCategoriesJsonString = incomeCategoriesJsonParser.insertDefaults()
        val incomeCategories = incomeCategoriesJsonString
            .filterIsInstance<IncomeParentCategoryJson>().map { it.toIncomeParentCategoryDb(context) }
            .toRealmList()


        val walletId = BsonObjectId()
        val walletName = context.getString(R.string.default_wallet_name)
        val walletIcon = ResourceIcons.getIconName(context, R.drawable.ic_wallet)
        val walletCurrency = getDefaultCurrency()
        val  wallet = Wallet(
            id = walletId,
            name = walletName,
            icon = walletIcon,
            currencyCode = walletCurrency,
            null
        )

        // ownerId stays null when no user is signed in.
        val user = AppHolder.app.currentUser
        val workspace  = Workspace(
            id = workspaceId,
            name = workspaceName,
            description = workspaceDescription,
            icon = workspaceIcon,
            ownerId =  user?.id,
            expenseParentCategories =  expenseCategories,
            incomeParentCategories = incomeCategories
        )

        // The single default wallet is attached here so that the copy into the realm below
        // persists it along with the workspace.
        workspace.apply {
            this.wallets = realmListOf(wallet)
        }


        // The workspace copy and the settings change run in one transaction, so either both are
        // stored or neither is.
        realm.write {
            saveSettings(
                workspace = workspace,
                realm = realm,
                workspaceId = workspaceId,
                writeScope = this,
            )
        }

    }

    private fun saveSettings(
        workspace: Workspace,
        realm: Realm,
        workspaceId: ObjectId,
        writeScope: MutableRealm) {

        writeScope.copyToRealm(workspace)
        // TRUEPREDICATE matches every row, so this takes whichever UserSettings record comes
        // first, or null when none exist.
        val userSettings = writeScope.query<UserSettings>("TRUEPREDICATE")
            .first()
            .find()

        // With no settings yet, a new record is created with currency and language left null and
        // linked to the new workspace. Otherwise the existing managed record is updated in place,
        // and the enclosing write commits it.
        if (userSettings == null) {
            val localCurrencyDefaultCode = getDefaultCurrency()
            val user = AppHolder.app.currentUser
            val localUserSettings = UserSettings(
                id = BsonObjectId(),
                currencyId = null,
                language = null,
                userId = user?.id,
            ).apply { this.workspaceId = workspaceId }
            writeScope.copyToRealm(localUserSettings)
        }
        else {
            userSettings.apply {
                this.workspaceId = workspaceId
            }
        }
    }

}
