package app.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback the bound DataCollectionService reports to (implemented by CommonServiceBinder): test
 * progress, the final result and the status message. The service runs in the app's process, so
 * the binder is the local object itself (no transaction code).
 */
public interface CallBackAidlInterface extends IInterface {

    void onComplete(String value) throws RemoteException;

    void onProgress(String status, int percent) throws RemoteException;

    void onFailure(String response) throws RemoteException;

    void getActiveTestValuePerSecond(String value) throws RemoteException;

    abstract class Stub extends Binder implements CallBackAidlInterface {
        private static final String DESCRIPTOR = "app.callback.CallBackAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static CallBackAidlInterface asInterface(IBinder binder) {
            return binder == null ? null : (CallBackAidlInterface) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
