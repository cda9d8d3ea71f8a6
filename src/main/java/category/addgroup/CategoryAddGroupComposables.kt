/*
 * Keeps fixed pieces of screen content as composable lambdas stored once in a singleton, so the
 * same instance is handed out on each use. Each lambda draws a label from a string resource, an
 * icon, or both. None of them take parameters or read state.
 */
package category.addgroup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

/**
 * Singleton con los composables lambda de la pantalla de añadir grupo de categorías.
 */
object CategoryAddGroupComposables {

    /**
     * Plain label from the add_group string, drawn with no style of its own.
     */
    val lambda1: @Composable () -> Unit = {
        Text(text = stringResource(R.string.add_group))
    }

    /**
     * Contenido de un TextButton: icono y texto de guardar.
     */
    val lambda2: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_save),
            contentDescription = null
        )
        Text(text = stringResource(R.string.category_save_button))
    }

    /**
     * Label from the request_child_categories string, with default text style.
     */
    val lambda3: @Composable () -> Unit = {
        Text(text = stringResource(R.string.request_child_categories))
    }

    /**
     * Error title drawn in the h6 typography of the current MaterialTheme.
     */
    val lambda4: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.error),
            style = MaterialTheme.typography.h6
        )
    }

    /**
     * Edit icon. Unlike the save icon, it carries a content description, so accessibility services
     * can announce it.
     */
    val lambda5: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_edit),
            contentDescription = stringResource(R.string.edit)
        )
    }

    /**
     * Drag icon, also carrying a content description.
     */
    val lambda6: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_drag),
            contentDescription = stringResource(R.string.drag)
        )
    }
}
