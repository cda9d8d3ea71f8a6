/*
 * Abstract type that gathers seven injector, callback and listener interfaces into one
 * activity-level type and adds no members of its own.
 */
package app.common;

import managers.PickerInjector;
import managers.SyncInjector;
import components.MembersInjector;
import app.notifications.AlarmInjector;
import app.notifications.ReminderInjector;
import app.notifications.WidgetInjector;

public abstract class ActivityComponent implements ValdaToInjector,
        AlarmInjector, ReminderInjector, WidgetInjector, PickerInjector.Callback,
        SyncInjector.Listener, MembersInjector {
}
