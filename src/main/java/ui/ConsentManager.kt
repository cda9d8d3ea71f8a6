/*
 * Wraps the consent flow for a single activity. gatherConsent asks for a fresh consent status,
 * then loads and shows the consent form when one is needed, and calls the given callback only once
 * ads may be requested. The ConsentInformation object taken at construction is shared by every
 * method, so canRequestAds and isPrivacyOptionsRequired reflect whatever the last update stored.
 */
package ui

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import logging.Logger

class ConsentManager(
    private val activity: Activity
) {
    private var consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(activity.applicationContext)

    fun canRequestAds() = consentInformation.canRequestAds()

    fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    fun showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(
            activity
        ) { formError ->
            // The dismissal result is ignored.
        }
    }

    fun gatherConsent(
        onCanRequestAds: () -> Unit
    ) {
        val params = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(null)
            .setTagForUnderAgeOfConsent(false)
            .build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // Runs only after the update succeeds, and its callback fires whether a form was
                // shown or not.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    activity
                ) { formError: FormError? ->
                    Logger.debug(
                        String.format("%s: %s", formError?.errorCode, formError?.message)
                    )
                    Logger.info(
                        "updateConsentInfo: can request: ${consentInformation.canRequestAds()}"
                    )
                    // A form error still reaches this check, so the callback runs whenever the
                    // stored status allows ads, even if the form failed.
                    if (consentInformation.canRequestAds()) {
                        Logger.info(
                            "updateConsentInfo: can request: if ${consentInformation.canRequestAds()}"
                        )
                        onCanRequestAds()
                    }
                }
            },
            { formError ->
                Logger.debug(
                    "${formError.errorCode}: ${formError.message}"
                )
            }
        )
    }
}
