/*
 * Immutable snapshot of the form; the defaults select ERROR_TRANSLATE and leave the name and
 * message empty.
 */
package app.contactform

import com.velreto.valdato.settings.presentation.contact_form.ContactFormOptions

data class ContactFormScreenState(
    val contactFormOptions: ContactFormOptions = ContactFormOptions.ERROR_TRANSLATE,
    val name: String = "",
    val text: String = "",
)
