// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here. No consent
// form can be had, so consent is "not required", as in a region where no form applies.
package com.google.android.ump

import android.app.Activity

class ConsentInformation internal constructor() {

    private var infoUpdated = false

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus
        get() = PrivacyOptionsRequirementStatus.NOT_REQUIRED

    fun canRequestAds(): Boolean = infoUpdated

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccess: OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailure: OnConsentInfoUpdateFailureListener,
    ) {
        infoUpdated = true
        onConsentInfoUpdateSuccess.onConsentInfoUpdateSuccess()
    }

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}
