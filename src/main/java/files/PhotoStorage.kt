/*
 * Photos are kept by name in a photos folder under the app's internal files directory and handed
 * out as file URIs.
 */
package files

import android.content.Context
import android.net.Uri
import java.io.File

private const val PHOTOS_DIR = "photos"

fun photosDir(context: Context): File = File(context.filesDir, PHOTOS_DIR)

fun resolvePhotoUri(context: Context, photoName: String): Uri =
    Uri.fromFile(File(photosDir(context), photoName))
