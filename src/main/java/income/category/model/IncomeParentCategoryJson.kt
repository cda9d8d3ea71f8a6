/*
 * Describes an income parent category as read from or written to JSON. Snake_case keys map to
 * properties through SerialName, the colour channels travel as strings that IntAsStringSerializer
 * converts to Ints, and the subcategories come nested as a list.
 */
package income.category.model

import app.serialization.IntAsStringSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IncomeParentCategoryJson(
    val name: String,
    @SerialName("color_red") @Serializable(with = IntAsStringSerializer::class) val colorRed: Int,
    @SerialName("color_green") @Serializable(with = IntAsStringSerializer::class) val colorGreen: Int,
    @SerialName("color_blue") @Serializable(with = IntAsStringSerializer::class) val colorBlue: Int,
    val icon: String,
    @SerialName("is_default") val isDefault: Boolean,
    @SerialName("sub_categories") val incomeCategories: List<IncomeCategoryJson>,
)
