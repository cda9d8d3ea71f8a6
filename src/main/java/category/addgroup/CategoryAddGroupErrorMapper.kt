package category.addgroup

import android.content.Context
import com.velreto.valdato.R
import com.velreto.valdato.category.domain.CategoryAddGroupError

/**
 * Función de utilidad para mapear errores del dominio de categorías a mensajes de texto legibles.
 * 
 * Convierte los valores de [CategoryAddGroupError]
 * (que representan errores de validación de datos) en mensajes traducidos usando
 * los recursos de string de la aplicación.
 */
fun CategoryAddGroupError.toMessage(context: Context): String = when (this) {
    CategoryAddGroupError.EMPTY_NAME -> context.getString(R.string.error_empty_name)
    CategoryAddGroupError.MISSING_ICON -> context.getString(R.string.error_missing_icon)
}
