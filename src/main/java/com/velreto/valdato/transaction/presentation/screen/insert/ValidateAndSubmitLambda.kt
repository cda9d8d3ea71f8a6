package com.velreto.valdato.transaction.presentation.screen.insert

import app.common.AppHolder
import app.common.UiText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import photo.Photo
import result.DataResult

internal class ValidateAndSubmitLambda(
    private val photo: Photo,
    private val viewModel: TransactionInsertViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only photos picked on the device need an upload
        if (photo !is Photo.Local) {
            return
        }
        val user = AppHolder.app.currentUser
        if (user == null || user.id == null) {
            viewModel.errorMessage.update { UiText.StringResource(2131952018) }
            return
        }
        viewModel.extras.setUploading(photo, true)
        val result = viewModel.photoUploader.upload(photo.uri)
        if (result !is DataResult.Success) {
            viewModel.errorMessage.update { UiText.StringResource(2131952466) }
            viewModel.extras.setUploading(photo, false)
            return
        }
        viewModel.extras.setUploaded(photo, result.data!!)
    }
}
