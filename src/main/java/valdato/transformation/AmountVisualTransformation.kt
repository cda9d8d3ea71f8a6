/*
 * Inserts grouping separators every three integer digits and replaces '.' with the locale's
 * decimal separator, changing only what is drawn, not the stored text. filter builds the display
 * string and a raw-to-display cursor table in one pass, and the OffsetMapping answers both
 * directions from that table. equals and hashCode compare the locale symbols, so two instances for
 * the same locale count as the same transformation.
 */
package valdato.transformation

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Shows an amount typed as plain digits (optional leading '-', '.' as decimal point) with the grouping and decimal
 * separators of [locale].
 */
class AmountVisualTransformation(locale: Locale) : VisualTransformation {

    /**
     * Resolved once per instance; equality and hashing rest on this field alone.
     */
    private val symbols = DecimalFormatSymbols.getInstance(locale)

    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        // Only a leading '-' counts as a sign; it is copied to the output unchanged.
        val sign = if (raw.startsWith("-")) "-" else ""
        val unsigned = raw.removePrefix("-")
        val pointIndex = unsigned.indexOf('.')
        val integerPart = if (pointIndex >= 0) unsigned.substring(0, pointIndex) else unsigned
        val decimalPart = if (pointIndex >= 0) unsigned.substring(pointIndex + 1) else null

        // originalToTransformed[i] = position in the output of the i-th input position
        val originalToTransformed = IntArray(raw.length + 1)
        // With Locale.US symbols, "-1234.5" becomes "-1,234.5" and the table fills as [0, 1, 2, 4,
        // 5, 6, 7, 8].
        val out = StringBuilder(sign)
        originalToTransformed[0] = 0
        var original = sign.length
        // A separator goes before a digit when the count of digits from it to the end is a
        // multiple of three, and never before the first digit: "1234567" gives "1,234,567".
        integerPart.forEachIndexed { index, digit ->
            if (index > 0 && (integerPart.length - index) % 3 == 0) {
                out.append(symbols.groupingSeparator)
            }
            out.append(digit)
            original++
            originalToTransformed[original] = out.length
        }
        // A trailing point with no decimals yet, as in "12.", still produces the separator and
        // gets its own table entry.
        if (decimalPart != null) {
            out.append(symbols.decimalSeparator)
            original++
            originalToTransformed[original] = out.length
            decimalPart.forEach { digit ->
                out.append(digit)
                original++
                originalToTransformed[original] = out.length
            }
        }
        if (sign.isNotEmpty()) {
            // With a sign, the digit loop starts writing at index 2, so index 1 would otherwise
            // stay 0 and a cursor just after '-' would jump to the start.
            originalToTransformed[1] = 1
        }

        val offsetMapping = object : OffsetMapping {
            // Offsets are clamped to 0..raw.length before the lookup, so out-of-range positions
            // map to the ends of the display text.
            override fun originalToTransformed(offset: Int): Int =
                originalToTransformed[offset.coerceIn(0, raw.length)]

            // Returns the first raw position whose display position is at or past the offset; an
            // offset beyond every entry maps to raw.length.
            override fun transformedToOriginal(offset: Int): Int =
                originalToTransformed.indexOfFirst { it >= offset }.let { if (it < 0) raw.length else it }
        }
        return TransformedText(AnnotatedString(out.toString()), offsetMapping)
    }

    override fun equals(other: Any?): Boolean =
        other is AmountVisualTransformation && other.symbols == symbols

    override fun hashCode(): Int = symbols.hashCode()
}
