/*
 * Abstract screen-level type merging four injector and listener interfaces, including the dialog
 * and picker listeners, with no own members.
 */
package app.common;

import entry.ScreenInjector;
import managers.DialogInjector;
import managers.PickerInjector;
import components.MembersInjector;

public abstract class ScreenComponent implements ScreenInjector, DialogInjector.Listener,
        PickerInjector.Listener, MembersInjector {
}
