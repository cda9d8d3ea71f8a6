/*
 * Shows a square, rounded, bordered photo tile that handles a tap and an optional long press, each
 * with its own accessibility label. Its content is picked in two steps. A non-null localPath shows
 * the cropped image. Otherwise a nested switch shows a loading indicator for a Loaded state with
 * isLoading set, and an edit icon in every other case. Both flags are keyed on photoUi, so each
 * new state object recomputes them, and AnimatedContent animates every change of either flag.
 */
package photo.presentation

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.spacing
import valdato.R
import valdato.component.LoadingIndicator
import coil.compose.AsyncImage
import photo.ui.PhotoUiState

/**
 * The opt-in covers combinedClickable, which this foundation API marks as experimental.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoContainer(
    modifier: Modifier = Modifier,
    onClickLabel: String,
    onClick: () -> Unit,
    onLongClickLabel: String?,
    onLongClick: (() -> Unit)?,
    height: Dp = 108.dp,
    photoUi: PhotoUiState,
) {

    // derivedStateOf reads a plain property here, so the value only changes when a new photoUi
    // arrives through the remember key.
    val loaded by remember(photoUi) {
        derivedStateOf {
            photoUi.localPath != null
        }
    }

    // When onLongClick is null, combinedClickable handles no long press, and only the tap stays
    // active.
    Box(
        modifier = modifier
            .size(height)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = MaterialTheme.colors.primary,
                shape = RoundedCornerShape(8.dp)
            )
            .combinedClickable(
                onClickLabel = onClickLabel,
                role = Role.Button,
                onLongClickLabel = onLongClickLabel,
                onLongClick = onLongClick,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        AnimatedContent(
            targetState = loaded,
            label = "Loaded Photo Animation"
        ) {
            // it is the loaded target, not the outer photoUi.
            if (it) {
                // ContentScale.Crop fills the whole square and trims whatever overflows.
                AsyncImage(
                    model = photoUi.localPath,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            } else {
                // Only a photo that reports itself as loading shows the progress indicator
                val loading by remember(photoUi) {
                    // The safe cast makes every non-Loaded state count as not loading. A Loaded
                    // state with isLoading true and a null localPath shows the indicator.
                    derivedStateOf {
                        (photoUi as? PhotoUiState.Loaded)?.isLoading == true
                    }
                }
                AnimatedContent(
                    targetState = loading,
                    label = "Loading Photo Animation"
                ) { isLoading ->
                    if (isLoading) {
                        // The indicator is padded by the theme's contentPadding, so it stays clear
                        // of the border.
                        LoadingIndicator(
                            Modifier.padding(MaterialTheme.spacing.contentPadding),
                            2.dp
                        )
                    } else {
                        // The edit icon appears when there is no path and nothing is loading, and
                        // the caller's click labels give its meaning.
                        Icon(
                            painter = painterResource(R.drawable.edit),
                            contentDescription = null,
                            modifier = Modifier.padding(MaterialTheme.spacing.contentPadding)
                        )
                    }
                }
            }
        }
    }
}
