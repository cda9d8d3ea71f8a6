package reset_password

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import composable.ComposableLambdas
import resources.PainterResources
import resources.StringResources

internal object ResetPasswordComposables {
    val lambda1 =
        ComposableLambdas.composableLambdaInstance(1938251706, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1938251706,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-1.<anonymous> (ResetPasswordActivity.kt:208)",
                    )
                }
                Text(
                    StringResources.stringResource(2131952313, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda2 =
        ComposableLambdas.composableLambdaInstance(1532963929, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1532963929,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-2.<anonymous> (ResetPasswordActivity.kt:215)",
                    )
                }
                Text(
                    StringResources.formattedStringResource(2131952017, arrayOf<Any>(6), composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda3 =
        ComposableLambdas.composableLambdaInstance(1290783444, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1290783444,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-3.<anonymous> (ResetPasswordActivity.kt:186)",
                    )
                }
                Icon(
                    PainterResources.painterResource(2131230927, composer, 6),
                    StringResources.stringResource(2131951874, composer, 6),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda4 =
        ComposableLambdas.composableLambdaInstance(-1026587733, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1026587733,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-4.<anonymous> (ResetPasswordActivity.kt:195)",
                    )
                }
                Icon(
                    PainterResources.painterResource(2131230926, composer, 6),
                    StringResources.stringResource(2131951844, composer, 6),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda5 =
        ComposableLambdas.composableLambdaInstance(1030650275, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1030650275,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-5.<anonymous> (ResetPasswordActivity.kt:265)",
                    )
                }
                Text(
                    StringResources.stringResource(2131951928, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda6 =
        ComposableLambdas.composableLambdaInstance(1583908413, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1583908413,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-6.<anonymous> (ResetPasswordActivity.kt:244)",
                    )
                }
                Icon(
                    PainterResources.painterResource(2131230927, composer, 6),
                    StringResources.stringResource(2131951844, composer, 6),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda7 =
        ComposableLambdas.composableLambdaInstance(-616733356, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -616733356,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-7.<anonymous> (ResetPasswordActivity.kt:253)",
                    )
                }
                Icon(
                    PainterResources.painterResource(2131230926, composer, 6),
                    StringResources.stringResource(2131951874, composer, 6),
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda8 =
        ComposableLambdas.composableLambdaInstance(839785343, false, { _: RowScope, composer: Composer, i: Int ->
            if ((i and 0x11) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        839785343,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-8.<anonymous> (ResetPasswordActivity.kt:290)",
                    )
                }
                Text(
                    StringResources.stringResource(2131952299, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda9 =
        ComposableLambdas.composableLambdaInstance(-1374935561, false, { _: RowScope, composer: Composer, i: Int ->
            if ((i and 0x11) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1374935561,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-9.<anonymous> (ResetPasswordActivity.kt:309)",
                    )
                }
                Text(
                    StringResources.stringResource(2131952299, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda10 =
        ComposableLambdas.composableLambdaInstance(646370175, false, { _: RowScope, composer: Composer, i: Int ->
            if ((i and 0x11) != 16 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        646370175,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-10.<anonymous> (ResetPasswordActivity.kt:340)",
                    )
                }
                Text(
                    StringResources.stringResource(2131952299, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })

    val lambda11 =
        ComposableLambdas.composableLambdaInstance(-253570152, false, { composer: Composer, i: Int ->
            if ((i and 3) != 2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -253570152,
                        i,
                        -1,
                        "com.velreto.valdato.user.presentation.reset_password.ComposableSingletons\$ResetPasswordActivityKt.lambda-11.<anonymous> (ResetPasswordActivity.kt:344)",
                    )
                }
                Text(
                    StringResources.stringResource(2131952343, composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    0,
                    0,
                    131070,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        })
}
