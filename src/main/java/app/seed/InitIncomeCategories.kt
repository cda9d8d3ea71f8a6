/*
 * Decodes the default income categories from a bundled JSON asset, in the same way as the expense
 * seeder but with a different asset path and DTO type. Each call reads the asset again.
 */
package app.seed

import android.content.Context
import income.category.model.IncomeParentCategoryJson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import seeder.CategorySeeder

class InitIncomeCategories(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
) : CategorySeeder {
    /**
     * The whole asset is read into one string, and use closes the reader afterwards or on error.
     */
    private fun readCategoriesJson() = context.assets.open("categories/init_income_categories.json").bufferedReader().use {
        it.readText()
    }

    // Parses the bundled default income categories on the IO dispatcher.
    override suspend fun insertDefaults(): List<IncomeParentCategoryJson> = withContext(ioDispatcher) {
        val categoriesJson = readCategoriesJson()
        Json {
            // Unknown keys are ignored, but a missing field that has no default value makes
            // decoding fail.
            ignoreUnknownKeys = true
        }.decodeFromString<List<IncomeParentCategoryJson>>(categoriesJson)
    }
}
