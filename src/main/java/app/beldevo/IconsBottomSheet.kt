/*
 * Shows a scrollable picker of icon groups, each with a caption over a horizontal row of
 * selectable icons. Tapping an icon passes its id to onIconClick. The icon whose id equals
 * selectedIcon is outlined by SelectableContainer. Nothing here changes on click, so the outline
 * only moves when the caller supplies a new selectedIcon.
 */
package app.beldevo

import androidx.compose.ui.Alignment
import app.theme.AppTypography
import app.theme.dimens
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import valdato.R
import valdato.component.TitleWithDivider
import coil.compose.AsyncImage
import icons.IconsGroup

@Composable
fun IconsBottomSheet(
    onIconClick: (iconId: Int) -> Unit,
    iconsGroups: List<IconsGroup>,
    selectedIcon: Int?
) {
    // The column scrolls vertically while each group's row scrolls horizontally on its own, so
    // long rows don't widen the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(MaterialTheme.dimens.spacing)
    ) {
        TitleWithDivider {
            Text(stringResource(R.string.select_icon))
        }
        iconsGroups.forEach { iconsGroup ->
            Text(
                stringResource(iconsGroup.groupName),
                style = AppTypography.getCaptionStyle(MaterialTheme.typography)
            )
            Spacer(Modifier.height(MaterialTheme.dimens.spacing))
            // rememberScrollState is called inside the loop, so each row keeps its own scroll
            // position, remembered by its place in the loop.
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Comparing the nullable selectedIcon with each id means a null selection outlines
                // no icon, and duplicate ids in the lists would all be outlined together.
                iconsGroup.iconsId.forEach { icon ->
                    SelectableContainer(
                        modifier = Modifier.testTag("Click me"),
                        selected = selectedIcon == icon,
                        onClick = {
                            onIconClick(icon)
                        },
                        contentDescription = stringResource(R.string.icon)
                    ) {
                        // The Int id is passed straight to Coil as the model, which Coil loads as
                        // a drawable resource; the image itself gets no description, and the click
                        // label is set on the container.
                        AsyncImage(
                            model = icon,
                            contentDescription = null,
                            modifier = Modifier
                                .size(40.dp)
                        )
                    }
                    // The spacer follows every icon, including the last, so each row ends with a
                    // trailing gap.
                    Spacer(modifier = Modifier.width(MaterialTheme.dimens.spacing))
                }
            }
            // groupSpacing, rather than spacing, sets off one group from the next caption.
            Spacer(modifier = Modifier.height(MaterialTheme.dimens.groupSpacing))
        }
    }
}
