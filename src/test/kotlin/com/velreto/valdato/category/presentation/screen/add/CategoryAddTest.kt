/*
 * Checks that saving a new category is refused until a group is chosen, then accepted and listed
 * under that group. A uniquely named group is written into a workspace's Realm first; the add and
 * main view models come from appViewModel, and their flows are collected into local variables in
 * viewModelScope so awaitMainLooper can poll them. The order matters: the first save with no group
 * gives the validation effect, the second with the group gives OnGoBack, and only then is the main
 * list expected to show the new category.
 */
package com.velreto.valdato.category.presentation.screen.add

import androidx.lifecycle.viewModelScope
import app.setup.RealmSyncManager
import category.ui.ParentCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.data.local.db.realm.model.ExpenseParentCategoryDb
import com.velreto.valdato.category.domain.CategoryAddError
import com.velreto.valdato.category.presentation.screen.main.CategoryMainViewModel
import com.velreto.valdato.user.data.db.model.UserSettings
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding a category under a group through its view model, as the NavHost's hiltViewModel() gets it. */
@RunWith(RobolectricTestRunner::class)
class CategoryAddTest {

    @Test
    fun aCategoryNeedsItsGroupAndIsThenListedUnderIt() {
        val realm = RealmSyncManager.getRealm()
        // The nanoTime suffix keeps this group's name apart from groups left in the same Realm by
        // earlier runs, so lookups by name find this one.
        val groupName = "Pets ${System.nanoTime()}"
        realm.writeBlocking {
            // The group goes into the workspace UserSettings points at; failing that, the first
            // workspace; failing that, a new one.
            val selected = query<UserSettings>().first().find()?.workspaceId
            val workspace = selected?.let { query<Workspace>("_id == $0", it).first().find() }
                ?: query<Workspace>().first().find() ?: copyToRealm(Workspace())
            workspace.expenseParentCategories.add(ExpenseParentCategoryDb().apply { name = groupName; icon = "ic_groceries" })
        }
        val add = appViewModel(CategoryAddViewModel::class.java)
        val main = appViewModel(CategoryMainViewModel::class.java)
        val effects = mutableListOf<CategoryAddEffect>()
        add.viewModelScope.launch { add.snackbarMessage.collect { effects += it } }
        var groups = emptyList<ParentCategoryUi>()
        main.viewModelScope.launch { main.expenseCategories.collect { groups = it } }
        var state = CategoryAddState()
        add.viewModelScope.launch { add.state.collect { state = it } }
        // The group must appear in the add view model's state before it can be picked further
        // down.
        awaitMainLooper { state.parentCategories.any { it.categoryName == groupName } }

        val name = "Vet"
        add.onAction(CategoryAddEvent.OnCategoryNameChanged(name))
        add.onAction(CategoryAddEvent.OnCategoryIconChanged(R.drawable.ic_groceries))
        add.onAction(CategoryAddEvent.OnSaveCategory)
        awaitMainLooper { effects.isNotEmpty() }
        // single() also checks that the refused save produced exactly one effect.
        assertEquals(CategoryAddEffect.OnValidatorError(CategoryAddError.MISSING_PARENT_CATEGORY), effects.single())

        val group = state.parentCategories.first { it.categoryName == groupName }
        add.onAction(CategoryAddEvent.OnParentCategoryChanged(group))
        add.onAction(CategoryAddEvent.OnSaveCategory)
        // Waiting for a second effect makes last() the answer to the second save.
        awaitMainLooper { effects.size == 2 }
        assertEquals(CategoryAddEffect.OnGoBack, effects.last())
        // Success is confirmed through the main view model's own flow, matching the group by id
        // and the new category by name.
        awaitMainLooper { groups.any { it.parentCategory.id == group.id && it.subCategories.any { c -> c.categoryName == name } } }
    }
}
