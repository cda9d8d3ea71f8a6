/*
 * Holds fixed composable lambdas for the model screen's title, save button and whole screen. Each
 * lambda delegates to the render function of a nested object. The screen version wires
 * ModelAddScreen to a blank ModelAddState, a numeric keyboard with a comma decimal separator, a
 * multi-select category state and a new wallets state. Every callback goes to a function that does
 * nothing.
 */
package app.modeltransaction.edit

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.wallet.bottomsheet.WalletsCheckableState
import app.ui.keyboard.KeyboardStateImpl
import com.velreto.valdato.R
import com.velreto.valdato.category.presentation.bottom_sheet.CategoryGroupsState

internal object ModelAddComposables {
    // Singleton to hold composables
    val titleContent: @Composable () -> Unit = { TitleContent.render() }
    val buttonContent: @Composable () -> Unit = { ButtonContent.render() }
    /**
     * The lambdas are stored once in the object, so each caller gets the same instance rather than
     * a new lambda on every composition.
     */
    val screenContent: @Composable () -> Unit = { ScreenContent.render() }

    object TitleContent {
        @Composable
        fun render() {
            Text(stringResource(R.string.model_title))
        }
    }

    object ButtonContent {
        @Composable
        fun render() {
            Text(stringResource(R.string.save_model))
        }
    }

    object ScreenContent {
        @Composable
        fun render() {
            // ModelAddScreen with default/empty values
            ModelAddScreen(
                contentPaddingValues = PaddingValues(0.dp),
                screenState = ModelAddState(),
                numericKeyboardState = KeyboardStateImpl(decimalSeparator = ','),
                categoriesCheckableState = CategoryGroupsState(isMultiSelect = true),
                walletsCheckableState = WalletsCheckableState(),
                onEvent = { ignoreAction(it) },
                onGoBack = { ignoreClick() },
                onGoToScreen = { ignoreText(it.toString()) },
                snackbarHostState = rememberScaffoldState().snackbarHostState
            )
        }

        /**
         * These empty sinks let the screen's navigation, text and action callbacks run without
         * doing anything.
         */
        private fun ignoreClick() {

        }

        private fun ignoreText(it: String) {

        }

        private fun ignoreAction(it: ModelAddAction) {

        }

    }
}
