// A stand-in for the results of Google Play services' identity-credentials binder calls in the version that
// identity.rpc was written for (not served; the served play-services-identity-credentials answers with other types):
// each result carries the Bundle of its answer.
package credentials

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

abstract class CredentialCallResult(val data: Bundle) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeBundle(data)
    }
}

private inline fun <T> creator(crossinline create: (Bundle) -> T, crossinline array: (Int) -> Array<T?>) =
    object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T = create(source.readBundle(Bundle::class.java.classLoader) ?: Bundle())
        override fun newArray(size: Int): Array<T?> = array(size)
    }

class CreateCredentialResult(data: Bundle) : CredentialCallResult(data) {
    companion object {
        @JvmField val CREATOR = creator(::CreateCredentialResult) { arrayOfNulls<CreateCredentialResult>(it) }
    }
}

class CredentialResult(data: Bundle) : CredentialCallResult(data) {
    companion object {
        @JvmField val CREATOR = creator(::CredentialResult) { arrayOfNulls<CredentialResult>(it) }
    }
}

class GetResult(data: Bundle) : CredentialCallResult(data) {
    companion object {
        @JvmField val CREATOR = creator(::GetResult) { arrayOfNulls<GetResult>(it) }
    }
}

class PendingIntentResult(data: Bundle) : CredentialCallResult(data) {
    companion object {
        @JvmField val CREATOR = creator(::PendingIntentResult) { arrayOfNulls<PendingIntentResult>(it) }
    }
}

class SignInResult(data: Bundle) : CredentialCallResult(data) {
    companion object {
        @JvmField val CREATOR = creator(::SignInResult) { arrayOfNulls<SignInResult>(it) }
    }
}
