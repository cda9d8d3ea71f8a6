/*
 * Keeps the form's state in a StateFlow and applies each screen event by replacing one field of
 * it.
 */
package app.contactform

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ContactFormViewModel : ViewModel() {
    // region State/Event
    private val _state = MutableStateFlow(ContactFormScreenState())
    val state = _state.asStateFlow()

    /**
     * update applies each copy as an atomic compare-and-set, so every event changes only its own
     * field and keeps the others.
     */
    fun onEvent(event: ContactFormScreenEvent) {
        when (event) {
            is ContactFormScreenEvent.NameChanged -> {
                _state.update { it.copy(name = event.value) }
            }

            is ContactFormScreenEvent.OptionSelected -> {
                _state.update { it.copy(contactFormOptions = event.value) }
            }

            is ContactFormScreenEvent.TextChanged -> {
                _state.update { it.copy(text = event.value) }
            }
        }
    }
    // endregion
}
