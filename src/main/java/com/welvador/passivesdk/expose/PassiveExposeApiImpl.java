/*
 * Implements the passive SDK's public API for callers that pass a Context on every call, and keeps
 * no context of its own. Every public method calls setFeedbackSync(false) on PassiveManager early.
 * Each then either calls PassiveSdkManager directly, or applies its own permission test and
 * broadcasts an explicit intent to GlobalRemoteReceiver. startPassive and uploadFeedbackData defer
 * their work by 5000 ms through a Handler on the calling thread, and getDeviceID may block for
 * 3000 ms while the remote side sets up the id. Errors are rethrown as SdkWrapperException, except
 * those raised inside the delayed runnables.
 */
package com.welvador.passivesdk.expose;

import app.device.TelephonyFacade;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.expose.Config;
import com.welvador.expose.PassiveExposeApi;
import com.welvador.feedback.holder.CallbackResponseMessage;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.PassiveSdkManager;
import com.welvador.passivesdk.error.SdkWrapperException;
import com.welvador.passivesdk.receiver.GlobalRemoteReceiver;
import com.welvador.passivesdk.service.SdkLogger;

public class PassiveExposeApiImpl extends PassiveExposeApi {

    private String logTag = PassiveExposeApiImpl.class.getSimpleName();


    @Override
    public void exposeFiles(Context c) throws SdkWrapperException {
        try {
            // The whole body is the feedback-sync reset that every public method here performs
            // first.
            PassiveManager.getInstance(c).setFeedbackSync(false);
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }


    }

