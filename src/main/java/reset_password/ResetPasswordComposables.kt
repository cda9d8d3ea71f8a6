package reset_password

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal object ResetPasswordComposables {
    val lambda1: @Composable () -> Unit = {
        Text(stringResource(2131952313))
    }

    val lambda2: @Composable () -> Unit = {
        Text(stringResource(2131952017, 6))
    }

    val lambda3: @Composable () -> Unit = {
        Icon(
            painterResource(2131230927),
            stringResource(2131951874),
        )
    }

    val lambda4: @Composable () -> Unit = {
        Icon(
            painterResource(2131230926),
            stringResource(2131951844),
        )
    }

    val lambda5: @Composable () -> Unit = {
        Text(stringResource(2131951928))
    }

    val lambda6: @Composable () -> Unit = {
        Icon(
            painterResource(2131230927),
            stringResource(2131951844),
        )
    }

    val lambda7: @Composable () -> Unit = {
        Icon(
            painterResource(2131230926),
            stringResource(2131951874),
        )
    }

    val lambda8: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952299))
    }

    val lambda9: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952299))
    }

    val lambda10: @Composable RowScope.() -> Unit = {
        Text(stringResource(2131952299))
    }

    val lambda11: @Composable () -> Unit = {
        Text(stringResource(2131952343))
    }
}
