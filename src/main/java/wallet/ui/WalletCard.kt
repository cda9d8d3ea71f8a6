/*
 * Renders one wallet as a clickable card with its icon, its name, a favourite control and its
 * formatted balance, over a faint rotated gem drawn behind the content. `WalletUi` supplies both
 * the wallet identity and the amount info. Card taps go to `onClickCard`, and favourite taps go to
 * `onClickFavourite` with the wallet id. Hiding the balance is left to `BalanceText`, which
 * receives the inverse of `isBalanceHidden`.
 */
package wallet.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.ContentAlpha
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import valdato.component.BalanceText
import app.common.currencyFormatter
import wallet.WalletUi
import app.theme.getSubtitleStyle
import app.theme.spacing

/**
 * The opt-in is required because the `Card` overload that takes `onClick` is marked
 * `ExperimentalMaterialApi`.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WalletCard(
    modifier: Modifier = Modifier,
    onClickCard: () -> Unit,
    onClickFavourite: (String) -> Unit,
    walletWithBalance: WalletUi,
    isBalanceHidden: Boolean,
    isFavourite: Boolean,
) {
    val currencyFormatter = currencyFormatter()
    val wallet = walletWithBalance.wallet
    val balanceInfo = walletWithBalance.amountInfo
    // The painter is remembered across recompositions, so the `drawBehind` block reuses it instead
    // of rebuilding the vector.
    val gem = rememberVectorPainter(ImageVector.vectorResource(R.drawable.gem))
    // The label is resolved here because `stringResource` is composable and cannot be called
    // inside the non-composable semantics lambda below.
    val walletCardDescription = stringResource(R.string.wallet_card)

    Card(
        onClick = onClickCard,
        modifier =
            modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = false) {
                    onClick(label = walletCardDescription) {
                        onClickCard()
                        // Returning true reports to accessibility services that the action was
                        // handled.
                        return@onClick true
                    }
                },
        elevation = 1.dp,
    ) {
        Column(
            modifier =
                Modifier
                    .padding(MaterialTheme.spacing.medium)
                    .height(120.dp)
                    .drawBehind {
//            Logo glow
                        val logoOffsetX = size.width * 3f / 4f
                        // Shifts the glow to start three quarters across the column; for a 400 px
                        // wide column, that is 300 px right.
                        translate(left = logoOffsetX) {
                            // Tilts the gem 20 degrees counter-clockwise about the centre of its
                            // intrinsic size, not about the centre of the enlarged drawing.
                            rotate(
                                -20f,
                                pivot = Offset(gem.intrinsicSize.width / 2, gem.intrinsicSize.height / 2),
                            ) {
                                // Draws the gem at six times its intrinsic size at 4% opacity, so
                                // a 24×24 vector covers 144×144.
                                with(gem) { draw(intrinsicSize * 6f, alpha = 0.04f) }
                            }
                        }
                    },
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                    model = wallet.icon,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                )

                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // `weight(1f)` gives the name all the width left between the icon and the
                // favourite control, and longer names are cut with an ellipsis after two lines.
                Text(
                    text = wallet.name,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.getSubtitleStyle(),
                )

                Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))
                // The wallet id is captured here so the caller learns which card's favourite
                // control was tapped.
                favouriteButton(
                    onClick = { onClickFavourite(wallet.id) },
                    enabled = isFavourite,
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Medium content alpha dims the wallet icon relative to the balance text.
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Icon(
                        imageVector = Icons.Default.AccountBalanceWallet,
                        contentDescription = null,
                    )
                }
                Spacer(modifier = Modifier.width(MaterialTheme.spacing.small))
                // The formatted amount is always computed and passed, and `isVisible` alone
                // decides whether it is shown.
                BalanceText(
                    text = currencyFormatter.format(balanceInfo.final),
                    isVisible = !isBalanceHidden,
                    style = MaterialTheme.typography.h3,
                    fontSize = 18.sp,
                )
            }
        }
    }
}
