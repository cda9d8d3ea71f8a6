/*
 * Wraps a remote photo API and a local photo store, reporting each outcome as a TypedValue:
 * UntypedValue holds a result, TypedValueWithType an optional UiText error. deleteAll checks the
 * local store first and calls the remote delete only when it holds names, while fetchPhoto
 * downloads one photo's bytes. HttpException and IOException become error values instead of
 * propagating.
 */
package photosync

import com.velreto.valdato.R
import app.common.UiText
import app.photo.api.PhotoApi
import app.values.TypedValue
import budget.photo.store.PhotoRepository
import com.velreto.valdato.photo.data.PhotoSyncSource
import coroutines.CoroutineUtils
import java.io.IOException
import retrofit2.HttpException

class PhotoSyncRepository(
    private val photoSyncApi: PhotoApi,
    private val photoDbHelper: PhotoRepository
) : PhotoSyncSource {

    override suspend fun deleteAll(): TypedValue<Unit, UiText?> {
        return try {
            CoroutineUtils.ensureActive()
            val photoNames = photoDbHelper.getPhotoNames()
            // With no local names the remote delete is skipped and success is returned.
            if (photoNames.isEmpty()) {
                return TypedValue.UntypedValue(Unit)
            }

            val response = photoSyncApi.deleteAllPhotos()

            // Any 2xx code, e.g. 204, counts as success; others such as 404 give an error value
            // with no message.
            return when (response.code()) {
                in 200..299 -> {
                    TypedValue.UntypedValue(Unit)
                }
                else -> TypedValue.TypedValueWithType()
            }
        } catch (e: HttpException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.unknown_error))
        } catch (e: IOException) {
            TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.unknown_error))
        }
    }

    override suspend fun fetchPhoto(name: String): TypedValue<ByteArray, UiText?> {
        CoroutineUtils.ensureActive()
        return try {
            val response = photoSyncApi.downloadPhoto(name)
            // A missing body yields the generic unknown_error text.
            response.body()?.bytes()?.let {
                TypedValue.UntypedValue(it)
            } ?: TypedValue.TypedValueWithType(error = UiText.ResourceText(R.string.unknown_error))
        } catch (e: HttpException) {
            // The message falls back to the HTTP status code, e.g. "500", when both texts are
            // null.
            TypedValue.TypedValueWithType(
                error = UiText.PlainText(e.localizedMessage ?: e.message ?: e.code().toString())
            )
        } catch (e: IOException) {
            TypedValue.TypedValueWithType(
                error = UiText.PlainText(e.localizedMessage ?: e.message ?: e.cause.toString())
            )
        }
    }

}
