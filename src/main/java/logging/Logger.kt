/*
 * Writes debug and info messages to the Android log, all under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "ValdaTo"

    fun debug(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }
}
