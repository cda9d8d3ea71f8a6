package app.currencyrow

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

/**
 * Contains composable content for the ExchangeRateSelector component.
 */
object ExchangeRateSelectorComposables {
    /**
     * Text shown by the exchange rate selector
     */
    val labelComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.currency_conversion),
            style = MaterialTheme.typography.subtitle2
        )
    }

    /**
     * Content of the exchange rate selector's text button: label and trailing icon
     */
    val trailingContentComposable: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.set_exchange_rate)
        )
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_forward),
            contentDescription = null
        )
    }
}
