package valdato.component

import S.composableLambdaInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import u0.stringResource

@Suppress("ktlint:standard:function-naming")
internal object DatePickerDialogSingletons {
    val lambda1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1026734414,
            false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1026734414,
                            changed,
                            - 1,
                            "com.example.valdato.core.presentation.component.ComposableSingletons${"$"}DatePickerDialogKt.lambda-1.<anonymous> (DatePickerDialog.kt:122)",
                        )
                    }
                    Text(text = stringResource(id = R.string.ok_dialog), color = MaterialTheme.colors.i, style = MaterialTheme.typography.c)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        )
    val lambda2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1725114853,
            false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1725114853,
                            changed,
                            - 1,
                            "com.example.valdato.core.presentation.component.ComposableSingletons${"$"}DatePickerDialogKt.lambda-2.<anonymous> (DatePickerDialog.kt:135)",
                        )
                    }
                    Text(text = stringResource(id = R.string.cancel_dialog), color = MaterialTheme.colors.i, style = MaterialTheme.typography.c)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        )
}
