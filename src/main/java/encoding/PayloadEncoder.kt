/*
 * Each nested message is written into its own byte buffer first, so its length is known before the
 * tag and length prefix go into the parent buffer. Payload holds header, items, meta and label as
 * fields 1 to 4, and repeated items get one tag each, in list order.
 */
package encoding

import app.model2.Bounds
import app.model2.Items
import app.model2.Meta
import app.model2.Payload
import app.model2.Span
import java.io.ByteArrayOutputStream

/** Encodes a [Payload] in the protocol buffers wire format, leaving out fields that hold default values. */
object PayloadEncoder {
    private const val WIRE_TYPE_VARINT = 0
    private const val WIRE_TYPE_LENGTH_DELIMITED = 2

    @JvmStatic
    fun encode(payload: Payload): ByteArray = message { writePayload(payload) }

    private fun message(write: ByteArrayOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().apply(write).toByteArray()

    private fun ByteArrayOutputStream.writePayload(payload: Payload) {
        writeMessage(1, payload.header)
        payload.items.forEach { writeMessage(2, it) }
        writeMessage(3, payload.meta)
        writeString(4, payload.label)
    }

    private fun ByteArrayOutputStream.writeItems(items: Items) {
        writeString(1, items.label)
        items.items.forEach { writeMessage(2, it) }
    }

    private fun ByteArrayOutputStream.writeMeta(meta: Meta) {
        writeMessage(1, meta.header)
    }

    private fun ByteArrayOutputStream.writeBounds(bounds: Bounds) {
        writeLong(1, bounds.lower)
        writeLong(2, bounds.upper)
    }

    private fun ByteArrayOutputStream.writeSpan(span: Span) {
        writeLong(1, span.start)
        writeLong(2, span.end)
    }

    /**
     * Null is skipped, but a non-null message whose fields are all defaults is still written as a
     * tag and a zero length. Any type not listed throws IllegalArgumentException.
     */
    private fun ByteArrayOutputStream.writeMessage(field: Int, value: Any?) {
        val bytes = when (value) {
            null -> return
            is Payload -> message { writePayload(value) }
            is Items -> message { writeItems(value) }
            is Meta -> message { writeMeta(value) }
            is Bounds -> message { writeBounds(value) }
            is Span -> message { writeSpan(value) }
            else -> throw IllegalArgumentException("Can't encode ${value::class.java.name}")
        }
        writeTag(field, WIRE_TYPE_LENGTH_DELIMITED)
        writeVarint(bytes.size.toLong())
        write(bytes)
    }

    private fun ByteArrayOutputStream.writeString(field: Int, value: String?) {
        if (value.isNullOrEmpty()) return
        val bytes = value.toByteArray(Charsets.UTF_8)
        writeTag(field, WIRE_TYPE_LENGTH_DELIMITED)
        writeVarint(bytes.size.toLong())
        write(bytes)
    }

    private fun ByteArrayOutputStream.writeLong(field: Int, value: Long) {
        // Zero is the default and is left out, so a zero bound or span edge does not appear in the
        // output.
        if (value == 0L) return
        writeTag(field, WIRE_TYPE_VARINT)
        writeVarint(value)
    }

    private fun ByteArrayOutputStream.writeTag(field: Int, wireType: Int) {
        // The tag packs field and wire type together: field 2 length-delimited gives (2 shl 3) or
        // 2 = 18, which fits in one byte.
        writeVarint(((field shl 3) or wireType).toLong())
    }

    private fun ByteArrayOutputStream.writeVarint(value: Long) {
        var remaining = value
        // Writes seven bits per byte, low bits first, with the high bit set while more bytes
        // follow: 300 gives 0xAC then 0x02. ushr shifts in zeros, so a negative long ends after
        // ten bytes.
        while (remaining and 0x7FL.inv() != 0L) {
            write(((remaining and 0x7F) or 0x80).toInt())
            remaining = remaining ushr 7
        }
        write(remaining.toInt())
    }
}
