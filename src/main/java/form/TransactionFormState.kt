/*
 * Holds a form's title, note and photos as Compose state behind read-only getters. Composables
 * that read them recompose when a setter replaces the value, and the photo list is swapped as a
 * whole list.
 */
package form

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import photoui.PhotoUi

class TransactionFormState {

    private var _title by mutableStateOf("")
    val title: String
        get() = _title

    private var _note by mutableStateOf("")
    val note: String
        get() = _note

    private var _photos by mutableStateOf<List<PhotoUi>>(emptyList())
    val photos: List<PhotoUi>
        get() = _photos

    fun setTitle(value: String) {
        _title = value
    }

    fun setNote(value: String) {
        _note = value
    }

    fun setPhotos(value: List<PhotoUi>) {
        _photos = value
    }
}
