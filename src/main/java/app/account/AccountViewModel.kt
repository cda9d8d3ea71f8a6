package app.account

import com.velreto.valdato.R
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.UiText
import app.values.TypedValue
import app.domain.EmailCodeSender
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.velreto.valdato.photo.data.PhotoFileRepository
import com.velreto.valdato.photo.data.PhotoSyncSource
import app.user.ReadCustomUserDataUseCase
import kotlin.time.Duration.Companion.seconds

/**
 * Holds account-screen state as read-only StateFlows updated by the coroutines below; both flows
 * end by setting isDone only on success, and on failure clear their progress message and set
 * statusMessage instead.
 */
class AccountViewModel(
    private val readCustomUserData: ReadCustomUserDataUseCase,
    private val accountService: EmailCodeSender,
    private val photoRemoteRepository: PhotoSyncSource,
    private val photoFileRepository: PhotoFileRepository
): ViewModel() {
    private val deleteInProgress = MutableStateFlow(false)
    val deleteInProgressFlow = deleteInProgress.asStateFlow()
    private val dialogMessage: MutableStateFlow<UiText?> = MutableStateFlow(null)
    val dialogMessageFlow = dialogMessage.asStateFlow()
    private val statusMessage: MutableStateFlow<UiText?> = MutableStateFlow(null)
    val statusMessageFlow = statusMessage.asStateFlow()
    private val isDone: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isDoneFlow = isDone.asStateFlow()
    private val toastMessage: MutableStateFlow<UiText?> = MutableStateFlow(null)
    val toastMessageFlow = toastMessage.asStateFlow()
    /**
     * A getter, so execute runs again on each read rather than once at construction.
     */
    val customUserData get() = readCustomUserData.execute()

    fun deleteAccount() {
        viewModelScope.launch {
            toastMessage.update { UiText.ResourceText(R.string.deleting_account) }
            // Remote photos go first; a TypedValueWithType result stops the whole deletion,
            // leaving local files and credentials untouched.
            val remoteResult = photoRemoteRepository.deleteAll()
            if(remoteResult is TypedValue.TypedValueWithType) {
                toastMessage.update { null }
                // The remote failure's own type is dropped and a generic unknown-error text shown
                // instead.
                statusMessage.update { UiText.ResourceText(R.string.unknown_error) }
            } else {
                // Local files are removed only after the remote delete succeeded, and this call's
                // result is not checked.
                photoFileRepository.deleteAll()
                val authResult = accountService.clearGoogleCredentials()
                if(authResult is TypedValue.TypedValueWithType) {
                    toastMessage.update { null }
                    // Unlike the remote branch, the failure's type itself becomes the status
                    // message.
                    statusMessage.update { authResult.type }
                } else {
                    toastMessage.update { UiText.ResourceText(R.string.account_deleted) }
                    // The success toast stays for 1.5 seconds before it clears and isDone is
                    // raised, so the UI shows it before acting on completion.
                    val duration = 1.5.seconds
                    delay(duration)
                    toastMessage.update { null }
                    isDone.update { true }
                }
            }
        }
    }

    fun showTransientMessage() {
        viewModelScope.launch {
            val messageResource = UiText.ResourceText(R.string.logout_in_progress)
            dialogMessage.update { messageResource }
            // Logout progress and its outcome use the dialog message, while deleteAccount uses the
            // toast.
            val authResult = accountService.logout()
            if(authResult is TypedValue.TypedValueWithType) {
                dialogMessage.update { null }
                statusMessage.update { authResult.type }
            } else {
                // On success the dialog shows the restarting text for 1.5 seconds, then clears and
                // sets isDone.
                dialogMessage.update { UiText.ResourceText(R.string.restarting_app) }
                val duration = 1.5.seconds
                delay(duration)
                dialogMessage.update { null }
                isDone.update { true }
            }

        }
    }

    fun clearStatusMessage() {
        // Lets the UI dismiss an error after showing it.
        statusMessage.update { null }
    }

    fun resetDeleteInProgress() {
        deleteInProgress.update { false }
    }
}
