package budget.recurrence.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.common.DateFormatHelper
import app.common.LocaleHelper
import valdato.component.DatePicker
import app.theme.getCaptionStyle
import app.theme.spacing
import com.velreto.valdato.R
import app.theme.withBaseColor
import java.time.LocalDate

/**
 * Date selection custom field
 *
 * @param modifier Modifier for styling
 * @param onDateSelected Action to perform when the user selects a date
 * @param dateLimit Passed on to the date picker
 * @param caption Title of the component
 * @param selectedDate The currently selected date
 */
@Composable
fun DateSelector(
    modifier: Modifier = Modifier,
    onDateSelected: (date: LocalDate?) -> Unit,
    dateLimit: LocalDate? = null,
    caption: String,
    selectedDate: LocalDate?,
) {
    var isExpanded = remember { mutableStateOf(false) }

    val locale = LocaleHelper.getAppLocale(LocalContext.current)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                onClickLabel = stringResource(R.string.cd_select_date),
                onClick = {
                    openPicker(isExpanded)
                },
            ),
    ) {
        // Caption/description
        CompositionLocalProvider(value = LocalContentAlpha provides ContentAlpha.medium) {
            Text(
                text = caption,
                style = MaterialTheme.typography.getCaptionStyle(),
            )
        }

        Spacer(Modifier.height(MaterialTheme.spacing.medium))

        // Container styling and date selector
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Date selector
            if (selectedDate != null) { // If there is a date, present it
                Text(
                    text = DateFormatHelper.getDateAsFormattedString(selectedDate, locale).getString(),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.withBaseColor(),
                )
            } else { // Otherwise, present a hint of the action
                Text(
                    text = stringResource(R.string.hint_date_selection),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.withBaseColor(),
                )
            }

            // Calendar icon
            Icon(
                painter = painterResource(R.drawable.ic_calendar),
                contentDescription = null,
            )
        }

        // Date picker widget
        if (isExpanded(isExpanded)) {
            val date = selectedDate ?: LocalDate.now() // Today is default value
            DatePicker(onDateSelected = onDateSelected, onDismiss = { closePicker(isExpanded) }, date = date, dateLimit = dateLimit)
        }
    }
}

/**
 * Get whether the date picker is visible
 * @return True if the date picker is expanded, false otherwise
 */
private fun isExpanded(isExpanded: MutableState<Boolean>): Boolean {
    return isExpanded.value
}

/**
 * Set whether the date picker is visible
 * @param expanded Whether the picker should be visible
 */
private fun setExpanded(isExpanded: MutableState<Boolean>, expanded: Boolean) {
    isExpanded.value = expanded
}

/**
 * Open the date picker
 */
private fun openPicker(isExpanded: MutableState<Boolean>) {
    setExpanded(isExpanded, true)
}

/**
 * Close the date picker
 */
private fun closePicker(isExpanded: MutableState<Boolean>) {
    setExpanded(isExpanded, false)
}
