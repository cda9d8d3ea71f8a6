/*
 * Recognises file URIs rooted at android_asset and takes a URI's last path segment as its file
 * name.
 */
package app.fetch.util

import android.content.ContentResolver
import android.net.Uri

object UriUtils {
    private const val ASSET_FILE_PATH_ROOT = "android_asset"

    fun isAssetUri(uri: Uri): Boolean =
        uri.scheme == ContentResolver.SCHEME_FILE && uri.pathSegments.firstOrNull() == ASSET_FILE_PATH_ROOT

    fun fileNameOf(uri: Uri): String? = uri.lastPathSegment
}
