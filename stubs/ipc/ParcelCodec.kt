// A stand-in for Google Play services' internal parcel helpers (play-services-identity-credentials keeps its own under
// obfuscated names): a nullable object is written after a presence flag, an interface as its binder.
package ipc

import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable

object ParcelCodec {
    @JvmStatic
    fun <T> readTyped(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() == 0) null else creator.createFromParcel(parcel)

    @JvmStatic
    fun writeTyped(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }

    @JvmStatic
    fun writeInterface(parcel: Parcel, value: IInterface?) {
        parcel.writeStrongBinder(value?.asBinder())
    }
}
