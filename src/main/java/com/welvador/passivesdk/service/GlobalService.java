package com.welvador.passivesdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import app.coroutine.CoroutineTask;
import app.device.TelephonyFacade;

import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.csv.ZipCompressor;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.receiver.NetworkSwitchReceiver;
import com.welvador.passivesdk.receiver.ScreenStateReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The passive monitoring service. While it runs it holds the receivers Android delivers only to
 * registered ones (screen on, connectivity) and the data SIM's signal listener; syncPassiveData
 * uploads the stored samples.
 */
public class GlobalService extends Service {

    private static final String TAG = GlobalService.class.getSimpleName();
    private ScreenStateReceiver screenStateReceiver;
    private NetworkSwitchReceiver networkSwitchReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        SdkLogger.logInfo(TAG, "GlobalService created, registering receivers");
        screenStateReceiver = new ScreenStateReceiver();
        networkSwitchReceiver = new NetworkSwitchReceiver();
        registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(networkSwitchReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // the data SIM's listener keeps SimParameterCollector's common parameters (the signal a
        // capture takes) current
        new TelephonyFacade(this).registerDefaultDataSimCallback();
        new TelephonyFacade(this).listenForDataSim(new TelephonyFacade(this).getDefaultDataSimString(), false);
        PassiveSdkPreferences.getInstance(this).setReceiverRegistered(false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        SdkLogger.logInfo(TAG, "GlobalService destroyed, unregistering receivers");
        unregisterReceiver(screenStateReceiver);
        unregisterReceiver(networkSwitchReceiver);
        new TelephonyFacade(this).unregisterCallBackForAndroid10(this, null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Writes the rows that carry a device id as encoded CSV lines to a file, zips it, uploads the
     * zip to the upload server and deletes the rows whose line went up when the server reports
     * success; a row that writes no line stays. The upload blocks, and receivers call this on the
     * main thread, so it runs on the pool.
     */
    public static void syncPassiveData(Context context) {
        new CoroutineTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                upload(context);
                return null;
            }
        }.executeOnPool(new String[0]);
    }

    private static void upload(Context context) {
        try {
            List<PassiveData> rows = PassiveDataDbHelper.getInstance(context).getPassiveDataListForSync();
            if (rows.isEmpty()) {
                SdkLogger.logInfo(TAG, "syncPassiveData: no rows to sync");
                return;
            }
            File directory = CaptureController.getInstance().getCacheDirectory(context);
            File csvFile = null;
            List<PassiveData> written = new ArrayList<>();
            for (PassiveData row : rows) {
                long length = csvFile == null ? 0 : csvFile.length();
                csvFile = PassiveService.writePassiveDataSyncFile(context, row, csvFile);
                if (csvFile != null && csvFile.length() > length) {
                    written.add(row);
                }
            }
            if (csvFile == null) {
                return;
            }
            File zipFile = new ZipCompressor(new File[]{csvFile}, new File(directory, "PassiveDataZip.zip").getAbsolutePath()).compress();
            csvFile.delete();
            if (zipFile == null) {
                return;
            }
            StringBuilder response = new ServerApiClient(context).uploadFile(
                    PassiveManager.getInstance(context).getAlternateServerUrl() + "/rest/sync/passive", zipFile, zipFile.getName());
            zipFile.delete();
            if (response != null && response.toString().toLowerCase().contains("success")) {
                for (PassiveData row : written) {
                    PassiveDataDbHelper.getInstance(context).deleteRows("passive_data", new String[]{"id"},
                            new String[]{String.valueOf(row.getRecordId())});
                }
                PassiveManager.getInstance(context).setSyncTimeInPreferences();
                SdkLogger.logInfo(TAG, "syncPassiveData: uploaded " + written.size() + " rows");
            }
        } catch (Exception e) {
            SdkLogger.logError(TAG, "Exception in syncPassiveData() : " + e.getMessage());
        }
    }
}
