/*
 * Keeps one process-wide binder that binds to DataCollectionService and relays its remote
 * callbacks to a local DataCollectionCallBack. doBindService stores the callback and starts a bind
 * only if none is pending. When the connection reports in, onServiceConnected wraps the service
 * binder as RegisterCallbackInterface and registers the iCallBackAidlInterface stub, whose four
 * methods forward each event to the stored callback. The callback, stub and remote interface are
 * shared fields, so a later doBindService swaps the receiver for all events. doUnbindService
 * releases the bind so that the next doBindService binds afresh.
 */
package com.welvador.callback;

import app.callback.CallBackAidlInterface;
import app.callback.RegisterCallbackInterface;
import app.feedback.service.DataCollectionService;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public class CommonServiceBinder {

    private String TAG = CommonServiceBinder.class.getSimpleName();
    private Context mContext;

    private RegisterCallbackInterface iRegisterCallback;
    private boolean mIsBound = false;
    private DataCollectionServiceConnection dataCollectionServiceConnection;
    private DataCollectionCallBack dataCollectionCallBack;
    /**
     * Created on the first getInstance call and never replaced; later calls ignore their Context
     * argument.
     */
    private static CommonServiceBinder instance;

    private CommonServiceBinder(Context context) {
        // Keeps the application context rather than the passed one, so bind and unbind both run on
        // one context that outlives any caller.
        this.mContext = context.getApplicationContext();
    }

    public static CommonServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new CommonServiceBinder(context);
        }
        return instance;
    }

    public void doBindService(Context context, DataCollectionCallBack dataCollectionCallBack) {
        try {
            SdkActiveLogging.i(TAG, "Going to bind service");

            // Stored before any bind, so a callback passed here receives events even when the
            // service is already connected.
            this.dataCollectionCallBack = dataCollectionCallBack;
            // While the connection object is non-null, no second bind is made. It is cleared only
            // in doUnbindService.
            if (dataCollectionServiceConnection == null) {
                SdkActiveLogging.i(TAG, "Binding service");
                dataCollectionServiceConnection = new DataCollectionServiceConnection();
                Intent i = new Intent(mContext, DataCollectionService.class);
                mContext.bindService(i, dataCollectionServiceConnection, Context.BIND_AUTO_CREATE);
            }

            // Both fields are set after the first connection, and doUnbindService does not clear
            // iRegisterCallback. From then on, this branch registers the stub at once through the
            // stored proxy.
            if (iRegisterCallback != null && iCallBackAidlInterface != null) {
                iRegisterCallback.register(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            }

        } catch (RemoteException e) {
            SdkActiveLogging.e(TAG, "Exception: onPostExecute() :" + e.getMessage());
        }
    }

    /**
     * The remote side calls these methods, and each forwards to whatever dataCollectionCallBack
     * holds at that moment. onComplete, onFailure and getActiveTestValuePerSecond catch and log
     * any exception from the callback, including one from a null callback; onProgress does not.
     */
    CallBackAidlInterface.Stub iCallBackAidlInterface = new CallBackAidlInterface.Stub() {
        @Override
        public void onComplete(String value) throws RemoteException {
            try {
                dataCollectionCallBack.onResult(value);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in onComplete() :" + e.getMessage());
            }
        }

        @Override
        public void onProgress(final String Status, final int percent) throws RemoteException {
            dataCollectionCallBack.onSpeedTestStatus(Status, percent);
        }

        @Override
        public void onFailure(String response) throws RemoteException {
            try {
                dataCollectionCallBack.onResponse(response);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in onFailure() :" + e.getMessage());
            }

        }

        @Override
        public void getActiveTestValuePerSecond(String value) throws RemoteException {
            try {
                dataCollectionCallBack.onResultPerSecond(value);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in getActiveTestValuePerSecond() :" + e.getMessage());
            }
        }
    };

    /**
     * Clearing the connection object lets the next doBindService bind again. If unbindService
     * throws, the error is logged and the object stays set.
     */
    public void doUnbindService() {
        try {
            SdkActiveLogging.i(TAG, "Unbinding service");
            if (dataCollectionServiceConnection != null) {
                mIsBound = false;
                mContext.unbindService(dataCollectionServiceConnection);
                dataCollectionServiceConnection = null;
            }
        } catch (Exception e) {
            SdkActiveLogging.e(TAG, "Exception in doUnbindService : " + e.getMessage());
        }
    }

    class DataCollectionServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                SdkActiveLogging.i(TAG, "Service is connected now");
                // This registration runs on every connect, including a reconnect after
                // onServiceDisconnected, since Android delivers it again through this same
                // connection object.
                mIsBound = true;
                iRegisterCallback = RegisterCallbackInterface.Stub.asInterface(service);
                iRegisterCallback.register(iCallBackAidlInterface);
                setRegisterCallback(iRegisterCallback);
                setCallBackAidlInterface(iCallBackAidlInterface);
            } catch (Exception e) {
                SdkActiveLogging.e(TAG, "Exception in onServiceConnected() :" + e.getMessage());
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag changes; the bind stays in place, and the stored proxy and stub are
            // kept.
            mIsBound = false;
        }

    }

    public CallBackAidlInterface.Stub getCallBackAidlInterface() {
        return iCallBackAidlInterface;
    }

    public DataCollectionCallBack getDataCollectionCallBack() {
        return dataCollectionCallBack;
    }

    public RegisterCallbackInterface getRegisterCallback() {
        return iRegisterCallback;
    }

    public void setCallBackAidlInterface(CallBackAidlInterface.Stub iCallBackAidlInterface) {
        this.iCallBackAidlInterface = iCallBackAidlInterface;
    }

    public void setDataCollectionCallBack(DataCollectionCallBack dataCollectionCallBack) {
        this.dataCollectionCallBack = dataCollectionCallBack;
    }

    public void setRegisterCallback(RegisterCallbackInterface iRegisterCallback) {
        this.iRegisterCallback = iRegisterCallback;
    }
}
