// A stand-in for Google's User Messaging Platform SDK (com.google.android.ump), which is not served here.
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
