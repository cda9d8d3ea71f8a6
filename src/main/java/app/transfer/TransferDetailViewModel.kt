/*
 * Backs a transfer detail screen: the transfer is observed by the id from saved state and mapped
 * to a TransferState, and its photo list is copied into a separate photos flow that downloads edit
 * per item. Deletion and download run in viewModelScope coroutines, and failures appear in the
 * error flow until clearError resets it. Balance visibility comes from a persisted flag, flipped
 * via SetFlagUseCase, and a separate in-memory flag set by deleteAllPhotos and hideBalance.
 */
package app.transfer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppHolder
import app.common.UiText
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.transactions.TransferTransactionRepository
import app.values.TypedValue
import com.velreto.valdato.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import photo.ui.PhotoUiState
import photo.work.PhotoDeleter
import photo.work.PhotoDownloader

class TransferDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val transferTransactionRepository: TransferTransactionRepository,
    isBalanceShown: DataStoreSource,
    private val setBalanceShown: SetFlagUseCase,
    private val deletePhotoFromLocalAndServer: PhotoDeleter,
    private val downloadAndCachePhoto: PhotoDownloader,
) : ViewModel() {

    /**
     * Throws IllegalStateException at construction if the saved state holds no transferId.
     */
    val transferId: String = checkNotNull(savedStateHandle["transferId"])

    /**
     * Reads as true until the store first emits.
     */
    val balanceShownState = isBalanceShown.store
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = true,
        )

    private val _balanceShown = MutableStateFlow(false)
    val balanceShownFlow: StateFlow<Boolean> = _balanceShown.asStateFlow()

    /**
     * Null emissions are dropped, so once a transfer arrives the state keeps its last value; only
     * the initial value is null.
     */
    val transferState: StateFlow<TransferState?> =
        transferTransactionRepository.observeTransfer(transferId)
            .filterNotNull()
            .map { tx -> tx.toTransferState() }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5.seconds),
                initialValue = null,
            )

    private val _photos = MutableStateFlow<List<PhotoUiState>>(emptyList())
    val photos: StateFlow<List<PhotoUiState>> = _photos.asStateFlow()

    /**
     * Must stay below transferState and _photos, because Kotlin runs initializers in declaration
     * order and both would still be null here. This collection is itself a subscriber, so
     * transferState stays active for the ViewModel's lifetime despite WhileSubscribed.
     */
    init {
        transferState
            .filterNotNull()
            .onEach { ui ->
                _photos.update { ui.photos }
            }
            .launchIn(viewModelScope)
    }

    private val _error = MutableStateFlow<UiText?>(null)
    val error: StateFlow<UiText?> = _error.asStateFlow()

    /**
     * Only launches the deletion; _photos changes only when transferState emits again.
     */
    fun updatePhoto(photoUi: PhotoUiState) {
        viewModelScope.launch {
            deletePhotoFromLocalAndServer.deletePhoto(
                photoId = photoUi.id,
                photoPath = photoUi.localPath,
            )
        }
    }

    fun deleteAllPhotos() {
        viewModelScope.launch {
            // A null state yields an empty list, so nothing is deleted.
            val currentPhotos = transferState.value?.photos.orEmpty()
            // Each deletion runs in its own child coroutine, so deletions run concurrently and
            // neither the reload nor the flag update waits for them.
            currentPhotos.forEach { photoUi ->
                launch {
                    deletePhotoFromLocalAndServer.deletePhoto(
                        photoId = photoUi.id,
                        photoPath = photoUi.localPath,
                    )
                }
            }

            launch {
                transferTransactionRepository.reloadTransfer(transferId)
            }
            _balanceShown.update { true }
        }
    }

    fun downloadPhoto(photoUi: PhotoUiState) {
        viewModelScope.launch {
            val state = photoUi
            // Any state other than Loaded returns without changes.
            if (state !is PhotoUiState.Loaded) return@launch

            val user = AppHolder.app.currentUser
            val userId = user?.id
            if (userId == null) {
                _error.update { UiText.ResourceText(R.string.user_not_logged_in) }
                return@launch
            }

            // Mark downloading
            _photos.update { list ->
                list.map { existing ->
                    if (existing.id == state.id) {
                        state.copy(isLoading = true)
                    } else {
                        existing
                    }
                }
            }

            val result = downloadAndCachePhoto.download(state.remoteUrl)
            // Only an UntypedValue counts as success, and its value becomes the Downloaded local
            // path; any other result sets the error and clears isLoading.
            when (result) {
                is TypedValue.UntypedValue<*> -> {
                    _photos.update { list ->
                        list.map { existing ->
                            if (existing.id == state.id) {
                                PhotoUiState.Downloaded(
                                    id = existing.id!!,
                                    localPath = result.value!!,
                                    remoteUrl = existing.remoteUrl!!,
                                )
                            } else {
                                existing
                            }
                        }
                    }
                }
                else -> {
                    _error.update { UiText.ResourceText(R.string.photo_download_failed) }
                    _photos.update { list ->
                        list.map { existing ->
                            if (existing.id == state.id) {
                                state.copy(isLoading = false)
                            } else {
                                existing
                            }
                        }
                    }
                }
            }
        }
    }

    fun toggleBalanceShown() {
        viewModelScope.launch {
            val visible = balanceShownState.value
            // Writes the inverse of the current value, so true becomes false, including the
            // initial true before the store emits.
            setBalanceShown.setFlag(!visible == true)
        }
    }

    fun clearError() {
        _error.update { null }
    }

    fun hideBalance() {
        _balanceShown.update { false }
    }
}
