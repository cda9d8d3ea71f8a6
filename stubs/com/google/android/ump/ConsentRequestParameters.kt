// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here. With no
// consent form to be had, the parameters of a request change nothing.
package com.google.android.ump

class ConsentRequestParameters private constructor() {

    class Builder {
        /**
         * This ignores its argument, unlike the UMP SDK, which keeps the settings for the request.
         */
        fun setConsentDebugSettings(consentDebugSettings: ConsentDebugSettings?): Builder = this

        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean): Builder = this

        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
