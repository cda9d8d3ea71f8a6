// A stand-in for Google Play services' internal binder base (play-services-identity-credentials keeps its own under
// obfuscated names): the receiving side of a binder interface, as identity.rpc's stubs call it.
package ipc

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

abstract class BaseStub(descriptor: String?) : Binder(), IInterface {
    init {
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder = this

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code > LAST_CALL_TRANSACTION) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(interfaceDescriptor ?: "")
        return dispatchTransaction(code, data, reply, flags)
    }

    protected abstract fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean

    /** A call's data must hold nothing beyond what was read. */
    protected fun enforceNoDataAvail(data: Parcel) {
        val left = data.dataAvail()
        if (left > 0) throw BadParcelableException("Parcel data not fully consumed, unread size: $left")
    }
}
