package app.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder of DataCollectionService: the client registers its CallBackAidlInterface, starts the
 * sync, and the speed test reports progress, result and completion through it. Like the callback,
 * it is used in the app's process only (the binder is the local object).
 */
public interface RegisterCallbackInterface extends IInterface {

    void register(CallBackAidlInterface callback) throws RemoteException;

    void unregister(String message) throws RemoteException;

    void notifyStart() throws RemoteException;

    void onComplete(String status, String reason, String message) throws RemoteException;

    void onResult(String responseValue) throws RemoteException;

    void onProgress(String state, int progress) throws RemoteException;

    abstract class Stub extends Binder implements RegisterCallbackInterface {
        private static final String DESCRIPTOR = "app.callback.RegisterCallbackInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RegisterCallbackInterface asInterface(IBinder binder) {
            return binder == null ? null : (RegisterCallbackInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
