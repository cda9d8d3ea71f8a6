/*
 * Builds the content of a bottom sheet for adding a chart. It shows a heading row, two
 * header-and-body text sections, and a row of two cards. Tapping a card passes a fixed string key,
 * "BarChart" or "PieChart", to the caller's onClickCard. The private ChartAddCard draws each card:
 * a clickable flat card holding an image above a centered title.
 */
package com.velreto.valdato.chart.presentation.screen.main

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
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velreto.valdato.R
import valdato.component.ResourceImage as DrawableImage
import app.theme.heading
import app.theme.iconSize
import app.theme.spacing

/**
 * The caller sees a tap only through onClickCard, so whatever handles it must match the exact
 * strings "BarChart" and "PieChart". The modifier parameter applies only to the outer column.
 */
@Composable
fun ChartAddBottomSheet(
    modifier: Modifier = Modifier,
    onClickCard: (String) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(MaterialTheme.spacing.medium)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null contentDescription, accessibility services skip this icon, and the
            // heading text beside it carries the meaning.
            Icon(
                painter = painterResource(id = R.drawable.graph_icon),
                contentDescription = null,
                modifier = Modifier.size(MaterialTheme.iconSize.medium)
            )

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))

            Text(
                text = stringResource(id = R.string.add_button_sub),
                style = MaterialTheme.typography.heading
            )
        }

        // Gaps follow one pattern: large between sections, small between a header and its body,
        // and extraLarge before the card row.
        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

        Text(
            text = stringResource(id = R.string.what_is_x_chart_header),
            style = MaterialTheme.typography.subtitle1
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

        Text(
            text = stringResource(id = R.string.what_is_x_chart_body),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

        Text(
            text = stringResource(id = R.string.how_to_x_chart_header),
            style = MaterialTheme.typography.subtitle1
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

        Text(
            text = stringResource(id = R.string.how_to_x_chart_body),
            modifier = Modifier.fillMaxWidth(),
            style = MaterialTheme.typography.body1
        )

        Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraLarge))

        // Both cards take weight(1f), so together with the spacer they use the whole row width,
        // and SpaceBetween has no leftover space to spread.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // After the medium spacer, each card gets half of the remaining width, so the two
            // cards stay the same width whatever their title lengths.
            ChartAddCard(
                modifier = Modifier.weight(1f),
                onClick = { onClickCard("BarChart") },
                title = stringResource(id = R.string.cat_bar_chart_header),
                icon = R.drawable.add_budget_chart
            )

            Spacer(modifier = Modifier.width(MaterialTheme.spacing.medium))

            ChartAddCard(
                modifier = Modifier.weight(1f),
                onClick = { onClickCard("PieChart") },
                title = stringResource(id = R.string.cat_pie_chart_header),
                icon = R.drawable.add_expense_data_chart
            )
        }
    }
}

/**
 * The opt-in is needed because the Material Card overload that takes onClick is marked
 * experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ChartAddCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    title: String,
    icon: Int
) {
    // An elevation of zero draws the card flat, with no shadow.
    Card(
        onClick = onClick,
        modifier = modifier,
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MaterialTheme.spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The image uses a fixed 40dp size rather than a theme iconSize value.
            DrawableImage(
                icon,
                null,
                Modifier.size(40.dp)
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

            // The title fills the card width and is center-aligned, so wrapped titles stay
            // centered under the image.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.subtitle1.copy(textAlign = TextAlign.Center)
            )
        }
    }
}
