package app.ui.keyboard

/**
 * Shared state that drives the numeric keyboard. Holds a mutable text representing the
 * amount currently being typed, changed by key presses on the keyboard.
 */
interface NumericKeyboardState {
    var text: String

    /** The decimal separator. */
    val decimalSeparator: Char

    /**
     * Append a digit to the current text; a lone "0" is replaced by a non-zero digit
     * and never followed by another zero.
     */
    fun appendDigit(digit: Char) {
        // Keeps a lone "0" from growing into "00"; the text stays "0".
        if (digit == '0' && text == "0") return
        // A lone zero is replaced, so "0" then '7' gives "7", not "07".
        if (digit != '0' && text == "0") {
            text = digit.toString()
        } else {
            text += digit
        }
    }

    /** Remove the last character. */
    fun backspace() {
        // dropLast on empty text returns empty text, so backspace on an empty field never throws.
        text = text.dropLast(1)
    }

    /** Append a decimal point. */
    fun appendDecimalPoint() {
        text += "."
    }

    /** Prepend a minus sign when the text starts with a digit, otherwise drop the first character. */
    fun toggleSign() {
        // Empty text becomes "-"; "12" becomes "-12", and toggling again gives "12".
        text = if (text.isEmpty()) {
            "-"
        } else if (text.first().isDigit()) {
            "-$text"
        } else {
            text.drop(1)
        }
    }

    /** Replace the entire text. */
    fun replaceText(value: String) {
        text = value
    }
}
