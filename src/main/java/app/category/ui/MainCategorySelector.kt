/*
 * Shows a full-width clickable block with a dimmed prompt above a row that describes the current
 * category choice, and passes every tap on the block to the caller's onClick. The caller owns the
 * selection and passes it in as category. A null value means no category is chosen, and the row
 * then shows the all-categories text instead of an icon and name. The composable keeps no state,
 * so it redraws from whatever category it receives.
 */
package app.category.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.category.model.Category
import app.theme.dimens
import app.theme.headingSmall
import coil.compose.AsyncImage

@Composable
fun MainCategorySelector(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    category: Category?
) {
    // The click handler sits on the Column, so taps on the title, the row and the arrow all call
    // onClick, and the label describes that action to accessibility services.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = stringResource(R.string.category_selector_click_label),
                onClick = onClick
            )
    ) {

        // Providing medium content alpha dims the title so it reads as a prompt, set apart from
        // the selected value below it.
        CompositionLocalProvider(
            LocalContentAlpha provides ContentAlpha.medium
        ) {
            Text(stringResource(R.string.enter_category_title))
        }

        Spacer(
            modifier = Modifier.height(MaterialTheme.dimens.mediumSpacing)
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches give their text a weight of 1f, so it takes the leftover width and the
            // arrow stays pinned to the right edge.
            if (category != null) {
                // Coil loads the icon asynchronously into a fixed 24dp box, and the null content
                // description marks it as decorative for accessibility services.
                AsyncImage(
                    model = category.icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp)
                )

                Spacer(modifier = Modifier.width(MaterialTheme.dimens.mediumSpacing))

                Text(
                    modifier = Modifier.weight(1f),
                    text = category.name,
                    style = MaterialTheme.typography.headingSmall
                )
            } else {
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.search_in_all_categories),
                    style = MaterialTheme.typography.headingSmall
                )
            }

            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
            )
        }

    }

}
