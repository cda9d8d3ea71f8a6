/*
 * Binder interface for asking for a credential. asInterface gives either the local implementation
 * or a Proxy that writes the callback and the request into a parcel and sends them as transaction
 * 1.
 */
package identity.rpc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

public interface ICredentialService extends IInterface {
    void getCredential(ICredentialCallbacks callback, GetCredentialRequest request);

    public static abstract class Stub extends ipc.BaseStub implements ICredentialService {
        protected Stub() {
            super(null);
        }

        /**
         * A null binder gives null. A local object that already implements the interface is
         * returned directly, and anything else gets wrapped in a Proxy.
         */
        public static ICredentialService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // The lookup uses the service descriptor, so an in-process implementation is used
            // without going through a parcel.
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
            if (queryLocalInterface instanceof ICredentialService) {
                return (ICredentialService) queryLocalInterface;
            }
            return new Proxy(binder);
        }

        public static class Proxy extends ipc.BaseProxy implements ICredentialService {
            Proxy(IBinder remote) {
                super(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
            }

            @Override
            public void getCredential(ICredentialCallbacks callback, GetCredentialRequest request) {
                // The callback is written before the request, and the receiving side must read
                // them in that order.
                Parcel d = obtainData();
                ipc.ParcelCodec.writeInterface(d, callback);
                ipc.ParcelCodec.writeTyped(d, request);
                // Sent as transaction code 1 with no reply parcel, so results come back only
                // through the callback.
                transactOneway(1, d);
            }
        }
    }
}
