package valdato.component

import S.composableLambdaInstance
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import u0.stringResource

@Suppress("ktlint:standard:function-naming")
internal object NumberPickerDialogSingletons {
    val lambda1: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1450943285,
            false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            1450943285,
                            changed,
                            - 1,
                            "com.example.valdato.core.presentation.component.ComposableSingletons${"$"}NumberPickerDialogKt.lambda-1.<anonymous> (NumberPickerDialog.kt:92)",
                        )
                    }
                    Text(text = stringResource(id = R.string.ok_dialog))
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
            -1386777492,
            false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x11) != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1386777492,
                            changed,
                            - 1,
                            "com.example.valdato.core.presentation.component.ComposableSingletons${"$"}NumberPickerDialogKt.lambda-2.<anonymous> (NumberPickerDialog.kt:104)",
                        )
                    }
                    Text(text = stringResource(id = R.string.cancel_dialog))
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            },
        )
}
