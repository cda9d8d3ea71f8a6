/*
 * Abstract view-level type merging three injector interfaces, including the notification injector.
 */
package app.common;

import entry.ViewInjector;
import components.MembersInjector;
import app.notifications.NotificationInjector;

public abstract class ViewComponent implements NotificationInjector, ViewInjector,
        MembersInjector {
}
