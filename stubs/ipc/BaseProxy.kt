// A stand-in for Google Play services' internal binder base (play-services-identity-credentials keeps its own under
// obfuscated names): the calling side of a binder interface, as identity.rpc's proxies call it.
package ipc

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

open class BaseProxy(private val remote: IBinder, private val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    /** A call's data, headed by the interface's descriptor. */
    protected fun obtainData(): Parcel = Parcel.obtain().apply { writeInterfaceToken(descriptor) }

    /** Sends a call that has no answer. */
    protected fun transactOneway(code: Int, data: Parcel) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY)
        } finally {
            data.recycle()
        }
    }
}
