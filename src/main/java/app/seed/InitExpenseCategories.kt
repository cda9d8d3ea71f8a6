/*
 * Decodes the default expense categories from a JSON asset shipped with the app, for the
 * CategorySeeder contract. Each call reads and parses the asset again, because nothing is cached.
 */
package app.seed

import android.content.Context
import income.category.model.ExpenseParentCategoryJson as ExpenseCategoryDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import seeder.CategorySeeder

class InitExpenseCategories(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : CategorySeeder {
    /**
     * The use block closes the reader even when reading throws.
     */
    private fun readCategoriesJson() = context.assets.open("categories/init_expense_categories.json").bufferedReader().use {
        it.readText()
    }

    // Parses the bundled default expense categories on the IO dispatcher.
    override suspend fun insertDefaults(): List<ExpenseCategoryDto> = withContext(ioDispatcher) {
        val categoriesJson = readCategoriesJson()
        Json {
            // Fields in the asset that the DTO lacks are skipped, but malformed JSON still makes
            // decoding throw.
            ignoreUnknownKeys = true
        }.decodeFromString<List<ExpenseCategoryDto>>(categoriesJson)
    }
}
