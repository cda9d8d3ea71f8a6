/*
 * Lists the contact-form topics, each pairing a localized title shown to the user with a fixed,
 * non-localized mail subject string.
 */
package com.velreto.valdato.settings.presentation.contact_form

import com.velreto.valdato.R
import app.common.UiText

enum class ContactFormOptions(
    val title: UiText,
    val mailSubject: String) {
    ERROR_TRANSLATE(UiText.ResourceText(R.string.error_to_translate), mailSubject = "Translations"),
    BUG(UiText.ResourceText(R.string.bug), mailSubject = "Bug"),
    HELP_ABOUT_APP(UiText.ResourceText(R.string.help_app), mailSubject = "Help about app"),
    SUGGESTIONS(UiText.ResourceText(R.string.suggestions), mailSubject = "Suggestions"),
}
