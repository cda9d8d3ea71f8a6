/*
 * Downloads a stored photo for the current user and puts the cached copy's local path into the
 * form's photo list. On failure it returns early and sets the view model's error state instead of
 * throwing.
 */
package com.velreto.valdato.transaction.presentation.screen.insert

import app.common.AppHolder
import app.common.UiText
import app.values.TypedValue
import com.velreto.valdato.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import photoui.PhotoUi

internal class ValidateAndSubmitLambda(
    private val photo: PhotoUi,
    private val viewModel: TransactionInsertViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only photos stored with the transaction need a download
        if (photo !is PhotoUi.Stored) {
            return
        }
        val user = AppHolder.app.currentUser
        // A user whose id is null counts as not logged in.
        if (user == null || user.id == null) {
            viewModel.mutableErrorState.update { UiText.StringResource(R.string.user_not_logged_in) }
            return
        }
        val result = viewModel.downloadAndCachePhoto.download(photo.name)
        // Only an UntypedValue result carries the local path, and any other result is reported as
        // a failed download.
        if (result !is TypedValue.UntypedValue) {
            viewModel.mutableErrorState.update { UiText.StringResource(R.string.photo_download_failed) }
            return
        }
        val form = viewModel.transactionFormState
        // Entries are matched by equality, so every entry equal to the photo gets the new path and
        // the rest stay as they are.
        form.setPhotos(form.photos.map { if (it == photo) photo.copy(localPath = result.value) else it })
    }
}
