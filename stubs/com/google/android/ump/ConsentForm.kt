// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here: only the
// listener of a form's dismissal.
package com.google.android.ump

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
