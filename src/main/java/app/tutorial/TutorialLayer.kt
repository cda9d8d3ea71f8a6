/*
 * Draws a tutorial overlay that dims the whole screen except one highlighted target and shows a
 * card that explains it. TutorialLayer reads the tab list and current index from TutorialState and
 * picks the current item. calculateClippedCoordinates turns that item's position into one padded
 * box shifted up by the status bar height. That same box goes to TutorialBackground, which cuts
 * the hole and arrow, and to ElementCard, which places the card. Both decide above or below by
 * testing the element's top against half the screen height, so the arrow and the card always point
 * the same way. A tap anywhere calls state.next().
 */
package app.tutorial

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.sizes
import app.theme.spacing
import coil.compose.AsyncImage
import kotlin.math.abs
import kotlin.math.min
import onboarding.TutorialTarget as BottomBarItem
import tutorial.TutorialState

/**
 * Measures the card in a custom Layout that fills the parent box. The card's height is capped at
 * the room between the element and the screen edge, and the Column scrolls when the text is taller
 * than that.
 */
@Composable
private fun BoxScope.ElementCard(
    modifier: Modifier = Modifier,
    item: BottomBarItem,
    bounds: Coordinates,
    padding: Dp = MaterialTheme.spacing.default,
) {
    val density = LocalDensity.current
    // Screen size in pixels comes from the configuration rather than from constraints, so it is in
    // the same screen space as bounds.
    val screenHeightPx = with(density) { LocalConfiguration.current.screenHeightDp.dp.toPx() }
    val screenWidthPx = with(density) { LocalConfiguration.current.screenWidthDp.dp.toPx() }
    val elementSpacing = MaterialTheme.spacing.small

    Layout(
        modifier = modifier.matchParentSize(),
        content = {
            Card {
                Column(
                    modifier = Modifier
                        .padding(MaterialTheme.spacing.default)
                        .verticalScroll(rememberScrollState()),
                ) {
                    val title = stringResource(id = item.title)
                    val description = stringResource(id = item.description)

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        AsyncImage(
                            model = item.icon,
                            contentDescription = null,
                            modifier = Modifier.size(MaterialTheme.sizes.icon),
                        )
                        Spacer(modifier = Modifier.width(MaterialTheme.spacing.default))
                        Text(
                            text = title,
                            style = MaterialTheme.typography.h6,
                        )
                    }
                    Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                    Text(
                        text = description,
                        style = MaterialTheme.typography.body1.copy(lineHeight = 30.sp),
                    )
                    Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))
                }
            }
        },
    ) { measurables, constraints ->
        check(measurables.size == 1)
        // Width budget is three quarters of the screen. For a 1080 px screen and 42 px padding,
        // the two values below come out as 726 and 996.
        val elementCardMaxWidth = screenWidthPx * 0.75

        val maxWidth = (elementCardMaxWidth - padding.toPx() * 2).toInt()
        val minWidth = (screenWidthPx - padding.toPx() * 2).toInt()

        // Bottom edge of the element plus padding, which is where the card's top goes in the
        // top-half case.
        val elementCardMiddle = bounds.offset.y + bounds.size.height + padding.toPx()
        // For a 2000 px tall screen, an element at y 300 counts as top half and one at y 1800 does
        // not.
        val isTopHalf = bounds.offset.y < screenHeightPx / 2

        // The card goes below the element in the top half of the screen, above it otherwise
        val maxHeight = if (isTopHalf) {
            (screenHeightPx - elementCardMiddle - elementSpacing.toPx()).toInt()
        } else {
            (elementCardMiddle - elementSpacing.toPx()).toInt()
        }

        // Capped at maxHeight so minHeight never exceeds maxHeight in the constraints. Intrinsic
        // height is taken at minWidth.
        val minHeight = min(measurables.first().minIntrinsicHeight(minWidth), maxHeight)

        measurables.first().measure(
            constraints = constraints.copy(
                minWidth = maxWidth,
                maxWidth = minWidth,
                minHeight = minHeight,
                maxHeight = maxHeight,
            ),
        ).run {
            // The layout takes the full incoming size, and the card is placed inside it at
            // screen-pixel offsets taken from bounds.
            layout(
                width = constraints.maxWidth,
                height = constraints.maxHeight,
            ) {
                // Top half puts the card padding below the element; otherwise the card's bottom
                // sits padding above the element's top. Example: element y 1800, card height 600,
                // padding 42 gives 1158.
                val offset = if (isTopHalf) {
                    (bounds.offset.y + bounds.size.height + padding.toPx()).toInt()
                } else {
                    (bounds.offset.y - measuredHeight - padding.toPx()).toInt()
                }

                // Centres the card on the element. Example: element x 100, width 200, card 726
                // wide gives left -163 and right 563.
                val absoluteCardMiddle = bounds.offset.x + bounds.size.width / 2
                var absoluteLeft = absoluteCardMiddle - measuredWidth / 2
                val absoluteRight = absoluteCardMiddle + measuredWidth / 2

                val paddingInPx = padding.toPx().toInt()
                val rightRestricted = (screenWidthPx - padding.toPx()).toInt()

                // Keep the card horizontally inside the screen
                when {
                    // Here abs equals paddingInPx minus absoluteLeft, so left becomes exactly
                    // paddingInPx, and -163 moves to 42.
                    absoluteLeft < paddingInPx -> {
                        absoluteLeft += abs(absoluteLeft - paddingInPx)
                    }
                    // Only one branch of the when runs. Example: middle 900 and width 726 give
                    // left 537 and right 1263, and rightRestricted 1038 shifts left by 225 to 312.
                    absoluteRight > screenWidthPx -> {
                        absoluteLeft -= abs(absoluteRight - rightRestricted)
                    }
                }

                // Only x is clamped; the vertical offset is used as computed.
                place(IntOffset(absoluteLeft.toInt(), offset))
            }
        }
    }
}

