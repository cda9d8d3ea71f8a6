/*
 * Renders the notification settings screen, which shows the reminder times and the advance-days
 * count held in screenState and reports user changes only through onEvent. Tapping a row sets one
 * of six local flags, and that flag opens a matching TimePickerDialog or NumberPickerDialog.
 * Confirming a dialog sends the matching NotificationEvent, so a new value appears only when the
 * caller passes back a new screenState. On Android 13 and later, while notification permission is
 * not granted, an extra row appears that opens the system notification settings for this app. The
 * private row composables differ only in their strings and layout: three rows have a title, a
 * value and a description, and four are single lines.
 */
package notifications2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.format.DateFormat
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.core.content.ContextCompat
import analytics.TrackScreen as TrackScreenView
import app.common.getCurrentLocale
import app.theme.rowTitle
import app.theme.spacing
import valdato.R
import valdato.component.ValdaToDivider as Divider
import valdato.component.NumberPickerDialog
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DecimalStyle
import java.time.format.FormatStyle

@Composable
fun NotificationsScreen(
    contentPaddingValues: PaddingValues,
    onEvent: (NotificationEvent) -> Unit,
    screenState: NotificationScreenState
) {
    // LocalInspectionMode is true only in tooling previews, so screen tracking runs only when the
    // screen is shown in the real app.
    if (!LocalInspectionMode.current) {
        TrackScreenView("Settings Notifications")
    }

    val context = LocalContext.current

    // Each of the six flags below controls exactly one dialog and is pure UI state that
    // screenState never sees. They are held with remember, so they last across recompositions but
    // reset whenever NotificationsScreen leaves composition.
    var isDailyReminderTimePickerOpen by remember {
        mutableStateOf(false)
    }

    var isMonthlyStatsReminderTimePickerOpen by remember {
        mutableStateOf(false)
    }

    var isBudgetResultReminderTimePickerOpen by remember {
        mutableStateOf(false)
    }

    var isScheduledTransactionAddedAfterDayPickerOpen by remember {
        mutableStateOf(false)
    }

    var isScheduledTransactionAdvanceTimePickerOpen by remember {
        mutableStateOf(false)
    }

    var isScheduledTransactionAdvanceDaysPickerOpen by remember {
        mutableStateOf(false)
    }

    // verticalScroll sits on the outer Surface, so the whole column scrolls as one block inside
    // the caller's content padding.
    Surface(
        modifier = Modifier.fillMaxSize().padding(contentPaddingValues).verticalScroll(rememberScrollState()),
        color = MaterialTheme.colors.background
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(MaterialTheme.spacing.default)
        ) {
            // Title
            Text(
                text = stringResource(R.string.menu_notifications),
                style = MaterialTheme.typography.h2,
            )

            Spacer(modifier = Modifier.height(MaterialTheme.spacing.small))

            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = stringResource(R.string.reminders))
                }

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))

                Divider()

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                // onClick only opens the dialog; the row shows screenState.dailyReminderTime, so
                // the displayed time changes only after the caller's state does. The same pattern
                // applies to every row below.
                DailyReminderRow(
                    onClick = {
                        isDailyReminderTimePickerOpen = true
                    },
                    screenState.dailyReminderTime,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                MonthlyStatsReminderRow(
                    onClick = {
                        isMonthlyStatsReminderTimePickerOpen = true
                    },
                    screenState.monthlyStatsReminderTime,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                BudgetResultNotificationRow(
                    onClick = {
                        isBudgetResultReminderTimePickerOpen = true
                    },
                    screenState.budgetResultReminderTime,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.large))

                CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                    Text(text = stringResource(R.string.scheduled_transactions))
                }

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))

                Divider()

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.extraSmall))

                // This row is titled "scheduled transaction added" and opens the picker whose flag
                // is named AddedAfterDay; it edits scheduledTransactionAtDayTime.
                ScheduledTransactionAddedRow(
                    onClick = {
                        isScheduledTransactionAddedAfterDayPickerOpen = true
                    },
                    screenState.scheduledTransactionAtDayTime,
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = MaterialTheme.spacing.large)
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                ScheduledTransactionAdvanceTimeRow(
                    onClick = {
                        isScheduledTransactionAdvanceTimePickerOpen = true
                    },
                    screenState.scheduledTransactionAdvanceTime,
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = MaterialTheme.spacing.large)
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                // days is passed straight through and also seeds the NumberPickerDialog below, so
                // the row and the picker always start from the same value.
                ScheduledTransactionAdvanceDaysRow(
                    onClick = {
                        isScheduledTransactionAdvanceDaysPickerOpen = true
                    },
                    days = screenState.scheduledTransactionAdvanceDays,
                    modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = MaterialTheme.spacing.large)
                )

                Spacer(modifier = Modifier.height(MaterialTheme.spacing.default))

                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so
                // earlier versions never show this row. The check runs during composition and is
                // not observed, so the row updates only when the screen recomposes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                ) {
                    NotificationPermissionRow(
                        modifier = Modifier.fillMaxWidth()
                            .defaultMinSize(minHeight = MaterialTheme.spacing.large)
                            .clickable {
                                // ACTION_APP_NOTIFICATION_SETTINGS together with EXTRA_APP_PACKAGE
                                // opens this app's own notification page instead of the general
                                // settings list.
                                val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when
                                    // LocalContext is not an Activity context.
                                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                                }
                                context.startActivity(intent)
                            }
                    )
                }

                // Daily Reminder Local Time Picker

                if (isDailyReminderTimePickerOpen)
                    // onConfirm here only emits the event. TimePickerDialog itself calls onDismiss
                    // after onConfirm, and that call clears the flag and closes the dialog. The
                    // four time pickers below work the same way.
                    TimePickerDialog(
                        onDismiss = {
                            isDailyReminderTimePickerOpen = false
                        },
                        onConfirm = {
                            onEvent(NotificationEvent.DailyReminderTimeChanged(it))
                        },
                        time = screenState.dailyReminderTime
                    )

                // Monthly Stats Local Time Picker

                if (isMonthlyStatsReminderTimePickerOpen)
                    TimePickerDialog(
                        onDismiss = {
                            isMonthlyStatsReminderTimePickerOpen = false
                        },
                        onConfirm = {
                            onEvent(NotificationEvent.MonthlyStatsTimeChanged(it))
                        },
                        time = screenState.monthlyStatsReminderTime
                    )

                // Budget Result Notification Local Time Picker

                if (isBudgetResultReminderTimePickerOpen)
                    TimePickerDialog(
                        onDismiss = {
                            isBudgetResultReminderTimePickerOpen = false
                        },
                        onConfirm = {
                            onEvent(NotificationEvent.BudgetResultTimeChanged(it))
                        },
                        time = screenState.budgetResultReminderTime
                    )

                // Scheduled Transaction Add Time Picker

                if (isScheduledTransactionAddedAfterDayPickerOpen)
                    TimePickerDialog(
                        onDismiss = {
                            isScheduledTransactionAddedAfterDayPickerOpen = false
                        },
                        onConfirm = {
                            onEvent(NotificationEvent.ScheduledTransactionAddedTimeChanged(it))
                        },
                        time = screenState.scheduledTransactionAtDayTime
                    )

                // Scheduled Transaction Advance Time Picker

                if (isScheduledTransactionAdvanceTimePickerOpen)
                    TimePickerDialog(
                        onDismiss = {
                            isScheduledTransactionAdvanceTimePickerOpen = false
                        },
                        onConfirm = {
                            onEvent(NotificationEvent.ScheduledTransactionAdvanceTimeChanged(it))
                        },
                        time = screenState.scheduledTransactionAdvanceTime
                    )

                // Scheduled Transaction Advance Days Picker

                if (isScheduledTransactionAdvanceDaysPickerOpen) {
                    // Unlike TimePickerDialog, onClickOk does not close the dialog on its own, so
                    // it clears the flag explicitly after sending the event.
                    NumberPickerDialog(
                        formatter = NumberPicker.Formatter {
                            // The formatter runs for each value the picker displays.
                            // getQuantityString(id, quantity, arg) picks the plural form for the
                            // count and fills in the number, so 1 and 5 can use different
                            // wordings. It uses the same R.plurals.days resource as
                            // ScheduledTransactionAdvanceDaysRow, so the picker labels match the
                            // row text.
                            context.resources.getQuantityString(R.plurals.days, it, it)
                        },
                        onDismissRequest = {
                            isScheduledTransactionAdvanceDaysPickerOpen = false
                        },
                        onClickOk = {
                            onEvent(NotificationEvent.ScheduledTransactionAdvanceDaysChanged(it))
                            isScheduledTransactionAdvanceDaysPickerOpen = false
                        },
                        initialValue = screenState.scheduledTransactionAdvanceDays
                    )
                }
            }
        }
    }
}

