/*
 * Builds the chart details editor: a titled card with a one-line name field and a three-line
 * description field, each capped by TextLimit.Max(160), followed by cancel and OK buttons. The
 * text shown is read from the name and desc states, while each edit is handed to the view model's
 * change callbacks instead of being stored here. Both buttons close the editor by writing false to
 * the shared detailsVisible state. Only OK also calls saveChart, and it stays disabled while the
 * name is null or blank.
 */
package app.chart.info

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.sp
import valdato.component.ValdaToTextField
import valdato.component.CancelOkButtonsRow
import valdato.component.TextFieldLimit as TextLimit
import app.theme.spacing
import com.velreto.valdato.R

/**
 * The detailsVisible flag is shared with the caller; this class only ever sets it to false.
 */
internal class BarChartInfoSurface(
    private val viewModel: ChartViewModel,
    private val name: State<String?>,
    private val desc: State<String?>,
    private val detailsVisible: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Surface(shape = MaterialTheme.shapes.medium) {
            Column(
                modifier = Modifier.padding(MaterialTheme.spacing.medium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = stringResource(R.string.date_chart_details),
                    style = MaterialTheme.typography.h6.copy(letterSpacing = 0.5.sp, lineHeight = 24.sp),
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

                // A null name is shown as an empty string; equal minLines and maxLines of 1 keep
                // the field single-line.
                ValdaToTextField(
                    name.value ?: "",
                    remember(viewModel) { viewModel::onChartNameChanged },
                    Modifier.fillMaxWidth(),
                    placeholder = stringResource(R.string.chart_name_hint),
                    label = stringResource(R.string.chart_name),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Next
                    ),
                    maxLines = 1,
                    textLimit = TextLimit.Max(160),
                    minLines = 1
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.medium))

                // The description field is held at exactly three lines by equal minLines and
                // maxLines; ImeAction.Done marks it as the last field.
                ValdaToTextField(
                    desc.value ?: "",
                    remember(viewModel) { viewModel::onChartDescriptionChanged },
                    Modifier.fillMaxWidth(),
                    placeholder = stringResource(R.string.chart_details_hint),
                    label = stringResource(R.string.chart_description),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Done
                    ),
                    maxLines = 3,
                    textLimit = TextLimit.Max(160),
                    minLines = 3
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

                CancelOkButtonsRow(
                    onNegativeButtonClick = remember { { hideDetails(detailsVisible) } },
                    onPositiveButtonClick = remember(viewModel) { { saveAndHide(viewModel, detailsVisible) } },
                    negativeButtonText = stringResource(R.string.cancel),
                    positiveButtonText = stringResource(R.string.ok),
                    positiveButtonEnabled = name.value.isNullOrBlank() == false
                )
            }

        }
    }

    /**
     * Cancel path: it clears the shared visibility flag and does not call the view model.
     */
    private fun hideDetails(detailsVisible: MutableState<Boolean>) {
        detailsVisible.value = false
    }

    /**
     * OK path: the flag is cleared before saveChart is called, so it is already false even if
     * saveChart throws.
     */
    private fun saveAndHide(viewModel: ChartViewModel, detailsVisible: MutableState<Boolean>) {
        detailsVisible.value = false
        viewModel.saveChart()
    }
}
