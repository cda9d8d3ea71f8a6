package photoui

/** A photo of the transaction being added or edited. */
sealed interface PhotoUi {
    val id: String?
    val name: String?
    val localPath: String?

    // Picked or taken on the device, not stored yet
    data class Local(override val localPath: String) : PhotoUi {
        override val id: String? get() = null
        override val name: String? get() = null
    }

    // Already stored with the transaction
    data class Stored(
        override val id: String,
        override val name: String,
        override val localPath: String?,
    ) : PhotoUi

    // Removed from the transaction, deleted when it is saved
    data class Deleted(
        override val id: String,
        override val name: String,
        override val localPath: String?,
    ) : PhotoUi
}

fun String.toPhotoUi(): PhotoUi = PhotoUi.Stored(id = this, name = this, localPath = null)
