/*
 * The two states a sheet can take: hidden or expanded.
 */
package ui.bottomsheet

enum class SheetValue {
    Hidden,
    Expanded,
}
