/*
 * Guesses whether a buffer holds text by decoding at most 16 UTF-8 code points from its first 64
 * bytes.
 */
package app.io.text

import okio.Buffer
import java.io.EOFException

fun Buffer.isProbablyText(): Boolean {
    return try {
        val peek = Buffer()
        // copyTo leaves the receiver's bytes unread, so the check does not consume the buffer.
        copyTo(peek, 0, minOf(size, 64))

        var  checked = 0
        while (!peek.exhausted() && checked < 16) {
            val cp = peek.readUtf8CodePoint()
            // Control characters other than whitespace, such as NUL, mark the data as binary.
            if (Character.isISOControl(cp) && !Character.isWhitespace(cp)) {
                return false
            }
            checked++
        }

        true
    } catch (e: EOFException) {
        false // incomplete UTF-8 -> binary
    }
}
