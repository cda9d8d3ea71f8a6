/*
 * Splits an arithmetic string into Number and Operator tokens, folding a unary minus into the
 * number after it.
 */
package calculator

import java.math.BigDecimal
import java.util.StringTokenizer

class Tokenizer {
    fun tokenize(expression: String): List<Token> {
        val stringTokenizer = StringTokenizer(expression, "+-*/", true)
        val tokens = mutableListOf<Token>()

        while (stringTokenizer.hasMoreTokens()) {
            var tokenString = stringTokenizer.nextToken()
            // A minus at the start or after an operator joins the next piece, so "3*-2" yields 3,
            // *, -2.
            if (tokenString == "-" && (tokens.isEmpty() || tokens.last() is Operator) && stringTokenizer.hasMoreTokens()) {
                tokenString += stringTokenizer.nextToken()
            }
            // Text that doesn't parse as a double goes to Operator.fromSymbol.
            val token = tokenString.toDoubleOrNull()?.let { doubleValue ->
                Number(BigDecimal.valueOf(doubleValue))
            } ?: Operator.fromSymbol(tokenString)
            tokens.add(token)
        }

        return tokens
    }
}
