/*
 * Drives a transaction detail screen. It reads the type and id from saved state and picks the
 * expense or income repository. The matching record is exposed as a TransactionDetail StateFlow.
 * Photos from each emitted record are copied into a separate list, so savePhoto can mark entries
 * as loading or downloaded without writing to a repository. Deleting removes the current photos
 * and the record, then raises deletingState. Errors wait in messageState until dismissMessage
 * clears them.
 */
package transaction.expenseincome.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.common.AppHolder
import app.common.UiText
import app.currency2.DataStoreSource
import app.currency2.SetFlagUseCase
import app.transactions.ExpenseTransactionRepository
import app.transactions.IncomeRepository
import app.values.TypedValue
import com.velreto.valdato.R
import com.velreto.valdato.transaction.TransactionType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import photo.ui.PhotoUiState
import photo.work.PhotoDeleter
import photo.work.PhotoDownloader

class TransactionDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val expenseTransactionRepository: ExpenseTransactionRepository,
    private val incomeTransactionRepository: IncomeRepository,
    isBalanceShown: DataStoreSource,
    private val setBalanceShown: SetFlagUseCase,
    private val deletePhotoFromLocalAndServer: PhotoDeleter,
    private val downloadAndCachePhoto: PhotoDownloader,
) : ViewModel() {
    /**
     * Both saved-state keys must be present: a missing key fails the !!, and an unknown name makes
     * valueOf throw, so construction fails before anything is collected.
     */
    val transactionType: TransactionType =
        TransactionType.valueOf(savedStateHandle["transactionType"]!!)

    val transactionId: String = savedStateHandle["transactionId"]!!

    /**
     * Keeps the data store flag live for 5 seconds after the last subscriber leaves, and reports
     * true until the store first emits.
     */
    val balanceShown: StateFlow<Boolean> = isBalanceShown.store.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = true
    )

    private val deleting = MutableStateFlow(false)
    val deletingState: StateFlow<Boolean> = deleting.asStateFlow()

    /**
     * Null repository results are dropped, so the last known record stays after it disappears. Any
     * type other than Expense or Income throws while the ViewModel is being built.
     */
    val transaction: StateFlow<TransactionDetail?> = when(transactionType) {
        TransactionType.Expense -> {
           ExpenseTransactionFlow(
                expenseTransactionRepository
                    .getTransaction(transactionId)
                    .filterNotNull()
            )
        }
        TransactionType.Income -> {
            IncomeTransactionFlow(
                incomeTransactionRepository
                    .getTransaction(transactionId)
                    .filterNotNull()
            )
        }
        else -> {
            throw IllegalArgumentException(
                "Transaction Type must be ${TransactionType.Expense::class.simpleName} " +
                        "or ${TransactionType.Income::class.simpleName} " +
                        "found ${transactionType::class.simpleName}"
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000L),
        initialValue = null,
    )

    private val mutablePhotos: MutableStateFlow<List<PhotoUiState>> = MutableStateFlow(emptyList())
    val photos: StateFlow<List<PhotoUiState>> = mutablePhotos.asStateFlow()

    /**
     * Must stay below the transaction property, because initializers run in order. This collector
     * counts as a subscriber, so the shared transaction stays active for the ViewModel's lifetime,
     * and every new emission overwrites local photo edits.
     */
    init {
        transaction
            .filterNotNull()
            .onEach { mutablePhotos.value = it.photos }
            .launchIn(viewModelScope)
    }

    private val mutableMessage: MutableStateFlow<UiText?> = MutableStateFlow(null)
    val messageState: StateFlow<UiText?> = mutableMessage.asStateFlow()

    fun resetDeleting() { deleting.value = false }

    /**
     * The photo list is not edited here; it changes only through savePhoto or a new transaction
     * emission.
     */
    fun deletePhoto(photoUi: PhotoUiState) {
        viewModelScope.launch {
            deletePhotoFromLocalAndServer.deletePhoto(photoUi.id, photoUi.localPath)
        }
    }

    fun deleteTransaction() {
        viewModelScope.launch {
            // Uses the current snapshot, so no photos are deleted if no transaction has arrived
            // yet. Photo and record deletions run as concurrent children, and deleting becomes
            // true once they are launched, not when they finish.
            transaction.value?.photos?.forEach {
                launch { deletePhotoFromLocalAndServer.deletePhoto(it.id, it.localPath) }
            }
            launch {
                when(transactionType) {
                    TransactionType.Expense -> expenseTransactionRepository.delete(transactionId)
                    TransactionType.Income -> incomeTransactionRepository.delete(transactionId)
                    else -> throw IllegalArgumentException(
                        "Transaction Type must be ${TransactionType.Expense::class.simpleName} " +
                                "or ${TransactionType.Income::class.simpleName} " +
                                "found ${transactionType::class.simpleName}"
                    )
                }
            }
            deleting.value = true
        }
    }

    /**
     * Example: with [A, B] and a Loaded B, the list becomes [A, B loading]. On success it becomes
     * [A, Downloaded(B.id, cached path, B.remoteUrl)]; on failure B is no longer loading.
     */
    fun savePhoto(photoUi: PhotoUiState) {
        viewModelScope.launch {
            if (photoUi !is PhotoUiState.Loaded) return@launch
            val userId = AppHolder.app.currentUser?.id
            if (userId == null) {
                mutableMessage.value = UiText.ResourceText(R.string.user_not_logged_in)
                return@launch
            }
            mutablePhotos.update { photos ->
                photos.map {
                    if (it.id == photoUi.id) photoUi.copy(
                        isLoading = true
                    )
                    else it
                }
            }
            val result = downloadAndCachePhoto.download(photoUi.remoteUrl)
            // Any result other than UntypedValue counts as a failed download.
            if (result !is TypedValue.UntypedValue<*>) {
                mutableMessage.value = UiText.ResourceText(R.string.photo_download_failed)
                mutablePhotos.update { photos ->
                    photos.map {
                        if (it.id == photoUi.id) photoUi.copy(
                            isLoading = false
                        )
                        else it
                    }
                }
                return@launch
            }

            mutablePhotos.update { photos ->
                photos.map {
                    // The result value is used as the local file path; a null id, URL or value
                    // throws here.
                    if (it.id == photoUi.id) PhotoUiState.Downloaded(
                        id = it.id!!,
                        localPath = result.value!! as String,
                        remoteUrl = it.remoteUrl!!,
                    ) else it
                }
            }
        }
    }

    fun toggleBalanceShown() {
        viewModelScope.launch {
            // Flips the value currently held, which stays the initial true until the store has
            // emitted.
            setBalanceShown.setFlag(!balanceShown.value)
        }
    }

    fun dismissMessage() { mutableMessage.value = null }
}
