/*
 * Builds a label from a localized prefix string, a space, and the group name.
 */
package categoryname

import android.content.Context
import com.velreto.valdato.R

class GetOtherCategoryName(private val context: Context) {
    fun get(categoryGroupName: String): String =
        "${context.getString(R.string.no_any)} $categoryGroupName"
}
