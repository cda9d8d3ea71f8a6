/*
 * Binder interface for the five credential result callbacks. Its Stub takes incoming transactions,
 * reads a Status and a typed result from the parcel, and forwards them to the matching method,
 * which a subclass supplies.
 */
package identity.rpc;

import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;

import credentials.CreateCredentialResult;
import credentials.CredentialResult;
import credentials.GetResult;
import credentials.PendingIntentResult;
import credentials.SignInResult;

/**
 * Each method receives the call's Status together with the result object of its kind.
 */
public interface ICredentialCallbacks extends IInterface {
    void onCreateResult(Status status, CreateCredentialResult response);

    void onCredentialResult(Status status, CredentialResult response);

    void onGetResult(Status status, GetResult response);

    void onPendingIntentResult(Status status, PendingIntentResult response);

    void onSignInResult(Status status, SignInResult response);

    public static abstract class Stub extends ipc.BaseStub implements ICredentialCallbacks {
        public Stub() {
            // The descriptor passed to the base stub names the interface that this binder answers
            // to.
            super("com.google.android.gms.identitycredentials.internal.IIdentityCredentialCallbacks");
        }

        // Each transaction code carries a status followed by its result object.
        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            // The wire codes, not the order in which the methods are declared, fix the mapping: 1
            // create, 2 credential, 3 pending intent, 4 sign-in, 5 get.
            switch (code) {
                case 1:
                    // The Status is read before the result, so the sender must write them in that
                    // same order.
                    Status status = (Status) ipc.ParcelCodec.readTyped(data, Status.CREATOR);
                    CreateCredentialResult response = (CreateCredentialResult) ipc.ParcelCodec.readTyped(data, CreateCredentialResult.CREATOR);
                    // Runs only after both values are read and before the callback is invoked.
                    enforceNoDataAvail(data);
                    onCreateResult(status, response);
                    break;
                case 2:
                    Status status2 = (Status) ipc.ParcelCodec.readTyped(data, Status.CREATOR);
                    CredentialResult response2 = (CredentialResult) ipc.ParcelCodec.readTyped(data, CredentialResult.CREATOR);
                    enforceNoDataAvail(data);
                    onCredentialResult(status2, response2);
                    break;
                case 3:
                    Status status3 = (Status) ipc.ParcelCodec.readTyped(data, Status.CREATOR);
                    PendingIntentResult response3 = (PendingIntentResult) ipc.ParcelCodec.readTyped(data, PendingIntentResult.CREATOR);
                    enforceNoDataAvail(data);
                    onPendingIntentResult(status3, response3);
                    break;
                case 4:
                    Status status4 = (Status) ipc.ParcelCodec.readTyped(data, Status.CREATOR);
                    SignInResult response4 = (SignInResult) ipc.ParcelCodec.readTyped(data, SignInResult.CREATOR);
                    enforceNoDataAvail(data);
                    onSignInResult(status4, response4);
                    break;
                case 5:
                    Status status5 = (Status) ipc.ParcelCodec.readTyped(data, Status.CREATOR);
                    GetResult response5 = (GetResult) ipc.ParcelCodec.readTyped(data, GetResult.CREATOR);
                    enforceNoDataAvail(data);
                    onGetResult(status5, response5);
                    break;
                default:
                    // An unknown code returns false, so the transaction is reported as not
                    // handled.
                    return false;
            }
            // Each of the five known codes is reported as handled after its callback returns.
            return true;
        }
    }
}
