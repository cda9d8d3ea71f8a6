/*
 * Models a photo's state. Loaded knows only an optional id and remote URL, with a loading flag
 * that defaults to false. Downloaded has all three values, none of them null.
 */
package photo.ui

sealed interface PhotoUiState {
    val id: String?
    val localPath: String?
    val remoteUrl: String?

    data class Loaded(
        override val id: String?,
        override val remoteUrl: String?,
        val isLoading: Boolean = false,
    ) : PhotoUiState {
        // Loaded has no local copy, so this is always null.
        override val localPath: String?
            get() = null
    }

    data class Downloaded(
        override val id: String,
        override val localPath: String,
        override val remoteUrl: String,
    ) : PhotoUiState
}
