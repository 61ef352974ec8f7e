package com.welvador.link.quadaren.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.passivedata.PassiveData;

import java.io.File;
import java.io.IOException;

/**
 * Service bound (in-process) while a call is analysed: it keeps location updates running, and
 * writes a call's stored samples as encoded CSV lines for the call's upload.
 */
public class PassiveService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public PassiveService getService() {
            return PassiveService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void initialize() {
        LocationTracker.getInstance(getApplicationContext()).startLocationUpdates(getApplicationContext());
    }

    public void stopListening() {
        LocationTracker.getInstance(getApplicationContext()).stopLocationUpdates();
    }

    public void release() {
        stopSelf();
    }

    /** Appends the sample to the passive data file (created on the first row, file == null). */
    public static File writePassiveDataFile(Context context, PassiveData passiveData, File file) throws IOException {
        String line = passiveData.encodeData(context, passiveData.toCsv(context, passiveData.getRequester(), passiveData.getNetworkType()));
        File folder = file != null ? file.getParentFile() : CaptureController.getInstance().getCacheDirectory(context);
        return line == null ? file : PassiveManager.writePassiveDataToFolder(context, "PassiveData_", line, folder);
    }

    /** Same, into the synchronise file used while the passive data file is being prepared. */
    public static File writePassiveDataSyncFile(Context context, PassiveData passiveData, File file) throws IOException {
        String line = passiveData.encodeData(context, passiveData.toCsv(context, passiveData.getRequester(), passiveData.getNetworkType()));
        File folder = file != null ? file.getParentFile() : CaptureController.getInstance().getCacheDirectory(context);
        return line == null ? file : PassiveManager.writePassiveDataToFileForSynchronise(context, "PassiveData_", line, folder);
    }
}
