/*
 * Gathers the category screens' routes, mixing plain route patterns with kotlinx-serializable
 * destination types.
 */
package navigation

import com.velreto.valdato.category.presentation.CategoryType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import settings.SettingsDestination

object CategoryRoutes {
    data object Graph {
        /**
         * Reuses the settings destination's route, so the category graph opens from that settings
         * entry.
         */
        val route = SettingsDestination.Categories.route
    }

    data object Main {
        const val route = "category_main"
    }

    @Serializable
    @SerialName("category_add")
    data object Add {
        fun buildRoute(): String = "category_add"
    }

    @Serializable
    @SerialName("category_add_group")
    data class AddGroup(
        val categoryType: String? = null,
        val categoryId: String? = null,
    )

    @Serializable
    data class CategoryGroupAddArgs(
        val categoryType: String? = null,
        val categoryId: String? = null,
    )

    object Info {
        const val route = "category_info/{categoryType}/{categoryId}"

        /**
         * Fills the pattern with the enum constant's name and the raw id; the id is not
         * URL-encoded, so it must not contain a slash.
         */
        fun buildRoute(categoryType: CategoryType, categoryId: String): String {
            return "category_info/${categoryType.name}/$categoryId"
        }
    }
}
