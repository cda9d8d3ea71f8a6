/*
 * Names three sheet kinds and offers two setters that write a value into MutableState the caller
 * owns.
 */
package app.wallet.add

import androidx.compose.runtime.MutableState

enum class BottomSheetKind { Icons, Currency, Empty }

internal fun setSheetValue(sheetValue: MutableState<BottomSheetKind>, value: BottomSheetKind) {
    sheetValue.value = value
}

internal fun setSheetVisible(sheetVisible: MutableState<Boolean>, visible: Boolean) {
    sheetVisible.value = visible
}