    @Override
    public String getDeviceID(Context context) throws SdkWrapperException {

        String deviceId = null;
        try {
            // This call gets the raw context, before the null check below. When context is null
            // and this call returns, the lookup is skipped, deviceId stays null, and it becomes
            // the empty string further down.
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null) {
                Context actualContext = context;
                if (context != null) {
                    actualContext = context.getApplicationContext();
                }

                deviceId = PassiveSdkManager.getInstance(actualContext).getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    // no device id yet: ask the remote process for it, then read it again
                    SdkLogger.logInfo(logTag, "Going to get device id from remote process");
                    // Without permissions no broadcast is sent and no wait happens, so the second
                    // read runs at once.
                    if (hasRequiredPermissions(actualContext)) {
                        Intent intent = new Intent(actualContext, GlobalRemoteReceiver.class);
                        intent.setAction("com.welvador.passivesdk.receiver.ACTION_INITIALIZE_DEVICE_ID");
                        sendBroadcastSafely(actualContext, intent);
                        // The calling thread blocks for 3000 ms while the broadcast is handled.
                        // The second read can still be empty.
                        Thread.sleep(3000);
                    } else {
                        SdkLogger.logInfo(logTag, "getDeviceID: Permissions are not granted");
                    }
                    deviceId = PassiveSdkManager.getInstance(actualContext).getDeviceId();
                }
            }
        } catch (Exception e) {
            // The interrupt status is re-asserted only for an InterruptedException from the
            // sleep above.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            throw new SdkWrapperException(e);
        }
        // Callers always get a non-null string, because a null id is turned into the empty string.
        if (deviceId == null) {
            deviceId = "";
        }
        SdkActiveLogging.i(logTag, "Device id for expose : " + deviceId);
        return deviceId;
    }

    @Override
    public SpeedTestData getLastSpeedTestResult(Context context) throws Exception {
        try {
            SdkActiveLogging.i(logTag, "Getting last updated average DL rate and average UL rate");
            PassiveManager.getInstance(context).setFeedbackSync(false);
            SpeedTestData speedTestData = null;
            Context actualContext = context;
            if (context != null) {
                actualContext = context.getApplicationContext();
            }
            // The result is returned just as PassiveSdkManager gives it, with no null check or
            // conversion here.
            speedTestData = PassiveSdkManager.getInstance(actualContext).getLastSpeedTestResult();
            return speedTestData;
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public String getSdkVersionName(Context context) throws Exception {
        String sdkVersionName;
        try {
            if (context != null) {
                context = context.getApplicationContext();
            }
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // The version is a constant; the context serves only for the feedback-sync reset.
            sdkVersionName = "2.1.0";
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
        return sdkVersionName;
    }

    @Override
    public void getSignalStrengthQualityInfo(Context c, NetworkSignalParamCallBack networkSignalParamCallBack) throws Exception {
        try {
            PassiveManager.getInstance(c).setFeedbackSync(false);
            // Here the raw context goes to both singletons and to setNetworkSignalCallback,
            // without first being turned into the application context.
            PassiveSdkManager.getInstance(c).setNetworkSignalCallback(c,networkSignalParamCallBack);
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void removeCallBacks(Context context) throws Exception {
        try {
            SdkActiveLogging.i(logTag, "Removing all callbacks");
            PassiveManager.getInstance(context).setFeedbackSync(false);
            Context actualContext = context;
            if (context != null) {
                actualContext = context.getApplicationContext();
            }
            // Removing callbacks is done by unbinding PassiveSdkManager's service.
            PassiveSdkManager.getInstance(actualContext).unbindService();
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void setConfiguration(Context context, Config configuration) throws SdkWrapperException {

        try {
            SdkLogger.logInfo(logTag, "setConfiguration: Set custom configuration");
            PassiveManager.getInstance(context).setFeedbackSync(false);
            // A null context makes the call do nothing beyond the feedback-sync reset.
            if (context != null) {
                context = context.getApplicationContext();
                // buildFinalConfig copies only enableLogging and logLevel.
                // NetvelocityExposeApiImpl.setLoggingConfiguration sends the same
                // ACTION_SET_CONFIG action with the same bundle layout, but also copies
                // enableActiveLogging and toWriteLogFiles.
                Config finalConfig = buildFinalConfig(configuration);
                Bundle bundle = new Bundle();
                bundle.putParcelable("configuration", finalConfig);

                if (hasRequiredPermissions(context)) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_SET_CONFIG");
                    intent.putExtra("initConfig", bundle);
                    sendBroadcastSafely(context, intent);
                } else {
                    SdkLogger.logInfo(logTag, "setConfiguration: Permissions are not granted");
                }
            }

        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void startPassive(final Context k) throws SdkWrapperException {

        try {
            SdkLogger.logInfo(logTag, "Going to start passive capturing");
            PassiveManager.getInstance(k).setFeedbackSync(false);
            // This runs synchronously before the delay is scheduled. When no id exists yet and
            // permissions are held, the caller blocks for at least 3000 ms, and the device-id
            // broadcast goes out before the start broadcast. The returned id is discarded.
            getDeviceID(k);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one. Android throws otherwise, and the catch below wraps that exception.
            // The start intent goes out 5000 ms later, with permissions checked at that moment
            // rather than now.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Exceptions inside the runnable are only logged, because startPassive has
                    // already returned to its caller by then.
                    try {
                        SdkLogger.logInfo(logTag, "Going to start passive capturing inside Handler");
                        if (k != null) {
                            Context actualContext = k.getApplicationContext();

                            if (hasRequiredPermissions(actualContext)) {
                                Intent intent = new Intent(actualContext, GlobalRemoteReceiver.class);
                                intent.setAction("com.welvador.passivesdk.receiver.ACTION_START_PASSIVE");
                                sendBroadcastSafely(actualContext, intent);
                            } else {
                                SdkLogger.logInfo(logTag, "startPassive: Permissions are not granted");
                            }
                        }
                    } catch (Exception e) {
                        SdkLogger.logError(logTag, "Exception in startPassive() : " + e.getMessage());
                    }

                }
            }, 5000);
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void startSpeedTest(Context context, Config configuration, DataCollectionCallBack dataCollectionCallBack) throws Exception {
        try {
            Context actualContext = context;
            if (context != null) {
                actualContext = context.getApplicationContext();
            }
            PassiveManager.getInstance(actualContext).setFeedbackSync(false);
            // Permission and network failures are thrown inside the try and wrapped again by the
            // catch below, so the caller's exception has another SdkWrapperException as its cause.
            if (!hasRequiredPermissions(actualContext)) {
                SdkActiveLogging.i(logTag, "Permissions are not granted ");
                throw new SdkWrapperException(new Exception("Permission not granted"));
            }
            TelephonyFacade telephonyFacade = new TelephonyFacade(actualContext);
            boolean isConnected = telephonyFacade.isNetworkConnected();
            if (isConnected) {
                SdkActiveLogging.i(logTag, "Going to start Speed test");
                // configuration is passed on unchanged, without going through buildFinalConfig,
                // together with the caller's callback.
                PassiveSdkManager.getInstance(actualContext).startConfigCollection(configuration, dataCollectionCallBack, actualContext);
            } else {
                SdkActiveLogging.i(logTag, "Test is not started, network not available");
                throw new SdkWrapperException(new Exception("Network not available"));
            }
        } catch (Exception e) {
            SdkActiveLogging.e(logTag, "Exception in startSpeedTest ");
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void stopPassive(Context context) throws SdkWrapperException {
        try {
            SdkLogger.logInfo(logTag, "Going to stop capturing");
            PassiveManager.getInstance(context).setFeedbackSync(false);
            if (context != null) {
                context = context.getApplicationContext();
                if (hasRequiredPermissions(context)) {
                    Intent intent = new Intent(context, GlobalRemoteReceiver.class);
                    intent.setAction("com.welvador.passivesdk.receiver.ACTION_STOP_PASSIVE");
                    sendBroadcastSafely(context, intent);
                } else {
                    SdkLogger.logInfo(logTag, "stopPassive: Permissions are not granted");
                }
            }

        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void stopSpeedTest(Context context) throws Exception {

        try {
            SdkLogger.logInfo(logTag, "Going to stop speed test");
            PassiveManager.getInstance(context).setFeedbackSync(false);
            Context actualContext = context;
            if (context != null) {
                actualContext = context.getApplicationContext();
            }
            // Stopping a speed test is done by restarting the SDK through PassiveSdkManager;
            // nothing is sent to GlobalRemoteReceiver.
            PassiveSdkManager.getInstance(actualContext).restartSdk();
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    @Override
    public void uploadFeedbackData(final Context k, final String feedbackJson, final DataCollectionCallBack m) throws Exception {
        try {
            SdkActiveLogging.i(logTag, "Going to start capturing for Feedback");
            PassiveManager.getInstance(k).setFeedbackSync(false);
            // A null feedbackJson is reported twice: m first receives a Failure response as JSON,
            // and then the method throws.
            if (feedbackJson != null) {
                // Permissions are checked now, before the delay, unlike startPassive, which checks
                // them inside its runnable.
                if (hasRequiredPermissions(k)) {
                    // Collection starts 5000 ms later on the calling thread's Looper. A failure to
                    // start is logged and sent to m as a Failure response; otherwise m gets the result.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Context actualContext;
                            if (k != null) {
                                actualContext = k.getApplicationContext();
                            } else {
                                // A null k is handed on as null to PassiveSdkManager.getInstance.
                                actualContext = k;
                            }
                            try {
                                PassiveSdkManager.getInstance(actualContext).startDataCollection(feedbackJson, m, null);
                            } catch (Exception e) {
                                SdkActiveLogging.e(logTag, "Exception in uploadFeedbackData : " + e.getMessage());
                                if (m != null) {
                                    CallbackResponseMessage failureMessage = new CallbackResponseMessage();
                                    failureMessage.setStatus("Failure");
                                    failureMessage.setReason(String.valueOf(e.getMessage()));
                                    // String.valueOf turns a null exception message into the text
                                    // "null", so setReason always receives a string.
                                    m.onResponse(new Gson().toJson(failureMessage));
                                }
                            }
                        }
                    }, 5000);
                } else {
                    SdkActiveLogging.i(logTag, "Permissions are not granted ");
                    throw new SdkWrapperException(new Exception("Permission not granted"));
                }
            } else {
                SdkActiveLogging.i(logTag, "Throwing exception as FeedBack can not be null");
                CallbackResponseMessage callbackResponseMessage = new CallbackResponseMessage();
                callbackResponseMessage.setStatus("Failure");
                callbackResponseMessage.setReason("FeedBack data can not be null");
                m.onResponse(new Gson().toJson(callbackResponseMessage));
                throw new SdkWrapperException(new Exception("FeedBack data can not be null"));
            }
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    /**
     * Same wrapper as in NetvelocityExposeApiImpl: any exception from sendBroadcast comes back as
     * SdkWrapperException.
     */
    private void sendBroadcastSafely(Context context, Intent intent) throws SdkWrapperException {
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            throw new SdkWrapperException(e);
        }
    }

    /**
     * Copies only enableLogging and logLevel into a new Config within one try block. If
     * getLogLevel throws, the result keeps the copied logging flag and the default log level. A
     * null argument gives a default Config after an error log.
     */
    private Config buildFinalConfig(Config config) {

        Config finalConfig = new Config();
        try {
            if (config != null) {
                finalConfig.setEnableLogging(config.isEnableLogging());
                finalConfig.setLogLevel(config.getLogLevel());
            } else {
                SdkLogger.logError(logTag, "setConfiguration(): Configuration is not defined");
            }


        } catch (Exception ex) {
            SdkLogger.logError(logTag, "Exception in getFinalConfig : " + ex.getMessage());
        }
        return finalConfig;
    }

    /**
     * Returns true only when READ_PHONE_STATE is granted, the device runs API 21 (Lollipop) or
     * later, and either ACCESS_FINE_LOCATION is granted or PassiveManager reports
     * isFromFeedbackSyncSet. For example, fine location denied, feedback flag set and phone state
     * granted on API 30 gives true, while phone state denied gives false whatever else holds. A
     * null context returns false without throwing, and failures inside the checks are wrapped in
     * SdkWrapperException.
     */
    private boolean hasRequiredPermissions(Context c) throws SdkWrapperException {
        boolean res = false;

        if (c != null) {
            try {
                c = c.getApplicationContext();
                PackageManager packageManager = c.getPackageManager();
                int selfPermission = packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION", c.getPackageName());
                int coarseLocationPermission = packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION", c.getPackageName());
                int readPhoneStatePermission = packageManager.checkPermission("android.permission.READ_PHONE_STATE", c.getPackageName());
                boolean isApiLevelSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                if ((selfPermission == PackageManager.PERMISSION_GRANTED || PassiveManager.getInstance(c).isFromFeedbackSyncSet()) && (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED && isApiLevelSupported)) {
                    res = true;
                }
            } catch (Exception ex) {
                throw new SdkWrapperException(ex);
            }
        }
        return res;
    }
}
