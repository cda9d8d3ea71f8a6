/*
 * Saves a category group through CategoryGroupAddViewModel and watches both its effect flow and
 * CategoryMainViewModel's expense categories. A save with only an icon set must emit a single
 * EMPTY_NAME validator error. After a name is given, the next save emits OnGoBack, and the group
 * must then appear in the expense list.
 */
package category.addgroup

import androidx.lifecycle.viewModelScope
import app.setup.RealmSyncManager
import category.ui.ParentCategoryUi
import com.velreto.valdato.R
import com.velreto.valdato.appViewModel
import com.velreto.valdato.awaitMainLooper
import com.velreto.valdato.category.presentation.screen.main.CategoryMainViewModel
import com.velreto.valdato.category.domain.CategoryAddGroupError
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding a category group through its view model, as the NavHost's hiltViewModel() gets it from the component. */
@RunWith(RobolectricTestRunner::class)
class CategoryGroupAddTest {

    @Test
    fun aGroupWithoutANameIsRefusedAndANamedOneIsListedInTheWorkspace() {
        val realm = RealmSyncManager.getRealm()
        // A workspace is created only if the Realm has none.
        realm.writeBlocking { if (query<Workspace>().count().find() == 0L) copyToRealm(Workspace()) }
        val addGroup = appViewModel(CategoryGroupAddViewModel::class.java)
        val main = appViewModel(CategoryMainViewModel::class.java)

        val effects = mutableListOf<CategoryAddGroupEffect>()
        // Both collectors start before the first action, so the effects it emits reach the list in
        // the order they are emitted.
        addGroup.viewModelScope.launch { addGroup.eventFlow.collect { effects += it } }
        var listed = emptyList<ParentCategoryUi>()
        main.viewModelScope.launch { main.expenseCategories.collect { listed = it } }

        addGroup.onAction(CategoryAddGroupEvent.OnCategoryGroupIconChanged(R.drawable.ic_groceries))
        addGroup.onAction(CategoryAddGroupEvent.OnSaveCategoryGroup)
        awaitMainLooper { effects.isNotEmpty() }
        assertEquals(CategoryAddGroupEffect.OnValidatorError(CategoryAddGroupError.EMPTY_NAME), effects.single())

        val name = "Pets ${System.nanoTime()}"
        addGroup.onAction(CategoryAddGroupEvent.OnCategoryGroupNameChanged(name))
        addGroup.onAction(CategoryAddGroupEvent.OnSaveCategoryGroup)
        // Two effects in all: the earlier validator error and this save's OnGoBack.
        awaitMainLooper { effects.size == 2 }
        assertEquals(CategoryAddGroupEffect.OnGoBack, effects.last())
        awaitMainLooper { listed.any { it.parentCategory.categoryName == name } }
    }
}
