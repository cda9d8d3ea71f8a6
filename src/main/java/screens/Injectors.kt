/*
 * Declares empty marker interfaces for export, import and settings injectors, two of which nest a
 * Listener type.
 */
package screens

interface ExportInjector {
    interface Listener
}

interface ImportInjector

interface SettingsInjector {
    interface Listener
}
