// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here: only the
// type that ConsentRequestParameters.Builder.setConsentDebugSettings takes.
package com.google.android.ump

class ConsentDebugSettings private constructor()
