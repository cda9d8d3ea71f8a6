/*
 * The changes the contact form screen reports: name edits, option choices and message text edits.
 */
package app.contactform

import com.velreto.valdato.settings.presentation.contact_form.ContactFormOptions

sealed interface ContactFormScreenEvent {
    data class NameChanged(val value: String) : ContactFormScreenEvent
    data class OptionSelected(val value: ContactFormOptions) : ContactFormScreenEvent
    data class TextChanged(val value: String) : ContactFormScreenEvent
}
