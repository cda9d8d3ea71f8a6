/*
 * Renders the category picker sheet in a Robolectric activity and drives it by clicks on visible
 * text, checking the shared CategoryGroupsState after each step. The state is built and given its
 * groups before show() composes the sheet, so the sheet and the assertions read the same object.
 * Two groups, Home holding Food and Car holding Fuel, cover multi-select with its select-all row
 * and single-select without it.
 */
package com.velreto.valdato.category.presentation.bottom_sheet

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.ValdaToTheme
import category.ui.CategoryUi
import category.ui.ParentCategoryUi
import com.velreto.valdato.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The category picker sheet: its groups, select-all, expanding a group and checking its categories. */
@RunWith(RobolectricTestRunner::class)
class CategoryPickersTest {

    /**
     * Each group holds one category, so the test expects select-all to give exactly food then
     * fuel, in group order.
     */
    private val food = CategoryUi("1", 0, "Food")
    private val fuel = CategoryUi("2", 0, "Fuel")
    private val parents = listOf(
        ParentCategoryUi(CategoryUi("g1", 0, "Home"), listOf(food)),
        ParentCategoryUi(CategoryUi("g2", 0, "Car"), listOf(fuel)),
    )

    @Test
    fun multiSelectTogglesAndSelectsAll() {
        val state = CategoryGroupsState(isMultiSelect = true).apply { setGroups(parents) }
        val screen = show(state)
        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Category preferences", "Select or deselect all", "Home", "Car")))

        // Clicking select-all twice checks both directions: the first click fills the selection,
        // the second empties it.
        screen.click("Select or deselect all")
        assertEquals(listOf(food, fuel), state.selected)
        assertTrue(state.allSelected)
        screen.click("Select or deselect all")
        assertEquals(emptyList<CategoryUi>(), state.selected)

        // A group's categories are looked for only after its group is clicked, so Food is expected
        // to show once Home is expanded.
        screen.click("Home")
        assertTrue(screen.texts().contains("Food"))
        screen.click("Food")
        assertEquals(listOf(food), state.selected)
        screen.click("Food")
        assertEquals(emptyList<CategoryUi>(), state.selected)
    }

    @Test
    fun singleSelectKeepsOneCategory() {
        val state = CategoryGroupsState(isMultiSelect = false).apply { setGroups(parents) }
        val screen = show(state)
        // Without multi-select the select-all row is not shown.
        assertTrue(!screen.texts().contains("Select or deselect all"))
        screen.click("Home")
        screen.click("Car")
        // Both groups are expanded, so both categories can be clicked; the second pick replaces
        // the first and only fuel stays selected.
        screen.click("Food")
        screen.click("Fuel")
        assertEquals(listOf(fuel), state.selected)
    }

    private fun show(state: CategoryGroupsState): Screen {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ValdaToTheme {
                CategoriesCheckableBottomSheet(goToAdd = {}, onItemClick = null, state = state)
            }
        }
        return Screen(activity).also { it.settle() }
    }
}
