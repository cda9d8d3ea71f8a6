/*
 * Renders the benchmark subtitle string as Material text with default styling;
 * ComposableSingletons exposes it as lambda4.
 */
package mb

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velreto.valdato.R

internal object WalletInfoBenchmarkSubtitleLambda : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = stringResource(R.string.info_benchmark_subtitle),
        )
    }
}
