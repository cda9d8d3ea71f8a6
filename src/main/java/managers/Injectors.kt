/*
 * Declares three marker interfaces, each nesting an empty Listener, with PickerInjector also
 * nesting a Callback.
 */
package managers

interface DialogInjector {
    interface Listener
}

interface PickerInjector {
    interface Listener
    interface Callback
}

interface SyncInjector {
    interface Listener
}
