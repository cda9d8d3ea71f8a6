/*
 * Abstract fragment-level type merging three injector and listener interfaces, with no members of
 * its own.
 */
package app.common;

import entry.FragmentInjector;
import screens.ExportInjector;
import components.MembersInjector;

public abstract class FragmentComponent implements FragmentInjector, ExportInjector.Listener,
        MembersInjector {
}
