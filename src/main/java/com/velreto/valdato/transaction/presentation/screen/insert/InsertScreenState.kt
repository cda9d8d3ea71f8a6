/*
 * Holds the insert screen's UI state: the current sheet content, visibility flags for the date,
 * account and category sheets and the amount pad, and a ButtonScope value. Each value sits in
 * Compose snapshot state, so composables that read it recompose when the matching setter writes.
 * showSheet and hideSheet run the sheet's suspend animations on the supplied scope. formatCurrency
 * builds number formats from the app locale.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.common.LocaleHelper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class InsertScreenState(
    val context: Context,
    val scope: CoroutineScope,
    val modalBottomSheetState: ModalBottomSheetState,
    val verticalScrollState: ScrollState,
) {
    /**
     * Read once at construction, so formatCurrency keeps this locale even if the app locale
     * changes later.
     */
    private val locale: Locale  = LocaleHelper.getAppLocale(context)

    /**
     * Starts as Empty; only setSheetContent changes it.
     */
    private var _sheetContent: SheetContent by mutableStateOf(SheetContent.Empty)
    val sheetContent: SheetContent
        get() = _sheetContent

    /**
     * The sheet and amount pad flags all start false and change independently.
     */
    private var _isDateSheetVisible by mutableStateOf(false)
    val isDateSheetVisible: Boolean
        get() = _isDateSheetVisible

    private var _isAccountSheetVisible by mutableStateOf(false)
    val isAccountSheetVisible: Boolean
        get() = _isAccountSheetVisible

    private var _isCategorySheetVisible by mutableStateOf(false)
    val isCategorySheetVisible: Boolean
        get() = _isCategorySheetVisible

    private var _isAmountPadVisible by mutableStateOf(false)
    val isAmountPadVisible: Boolean
        get() = _isAmountPadVisible

    /**
     * Starts as Default until setScreenState is called.
     */
    private var _screenState: ButtonScope by mutableStateOf(ButtonScope.Default)
    val screenState: ButtonScope
        get() = _screenState

    fun setSheetContent(value: SheetContent) {
        _sheetContent = value
    }

    fun setDateSheetVisible(value: Boolean) {
        _isDateSheetVisible = value
    }

    fun setAccountSheetVisible(value: Boolean) {
        _isAccountSheetVisible = value
    }

    fun setCategorySheetVisible(value: Boolean) {
        _isCategorySheetVisible = value
    }

    fun setAmountPadVisible(value: Boolean) {
        _isAmountPadVisible = value
    }

    fun setScreenState(value: ButtonScope) {
        _screenState = value
    }

    /**
     * show suspends until the animation ends, so it is launched rather than awaited, and this call
     * returns at once.
     */
    fun showSheet() {
        scope.launch { modalBottomSheetState.show() }
    }

    fun hideSheet() {
        scope.launch { modalBottomSheetState.hide() }
    }

    // Currency format for the given currency code, with the currency symbol left out
    fun formatCurrency(selectedCurrency: String): NumberFormat {
        val customNumberFormat = NumberFormat.getCurrencyInstance(locale).apply {
            // Currency.getInstance throws for a code that is not a valid ISO 4217 code. Setting
            // the currency also sets its fraction digits.
            currency = Currency.getInstance(selectedCurrency)
        }
        with(customNumberFormat as DecimalFormat) {
            // The getter returns a copy, so the edited symbols must be assigned back. For example,
            // EUR in an en-US locale formats 1234.5 as "1,234.50".
            decimalFormatSymbols = decimalFormatSymbols.apply {
                currencySymbol = ""
            }
        }
        return customNumberFormat
    }
}
