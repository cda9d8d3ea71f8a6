/*
 * Holds the amount keyboard's text as Compose state and republishes its evaluated value on a
 * StateFlow. Every write goes through the text setter, so amount is always the current text
 * evaluated after any dangling operator or point is trimmed.
 */
package amount

import androidx.compose.runtime.mutableStateOf
import app.ui.keyboard.NumericKeyboardState
import calculator.Evaluator
import calculator.ShuntingYard
import calculator.Tokenizer
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Typed amount of the insert screen: digits, a decimal point and + - * / operators, evaluated as typed.
// The text keeps '.' as its decimal point; decimalSeparator is the one shown.
class TransactionAmountInput(
    scope: CoroutineScope,
    locale: Locale,
) : NumericKeyboardState {

    override val decimalSeparator: Char = DecimalFormatSymbols.getInstance(locale).decimalSeparator

    private val textState = mutableStateOf("")

    private val _amount = MutableStateFlow(BigDecimal.ZERO)
    val amount: StateFlow<BigDecimal> = _amount.asStateFlow()

    override var text: String
        get() = textState.value
        set(value) {
            textState.value = value
            _amount.value = evaluate(value)
        }

    override fun appendDecimalPoint() {
        // Checks only the number after the last operator. For "3+1.5" that is "1.5", so a second
        // point is refused; "3+" gives an empty segment and becomes "3+0.".
        val lastNumber = text.takeLastWhile { it !in OPERATORS }
        if ('.' in lastNumber) return
        text += if (lastNumber.isEmpty()) "0." else "."
    }

    fun appendOperator(operator: Char) {
        // Nothing is added to empty text or to "-" alone. A trailing operator or point is
        // replaced, so "5." followed by '*' gives "5*".
        if (text.isEmpty() || text == "-") return
        text = if (text.last() in OPERATORS || text.last() == '.') {
            text.dropLast(1) + operator
        } else {
            text + operator
        }
    }

    fun setAmount(amount: BigDecimal) {
        // The sign is dropped and trailing zeros are stripped, so -12.50 becomes "12.5".
        // toPlainString avoids exponent forms such as 1E+2.
        text = amount.abs().stripTrailingZeros().toPlainString()
    }

    private fun evaluate(expression: String): BigDecimal {
        // "12+" is evaluated as "12". Any RuntimeException from tokenizing, conversion or
        // evaluation yields zero instead of failing.
        val complete = expression.trimEnd { it in OPERATORS || it == '.' }
        if (complete.isEmpty()) return BigDecimal.ZERO
        return try {
            Evaluator().evaluate(ShuntingYard().toRpn(Tokenizer().tokenize(complete)))
        } catch (_: RuntimeException) {
            BigDecimal.ZERO
        }
    }

    private companion object {
        val OPERATORS = charArrayOf('+', '-', '*', '/')
    }
}
