/*
 * Renders a home-screen widget card that switches between an expanded view (optional subtitle,
 * caller content and an action row) and a collapsed header row (icon, title and drop-down arrow).
 * One saved boolean drives AnimatedContent. The expanded branch flips it through ContentActions'
 * onToggle, and the collapsed branch flips it through the card click or an accessibility click
 * action. The private expandTransition chooses the enter and exit animations from the state being
 * shown next.
 */
package home.presentation.widget

import com.velreto.valdato.R
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import valdato.component.ResourceImage
import app.theme.QuadrantLayoutSize
import app.theme.cardTitle
import app.theme.iconSize

/**
 * The title and icon are drawn only in the collapsed row, while the remove and edit callbacks are
 * handed unchanged to ContentActions in the expanded view.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WidgetHomeContainer(
    modifier: Modifier = Modifier,
    onClickRemove: () -> Unit,
    onClickEdit: (() -> Unit)?,
    iconRes: Int,
    widgetTitle: String,
    subtitle: String?,
    content: @Composable () -> Unit
) {
    // The widget starts expanded and keeps its state across configuration changes.
    var expanded by rememberSaveable { mutableStateOf(true) }
    // AnimatedContent keeps the outgoing and incoming states composed together during a
    // transition, each receiving its own value as the lambda parameter.
    AnimatedContent(
        targetState = expanded,
        modifier = modifier,
        transitionSpec = { expandTransition() },
        label = "Widget Expanded",
    ) {
        // Branches on the lambda parameter rather than on expanded, so the outgoing content keeps
        // rendering its old layout while it animates away.
        if (it) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    // With a null subtitle no header text is drawn, and the content box starts
                    // directly at the top of the card.
                    subtitle?.let { text ->
                        CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                            Text(
                                text = text,
                                modifier = Modifier
                                    .padding(
                                        start = MaterialTheme.QuadrantLayoutSize.middleSpacing,
                                        end = MaterialTheme.QuadrantLayoutSize.middleSpacing,
                                        top = MaterialTheme.QuadrantLayoutSize.middleSpacing
                                    ),
                                style = MaterialTheme.typography.h6
                            )
                        }
                    }
                    Box(
                        modifier = Modifier.padding(
                            start = MaterialTheme.QuadrantLayoutSize.middleSpacing,
                            top = MaterialTheme.QuadrantLayoutSize.itemSpacing,
                            end = MaterialTheme.QuadrantLayoutSize.middleSpacing,
                            bottom = MaterialTheme.QuadrantLayoutSize.bottomSpacing
                        )
                    ) {
                        content()
                    }
                    // Within this file, the toggle lambda passed here is the only path from the
                    // expanded state back to collapsed.
                    ContentActions(
                        onClickRemove = onClickRemove,
                        onClickEdit = onClickEdit,
                        onToggle = { expanded = !expanded },
                        expanded = expanded
                    )
                }
            }
        } else {
            // Resolved here in composable scope because the semantics block below is not
            // composable and cannot call stringResource.
            val expandLabel = stringResource(R.string.cd_expand)
            Card(
                onClick = { expanded = !expanded },
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics(mergeDescendants = false) {
                        // Adds a labelled accessibility action that flips the same state as the
                        // card's onClick, so assistive tools can announce it as expand.
                        onClick(label = expandLabel) {
                            expanded = !expanded
                            // Returning true reports the action as handled.
                            true
                        }
                    }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MaterialTheme.QuadrantLayoutSize.middleSpacing, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null content description marks the icon as decorative, since the title
                    // text next to it already names the widget.
                    ResourceImage(iconRes, null, Modifier.size(MaterialTheme.iconSize.standard))
                    Spacer(modifier = Modifier.width(MaterialTheme.QuadrantLayoutSize.itemSpacing))
                    Text(
                        text = widgetTitle,
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = MaterialTheme.QuadrantLayoutSize.middleSpacing),
                        style = MaterialTheme.typography.cardTitle
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.baseline_arrow_drop_down_24),
                        contentDescription = null,
                        modifier = Modifier.size(MaterialTheme.iconSize.standard)
                    )
                }
            }
        }
    }
}

/**
 * All specs wait 90 ms. When expanding, the new content grows over 220 ms (ending at 310 ms) but
 * is fully opaque after 20 ms (at 110 ms), while the old row fades out over 220 ms.
 * SizeTransform(false) turns off clipping, so content is not cut to the animated bounds while the
 * size changes.
 */
private fun AnimatedContentTransitionScope<Boolean>.expandTransition(): ContentTransform {
    val animationSpeed = 220
    val alphaSpeed = 20
    val animationDelay = 90
    // A targetState of true means the card is moving to the expanded view.
    return if (targetState) {
        (expandVertically(tween(animationSpeed, animationDelay)) + fadeIn(tween(alphaSpeed, animationDelay))).togetherWith(
            fadeOut(tween(animationSpeed, animationDelay))
        )
    } else {
        // When collapsing, the header fades in within 20 ms, and the expanded body shrinks over
        // 220 ms while it fades out in 20 ms.
        fadeIn(tween(alphaSpeed, animationDelay)).togetherWith(
            shrinkVertically(tween(animationSpeed, animationDelay)) + fadeOut(tween(alphaSpeed, animationDelay))
        )
    }.using(SizeTransform(false))
}
