/*
 * Reads the bundled default expense and income category assets and turns each parent category into
 * a group of icon resource ids. Each asset is read lazily, at most once per instance. sortIcons
 * puts the scope's kind first and keeps each icon only in the first group that has it. Groups left
 * empty are dropped, and invoke is the same call.
 */
package icons

import android.content.Context
import app.common.ResourceIcons
import com.velreto.valdato.core.presentation.component.graphic.SortIconsScope
import income.category.model.ExpenseParentCategoryJson
import income.category.model.IncomeParentCategoryJson
import kotlinx.serialization.json.Json

/**
 * Groups the icons of the bundled default categories by their parent category; the groups of the
 * [SortIconsScope]'s kind come first.
 */
class IconsSorter(private val context: Context) {

    /**
     * Lets the assets carry fields that the Json model classes do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }

    private fun readAsset(path: String) = context.assets.open(path).bufferedReader().use { it.readText() }

    /**
     * Both branches of sortIcons use both lists, so the first call reads and parses both assets.
     */
    private val expenseGroups: List<IconsGroup> by lazy {
        json.decodeFromString<List<ExpenseParentCategoryJson>>(readAsset("categories/init_expense_categories.json"))
            .map { parent -> iconsGroup(parent.name, listOf(parent.icon) + parent.expenseCategories.map { it.icon }) }
    }

    private val incomeGroups: List<IconsGroup> by lazy {
        json.decodeFromString<List<IncomeParentCategoryJson>>(readAsset("categories/init_income_categories.json"))
            .map { parent -> iconsGroup(parent.name, listOf(parent.icon) + parent.incomeCategories.map { it.icon }) }
    }

    /**
     * The parent's icon comes before its children's, distinct drops repeats within the group, and
     * ids of 0 are filtered out.
     */
    private fun iconsGroup(name: String, icons: List<String>) = IconsGroup(
        groupName = ResourceIcons.getNameResId(context, name),
        iconsId = icons.distinct().map { ResourceIcons.getIconResId(context, it) }.filter { it != 0 }
    )

    fun sortIcons(scope: SortIconsScope): List<IconsGroup> {
        val groups = when (scope) {
            SortIconsScope.ExpenseCategoryScope -> expenseGroups + incomeGroups
            SortIconsScope.IncomeCategoryScope -> incomeGroups + expenseGroups
        }
        // Shared across every group, and add returns false for an id already present. Example: in
        // the expense scope, an expense group [a, b] followed by an income group [b, c] leaves the
        // income group as [c].
        val seen = mutableSetOf<Int>()
        return groups
            .map { group -> group.copy(iconsId = group.iconsId.filter { seen.add(it) }) }
            .filter { it.iconsId.isNotEmpty() }
    }

    operator fun invoke(scope: SortIconsScope): List<IconsGroup> = sortIcons(scope)
}
