// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here. No consent
// or privacy options form can be had, so none is shown: each is dismissed at once, without an error.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    private var consentInformation: ConsentInformation? = null

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation =
        synchronized(this) {
            consentInformation ?: ConsentInformation().also { consentInformation = it }
        }

    @JvmStatic
    fun loadAndShowConsentFormIfRequired(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener,
    ) {
        onConsentFormDismissedListener.onConsentFormDismissed(null)
    }

    @JvmStatic
    fun showPrivacyOptionsForm(
        activity: Activity,
        onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener,
    ) {
        onConsentFormDismissedListener.onConsentFormDismissed(null)
    }
}
