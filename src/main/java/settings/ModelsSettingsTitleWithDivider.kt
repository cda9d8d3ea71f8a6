/*
 * Acts as a composable RowScope lambda, so an instance can fill a Row-style content slot; its only
 * state is the caller's navigation callback.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R
import app.navigation.NavRoute
import app.theme.spacing

// Row content of the models settings title: label, flexible gap and an icon that opens the models screen.
internal class ModelsSettingsTitleWithDivider(val invokeCallback: (NavRoute) -> Unit) :
    @Composable (RowScope) -> Unit {


    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = stringResource(R.string.models),
            modifier = Modifier.padding(
                end = MaterialTheme.spacing.small
            ),
        )

        // weight is a RowScope member, so scope.run brings it into reach; weight 1f takes all
        // width left after the text and icon, pushing the icon to the row's end.
        Spacer(modifier = scope.run { Modifier.weight(1f) })

        // A tap only passes ModelRootRoute to the callback; the caller does the navigating.
        Icon(
            painter = painterResource(R.drawable.ic_right),
            contentDescription = stringResource(R.string.open_models),
            modifier = Modifier.clickable { invokeCallback(NavRoute.ModelRootRoute) })
    }
}