/**
 * Shows the daily reminder as a clickable block: the title and the formatted time on one line,
 * with a description underneath. MonthlyStatsReminderRow and BudgetResultNotificationRow repeat
 * this layout with their own strings.
 */
@Composable
private fun DailyReminderRow(
    onClick: () -> Unit,
    time: LocalTime,
    modifier: Modifier = Modifier
) {
    val locale = getCurrentLocale(LocalContext.current)
    // remember has no key, so the formatter is built once for each row instance using the locale
    // read at first composition. FormatStyle.SHORT gives hour and minute only: for example, 14:30
    // becomes "2:30 PM" in US English and "14:30" in German. DecimalStyle.of(locale) makes the
    // digits follow the locale, whereas the default DecimalStyle.STANDARD always uses ASCII
    // digits.
    val formatter = remember {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
    }

    // The caller's modifier is used twice: clickable is added to it on the outer Column, and it is
    // applied again unchanged to the inner Row. Any size modifier passed in therefore affects
    // both.
    Column(
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change), onClick = onClick)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
        ) {
            // weight(1f) lets the title take the remaining width, which pushes the time text to
            // the row's end edge.
            Text(
                text = stringResource(R.string.sybtitle_daily_reminder),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.rowTitle
            )

            Spacer(
                modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
            )

            Text(
                text = formatter.format(time),
                style = MaterialTheme.typography.body1
            )
        }

        Spacer(
            modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
        )

        // The description sits under the whole title row and is part of the same clickable Column,
        // so tapping it also opens the picker.
        Text(
            text = stringResource(R.string.text_daily_reminder),
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Same layout and formatter rules as DailyReminderRow, with the monthly stats title and
 * description.
 */
@Composable
private fun MonthlyStatsReminderRow(
    onClick: () -> Unit,
    time: LocalTime,
    modifier: Modifier = Modifier
) {
    val locale = getCurrentLocale(LocalContext.current)
    val formatter = remember {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
    }

    Column(
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change), onClick = onClick)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
        ) {
            Text(
                text = stringResource(R.string.sybtitle_monthly_stats),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.rowTitle
            )

            Spacer(
                modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
            )

            Text(
                text = formatter.format(time),
                style = MaterialTheme.typography.body1
            )
        }

        Spacer(
            modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
        )

        Text(
            text = stringResource(R.string.text_monthly_stats_reminder),
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Same layout and formatter rules as DailyReminderRow, with the budget result title and
 * description.
 */
@Composable
private fun BudgetResultNotificationRow(
    onClick: () -> Unit,
    time: LocalTime,
    modifier: Modifier = Modifier
) {
    val locale = getCurrentLocale(LocalContext.current)
    val formatter = remember {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
    }

    Column(
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change), onClick = onClick)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = modifier
        ) {
            Text(
                text = stringResource(R.string.sybtitle_budget_result),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.rowTitle
            )

            Spacer(
                modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
            )

            Text(
                text = formatter.format(time),
                style = MaterialTheme.typography.body1
            )
        }

        Spacer(
            modifier = Modifier.height(MaterialTheme.spacing.extraSmall)
        )

        Text(
            text = stringResource(R.string.text_budget_result),
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * A single-line row: a label, a flexible gap, then the day count as a plural string. The whole row
 * is clickable, and desc_change_days is the accessibility click label.
 */
@Composable
private fun ScheduledTransactionAdvanceDaysRow(
    onClick: () -> Unit,
    days: Int,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change_days), onClick = onClick)
    ) {
        Text(
            text = stringResource(R.string.description_scheduledtransaction_transaction),
            modifier = Modifier.padding(end = MaterialTheme.spacing.extraSmall),
            style = MaterialTheme.typography.rowTitle
        )

        // The weighted Spacer takes all free width, so the label stays at the start and the count
        // sits at the end. The label's end padding keeps a minimum gap when space is short.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // pluralStringResource chooses the plural form from days and also formats the number,
        // using the same resource as the picker formatter.
        Text(
            text = pluralStringResource(R.plurals.days, days, days),
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * A single-line row showing the scheduled transaction advance time. Its formatter follows the same
 * locale rules as DailyReminderRow.
 */
@Composable
private fun ScheduledTransactionAdvanceTimeRow(
    onClick: () -> Unit,
    time: LocalTime,
    modifier: Modifier = Modifier
) {
    val locale = getCurrentLocale(LocalContext.current)
    val formatter = remember {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change_time), onClick = onClick)
    ) {
        Text(
            text = stringResource(R.string.subtitle_time),
            modifier = Modifier.padding(end = MaterialTheme.spacing.extraSmall),
            style = MaterialTheme.typography.rowTitle
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

        Text(
            text = formatter.format(time),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * A single-line row showing the time for scheduledTransactionAtDayTime. It is built the same way
 * as ScheduledTransactionAdvanceTimeRow and differs only in its title string.
 */
@Composable
private fun ScheduledTransactionAddedRow(
    onClick: () -> Unit,
    time: LocalTime,
    modifier: Modifier = Modifier
) {
    val locale = getCurrentLocale(LocalContext.current)
    val formatter = remember {
        DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
            .withLocale(locale)
            .withDecimalStyle(DecimalStyle.of(locale))
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.clickable(onClickLabel = stringResource(R.string.desc_change_time), onClick = onClick)
    ) {
        Text(
            text = stringResource(R.string.subtitle_scheduled_transaction_added),
            modifier = Modifier.padding(end = MaterialTheme.spacing.extraSmall),
            style = MaterialTheme.typography.rowTitle
        )

        Spacer(
            modifier = Modifier.weight(1f)
        )

        Text(
            text = formatter.format(time),
            style = MaterialTheme.typography.body1
        )
    }
}

/**
 * The row has no click handling of its own; NotificationsScreen adds clickable through the
 * modifier.
 */
@Composable
private fun NotificationPermissionRow(
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        Text(
            text = stringResource(R.string.desc_notification_permission),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.rowTitle
        )

        // contentDescription is null because the chevron is decorative and the text beside it
        // already describes the action.
        Icon(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = null
        )
    }
}

/**
 * Wraps a platform TimePicker in a Compose Dialog with Cancel and OK buttons. Only OK reports a
 * time, through onConfirm, and both buttons then call onDismiss.
 */
@Composable
private fun TimePickerDialog(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    onConfirm: (LocalTime) -> Unit,
    time: LocalTime
) {
    // Seeded from time on first composition only. The caller removes the dialog when its flag is
    // cleared, so each opening starts again from the current state value. If the user confirms
    // without touching the picker, the original time is sent back unchanged.
    var pickedTime by remember {
        mutableStateOf(time)
    }

    Dialog(
        onDismissRequest = onDismiss
    ) {
        Surface {
            Column(
                modifier = modifier.padding(MaterialTheme.spacing.default)
            ) {
                // Time Picker

                AndroidView(
                    factory = { context ->
                        TimePicker(context).apply {
                            // The picker follows the device's 12 or 24 hour system setting rather
                            // than the app locale used by the row formatters.
                            setIs24HourView(DateFormat.is24HourFormat(context))
                            // hour and minute are set before the listener is attached, so these
                            // initial assignments do not write to pickedTime. The factory runs
                            // once, and with no update block, later changes to time do not reach
                            // the view.
                            hour = time.hour
                            minute = time.minute
                            // hourOfDay is 0 to 23 and minuteOfHour is 0 to 59, so LocalTime.of
                            // always receives valid values. Seconds are dropped.
                            setOnTimeChangedListener { _, hourOfDay, minuteOfHour ->
                                pickedTime = LocalTime.of(hourOfDay, minuteOfHour)
                            }
                        }
                    }
                )

                // OK and Cancel Button

                Row(
                    horizontalArrangement = Arrangement.End,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Cancel only dismisses; onConfirm is never called, so any picked time is
                    // thrown away.
                    TextButton(
                        onClick = onDismiss
                    ) {
                        Text(stringResource(R.string.action_cancel))
                    }

                    // onConfirm runs before onDismiss, so the event is sent while pickedTime is
                    // still held, and only then does the caller clear the flag and remove the
                    // dialog.
                    TextButton(
                        onClick = {
                            onConfirm(pickedTime)
                            onDismiss()
                        }
                    ) {
                        Text(stringResource(R.string.action_ok))
                    }
                }
            }
        }
    }
}
