/*
 * Photo display data with a nullable id, a nullable local path and an upload flag.
 */
package photo

data class PhotoDisplay(
    val id: String?,
    val name: String,
    val localPath: String?,
    val isUploaded: Boolean
)
