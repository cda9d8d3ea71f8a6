/*
 * Represents a reset request as loading, error or success, each exposing its text as payload.
 */
package requestreset

import app.common.UiText

sealed class ResetResource(val payload: UiText?) {
    /**
     * Only Loading allows a null payload.
     */
    data class Loading(val loadingText: UiText?) : ResetResource(loadingText)
    data class Error(val error: UiText) : ResetResource(error)
    data class Success(val success: UiText) : ResetResource(success)
}
