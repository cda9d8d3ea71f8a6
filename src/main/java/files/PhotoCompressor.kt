/*
 * Reads an image's size without decoding its pixels, then decodes it downscaled by a power of two
 * and encodes it as JPEG at the given quality.
 */
package files

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File

class PhotoCompressor(
    private val maxSide: Int = 1600,
    private val quality: Int = 80,
) {

    fun compress(path: String): ByteArray {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)

        var sampleSize = 1
        // Doubles while halving once more still leaves a side of at least maxSide: 4000x3000 with
        // 1600 stops at 2 and decodes 2000x1500.
        while (bounds.outWidth / (sampleSize * 2) >= maxSide || bounds.outHeight / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2
        }

        // A file the platform can't decode is sent as it is
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: return File(path).readBytes()

        return ByteArrayOutputStream().use { output ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output)
            bitmap.recycle()
            output.toByteArray()
        }
    }
}
