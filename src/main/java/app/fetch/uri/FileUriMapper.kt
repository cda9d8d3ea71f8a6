package app.fetch.uri

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options
import app.fetch.util.UriUtils
import java.io.File

/** Maps `file://` [Uri]s and path-like strings (for example `/path/to/file.png`) to [File]s. */
class FileUriMapper : Mapper<Uri, File> {

    private fun isLocalFile(uri: Uri): Boolean {
        return !UriUtils.isAssetUri(uri) &&
            (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) &&
            (uri.path ?: "").startsWith('/') &&
            UriUtils.fileNameOf(uri) != null
    }

    override fun map(data: Uri, options: Options): File? = toFile(data, options)

    fun toFile(uri: Uri, options: Options): File? = when {
        !isLocalFile(uri) -> null
        uri.scheme == ContentResolver.SCHEME_FILE -> uri.path?.let(::File)
        // Without a scheme the whole URI string is taken as the file path.
        else -> File(uri.toString())
    }
}