/**
 * Covers the parent box with a translucent surface colour, leaving a rounded hole over the element
 * and a triangular arrow toward the card.
 */
@Composable
private fun BoxScope.TutorialBackground(
    modifier: Modifier = Modifier,
    bounds: Coordinates,
) {
    val backgroundAlpha = 0.32f
    val colorSurface = MaterialTheme.colors.surface.copy(alpha = backgroundAlpha)
    val density = LocalDensity.current
    val screenHeightPx = with(density) { LocalConfiguration.current.screenHeightDp.dp.toPx() }

    Canvas(
        modifier = modifier.matchParentSize(),
    ) {
        // Full-canvas rectangle; this is the area that gets dimmed.
        val backgroundPath = Path()
        backgroundPath.addRect(
            Rect(
                offset = Offset.Zero,
                size = Size(
                    width = size.width,
                    height = size.height,
                ),
            ),
        )

        // The arrow's base width and its depth are both this size.
        val arrowSize = 16.dp.toPx()

        val highlightPath = Path()
        // Corner radius is 25 raw pixels and does not scale with density.
        highlightPath.addRoundRect(
            RoundRect(
                rect = Rect(
                    offset = bounds.offset,
                    size = bounds.size,
                ),
                cornerRadius = CornerRadius(x = 25f, y = 25f),
            ),
        )

        val left = bounds.offset.x
        val top = bounds.offset.y
        val highlightWidth = bounds.size.width
        val highlightHeight = bounds.size.height

        // The arrow points from the element towards the card
        if (bounds.offset.y < screenHeightPx / 2) {
            // Base on the element's bottom edge and tip arrowSize below it, toward the card, using
            // the same half-screen test as ElementCard.
            highlightPath.moveTo(
                left + highlightWidth / 2 - arrowSize / 2,
                top + highlightHeight,
            )
            highlightPath.lineTo(
                left + highlightWidth / 2,
                top + highlightHeight + arrowSize,
            )
            highlightPath.lineTo(
                left + highlightWidth / 2 + arrowSize / 2,
                top + highlightHeight,
            )
        } else {
            // Base on the element's top edge and tip arrowSize above it.
            highlightPath.moveTo(
                left + highlightWidth / 2 - arrowSize / 2,
                top,
            )
            highlightPath.lineTo(
                left + highlightWidth / 2,
                top - arrowSize,
            )
            highlightPath.lineTo(
                left + highlightWidth / 2 + arrowSize / 2,
                top,
            )
        }

        // Dim everything except the highlighted element and its arrow
        clipPath(path = highlightPath, clipOp = ClipOp.Difference) {
            // Difference clipping skips drawing inside the highlight path, so the element and
            // arrow stay undimmed.
            drawPath(path = backgroundPath, color = colorSurface)
        }
    }
}

/**
 * Public entry point; visibility is animated, and each tap anywhere on the overlay advances the
 * tutorial.
 */
@Composable
fun TutorialLayer(
    modifier: Modifier = Modifier,
    state: TutorialState,
    isVisible: Boolean,
) {
    val tabs = state.getTabs()
    val currentIndex = state.getIndex()
    // Recomputed when the index or tabs change; getOrNull yields null once the index is past the
    // last tab.
    val currentItem by remember(currentIndex, tabs) {
        mutableStateOf(tabs.getOrNull(state.getIndex()))
    }
    // Accessibility click label. With 4 tabs, indices 0 to 2 say next and index 3 says go to home
    // screen; with no tabs, lastIndex is -1, so index 0 also gets the home label.
    val descriptionState = if (state.getIndex() < tabs.lastIndex) {
        stringResource(
            id = R.string.tutorial_next,
        )
    } else {
        stringResource(
            id = R.string.tutorial_go_to_home_screen,
        )
    }

    AnimatedVisibility(
        visible = isVisible,
        modifier = modifier,
        enter = fadeIn() + scaleIn(),
        exit = scaleOut() + fadeOut(),
        label = "AnimatedVisibility Tutorial",
    ) {
        // Clickable without indication, so a tap anywhere advances with no ripple; the interaction
        // source is remembered so it stays the same across recompositions.
        Box(
            modifier = modifier
                .clickable(
                    interactionSource = remember {
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClickLabel = descriptionState,
                    onClick = {
                        state.next()
                    },
                ),
        ) {
            // When there is no current item, nothing is drawn, but the box still takes taps.
            currentItem?.let { item ->
                val coordinates = LocalDensity.current.calculateClippedCoordinates(item = item)

                TutorialBackground(
                    bounds = coordinates,
                )

                ElementCard(
                    item = item,
                    bounds = coordinates,
                )
            }
        }
    }
}

/**
 * Grows the item's box by padding, half on each side, and moves it up by the status bar inset.
 * Example: item at (100, 2000), size 200 by 120, padding 42 px, inset 63 gives offset (79, 1916)
 * and size 242 by 162.
 */
@Composable
private fun Density.calculateClippedCoordinates(
    item: BottomBarItem,
    padding: Dp = MaterialTheme.spacing.default,
): Coordinates {
    // Status bar top inset in pixels for this density.
    val statusBarHeight = WindowInsets.statusBars.getTop(this)
    val x = item.offset.x
    val paddingPx = padding.toPx()
    val y = item.offset.y - padding.toPx() / 2 - statusBarHeight
    val width = item.size.width + padding.toPx()
    val height = item.size.height + padding.toPx()

    return Coordinates(
        Offset(x - paddingPx / 2, y),
        Size(width, height),
    )
}
