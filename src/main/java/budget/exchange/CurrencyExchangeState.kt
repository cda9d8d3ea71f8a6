/*
 * Converts between a fixed transaction amount and its counterpart in another currency, using
 * typed-in rate or amount text and one Compose-backed flag that selects whether a rate is read
 * inverted. calculateConvertedAmount and calculateTransactionAmount return an empty success on
 * blank input and a failure on unparseable input. calculateInverseRate and setInverted change the
 * flag those two methods read.
 */
package budget.exchange

import androidx.compose.runtime.mutableStateOf
import app.common.CurrencyDigits
import app.common.CurrencyMath
import java.math.BigDecimal
import java.math.RoundingMode

class CurrencyExchangeState(
    val transactionAmount: BigDecimal,
    val transactionCurrency: String,
    val convertedAmount: BigDecimal,
    val convertedAmountCurrency: String,
    val exchangeRate: BigDecimal,
    isInverted: Boolean,
) {
    /**
     * Held as Compose state, so a composable that reads it through getIsInverted recomposes when
     * setInverted or calculateInverseRate flips it; it shadows the constructor parameter of the
     * same name.
     */
    private val isInverted = mutableStateOf(isInverted)

    // Utility function to parse amounts
    private fun parseDecimal(value: String): BigDecimal {
        // BigDecimal's string constructor throws NumberFormatException on empty or non-numeric
        // text; trimming first lets surrounding spaces through, so " 1.5 " parses as 1.5.
        return BigDecimal(value.trim())
    }

    // Calculate converted amount based on transaction amount and exchange rate
    fun calculateConvertedAmount(exchangeRateString: String): Result<String> {
        if (exchangeRateString.isBlank()) return Result.success("")
        val exchangeRate: BigDecimal = try {
            parseDecimal(exchangeRateString)
        } catch (e: NumberFormatException) {
            return Result.failure(e)
        }
        // The result's scale is the digit count CurrencyDigits gives for the converted currency:
        // with 2 digits, 100 at rate 1.2345 gives 123.45, and HALF_EVEN rounds 12.345 to 12.34.
        val decimalScale = CurrencyDigits.digitsFor(convertedAmountCurrency)
        // When inverted, the amount is multiplied by the reciprocal from CurrencyMath.divide, so
        // 100 at rate 4 gives 25 before scaling.
        val rawConvertedAmount = if (isInverted.value) {
            // A rate that cannot be inverted contributes zero
            val inverseRate = try {
                CurrencyMath.divide(BigDecimal.ONE, exchangeRate)
            } catch (e: ArithmeticException) {
                BigDecimal.ZERO
            }
            transactionAmount.multiply(inverseRate)
        } else {
            transactionAmount.multiply(exchangeRate)
        }
        val formattedConvertedAmount = rawConvertedAmount.setScale(decimalScale, RoundingMode.HALF_EVEN)
        return Result.success(formattedConvertedAmount.toString())
    }

    // Calculate transaction amount based on converted amount and exchange rate
    fun calculateTransactionAmount(convertedAmountString: String): Result<String> {
        if (convertedAmountString.isBlank()) return Result.success("")
        val convertedAmount: BigDecimal = try {
            parseDecimal(convertedAmountString)
        } catch (e: NumberFormatException) {
            return Result.failure(e)
        }
        // Prevent division by zero
        if (convertedAmount.compareTo(BigDecimal.ZERO) == 0) {
            return Result.success(BigDecimal.ZERO.toString())
        }

        // The parsed input shadows the convertedAmount property. When not inverted, the result is
        // input ÷ transactionAmount; when inverted, it is transactionAmount ÷ input. For example,
        // transactionAmount 100 and input 250 give 2.5 or 0.4, with no setScale applied here.
        val formattedTransactionAmount = if (isInverted.value) {
            CurrencyMath.divide(
                transactionAmount,
                convertedAmount
            )
        } else {
            CurrencyMath.divide(
                convertedAmount,
                transactionAmount
            )
        }
        return Result.success(formattedTransactionAmount.toString())
    }

    // Determine whether both inputs are present and parse as numbers
    fun isInputValid(exchangeRateString: String, convertedAmountString: String): Boolean {
        if (exchangeRateString.isBlank()) return false
        if (convertedAmountString.isBlank()) return false

        // Only checks that both strings parse, so zero or negative values still count as valid.
        return try {
            parseDecimal(exchangeRateString)
            parseDecimal(convertedAmountString)
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun getIsInverted(): Boolean {
        return isInverted.value
    }

    /**
     * Unlike the calculate methods, this method and parseExchangeRate let NumberFormatException
     * escape instead of wrapping it in a Result.
     */
    fun parseConvertedAmount(convertedAmountString: String): BigDecimal {
        return parseDecimal(convertedAmountString)
    }

    fun parseExchangeRate(exchangeRateString: String): BigDecimal {
        return parseDecimal(exchangeRateString)
    }

    fun calculateInverseRate(exchangeRateString: String): Result<String> {
        // The flag flips before any validation, so it toggles even when this call then returns a
        // failure.
        setInverted(!getIsInverted())
        if (exchangeRateString.isBlank()) return Result.failure(IllegalArgumentException())

        val rate = try {
            parseDecimal(exchangeRateString)
        } catch (e: NumberFormatException) {
            return Result.failure(e)
        }

        // A zero rate returns "0" without reaching CurrencyMath.divide.
        if (rate.compareTo(BigDecimal.ZERO) == 0) {
            return Result.success(BigDecimal.ZERO.toString())
        }

        val inverse: BigDecimal = CurrencyMath
            .divide(
                value = BigDecimal.valueOf(1.0),
                divider = rate
            )
        return Result.success(inverse.toString())
    }

    fun setInverted(isInverted: Boolean) {
        this.isInverted.value = isInverted
    }
}
