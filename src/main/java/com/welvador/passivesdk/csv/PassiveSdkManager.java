package com.welvador.passivesdk.csv;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.expose.Config;
import com.welvador.passivesdk.db.DeviceInfoDao;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.profile.ProfilePreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;

import app.customercare.CustomerCareManager;
import app.database.TestHistoryStore;
import app.feedback.capture.FeedbackPrefs;
import app.speedtest.SpeedTester;

/**
 * What GlobalRemoteReceiver and the exposed APIs hand on: start/stop of passive monitoring,
 * settings, device id, profile, customer care, manual upload, and the speed test and feedback
 * collections.
 */
public class PassiveSdkManager {

    private static final String TAG = PassiveSdkManager.class.getSimpleName();
    private static PassiveSdkManager instance;
    private final Context context;
    private NetworkSignalParamCallBack networkSignalParamCallBack;

    private PassiveSdkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PassiveSdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new PassiveSdkManager(context);
        }
        return instance;
    }

    public String getDeviceId() {
        return PassiveSdkPreferences.getInstance(context).getDeviceId(context);
    }

    public void upgradeDeviceId() {
        PassiveManager.getInstance(context).checkDeviceRegistration(context);
    }

    /**
     * The host app's start: marks the service as started by the app (every capture checks it) and
     * starts the 15-minute alarm and GlobalService.
     */
    public void onStartPassive(Context context, boolean isRapidPassiveEnable) {
        SdkLogger.logInfo(TAG, "onStartPassive: rapid passive " + isRapidPassiveEnable);
        PassiveSdkPreferences.getInstance(context).setServiceStartedManually2(true);
        PassiveSdkPreferences.getInstance(context).setRapidPassiveEnable(isRapidPassiveEnable);
        PassiveManager.getInstance(context).startGlobalService();
    }

    public void onStopPassive(Context context) {
        SdkLogger.logInfo(TAG, "onStopPassive");
        PassiveManager.getInstance(context).stopGlobalService();
        PassiveSdkPreferences.getInstance(context).setServiceStartedManually2(false);
    }

    public void onSettingsChanged(Intent intent, Context context) {
        PassiveSdkPreferences.getInstance(context).savePassiveOptionsInPreference(context,
                intent.getBooleanExtra("dissable_passive_setting_battery_less", false),
                intent.getBooleanExtra("disable_passive_setting_on_roaming", false),
                intent.getBooleanExtra("store_passive_setting_data_sync_on_wifi", false),
                intent.getBooleanExtra("store_rapid_passive_setting", false));
    }

    public void onDeviceIdIntent(Intent intent, Context context) {
        String deviceId = intent.getStringExtra("deviceId");
        if (PassiveManager.getInstance(context).isValidString(deviceId)) {
            PassiveSdkPreferences.getInstance(context).setDeviceId2(context, deviceId);
            DeviceInfoDao.getInstance(context).insertCombination(deviceId, intent.getStringExtra("CurrentRegisteredCombination"));
            PassiveManager.getInstance(context).updatePassiveDataDeviceId(deviceId);
        }
    }

    public void onProfileIntent(Intent intent, Context context) {
        String profileJson = intent.getStringExtra("profileJson");
        if (profileJson != null) {
            ProfilePreferences.getInstance(context).saveConfig(profileJson);
            PassiveManager.getInstance(context).setPassiveProfile(profileJson);
        }
    }

    public void onCustomerCareIntent(Intent intent, Context context) {
        CustomerCareManager customerCareManager = CustomerCareManager.getInstance(context);
        customerCareManager.setNotificationId(intent.getStringExtra("notificationid"));
        customerCareManager.syncCustomerCareData(customerCareManager.getCustomerCareJson());
    }

    public void captureCustomerCareHotLine() {
        CustomerCareManager customerCareManager = CustomerCareManager.getInstance(context);
        customerCareManager.syncCustomerCareData(customerCareManager.getCustomerCareJson());
    }

    public void uploadPassiveDataManually(Context context) {
        GlobalService.syncPassiveData(context);
    }

    public void setNetworkSignalCallback(Context context, NetworkSignalParamCallBack callBack) {
        this.networkSignalParamCallBack = callBack;
    }

    public void startConfigCollection(Config config, DataCollectionCallBack callBack, Context context) {
        startTestCollection(config, callBack, context, null);
    }

    public void startTestCollection(Config config, DataCollectionCallBack callBack, Context context, String testNotificationId) {
        CommonServiceBinder.getInstance(context).doBindService(context, callBack);
        SpeedTester.getInstance(context).startTest(config, context, testNotificationId);
    }

    public void restartSdk() {
        SpeedTester.getInstance(context).stopTestManually();
    }

    public void startDataCollection(String feedbackJson, DataCollectionCallBack callBack, String feedbackId) {
        FeedbackPrefs.getInstance(context).setFeedbackJson(feedbackJson);
        FeedbackPrefs.getInstance(context).setFeedbackDataId(feedbackId);
        CommonServiceBinder.getInstance(context).doBindService(context, callBack);
        // Once the service is connected (waited for as SpeedTester does), it stores and syncs
        // the feedback and reports through the callback.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                CommonServiceBinder.getInstance(context).getRegisterCallback().notifyStart();
            } catch (Exception e) {
                SdkLogger.logError(TAG, "Exception in startDataCollection() : " + e.getMessage());
            }
        }, 5000);
    }

    public void unbindService() {
        CommonServiceBinder.getInstance(context).doUnbindService();
    }

    /**
     * The averages kept by TestHistoryStore.insertAvgDlUlData, or null before the first test.
     */
    public SpeedTestData getLastSpeedTestResult() {
        try (Cursor cursor = TestHistoryStore.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT avg_dl_rate, avg_ul_rate FROM table_last_avg_dl_ul", null)) {
            if (cursor.moveToFirst()) {
                SpeedTestData speedTestData = new SpeedTestData();
                speedTestData.setAvgDlRate(cursor.getDouble(0));
                speedTestData.setAvgUlRate(cursor.getDouble(1));
                return speedTestData;
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in getLastSpeedTestResult() : " + e.getMessage());
        }
        return null;
    }
}
