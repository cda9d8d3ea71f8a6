/*
 * Turns an android.resource URI that names a resource by type and name into one holding the
 * numeric resource id; non-matching URIs map to null, so Coil skips this mapper.
 */
package app.fetch.uri

import android.content.ContentResolver
import android.net.Uri
import coil.map.Mapper
import coil.request.Options

/** Maps `android.resource://<package>/<type>/<name>` [Uri]s to fully qualified URIs with resolved resource IDs. */
class AndroidResourceUriMapper : Mapper<Uri, Uri> {

    private fun isAndroidResourceUri(uri: Uri) = uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE &&
        !uri.authority.isNullOrBlank() &&
        uri.pathSegments.size == 2

    override fun map(data: Uri, options: Options): Uri? = toResourceUri(data, options)

    fun toResourceUri(uri: Uri, options: Options): Uri? {
        if (!isAndroidResourceUri(uri)) return null

        val authority = uri.authority ?: ""
        val packageResources = options.context.packageManager.getResourcesForApplication(authority)
        val type = uri.pathSegments[0]
        val name = uri.pathSegments[1]

        val id = packageResources.getIdentifier(name, type, authority)
        if (id == 0) error("Invalid android.resource URI: $uri")
        return Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://$authority/$id")
    }
}
