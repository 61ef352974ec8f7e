/*
 * Starts the passive monitoring service once the host application has flagged a manual start and
 * the required permissions are present. getInstance must be called first, because it stores the
 * context that startMonitoring and connectToGlobalService read from a static field.
 * startMonitoring records the start time, obtains the QuadaRenHelper instance and hands over to
 * connectToGlobalService. That method starts GlobalService only when it is not already running,
 * and picks a random sync time first if none was ever stored. It then marks passive capture as
 * enabled and stores the current network type.
 */
package com.welvador.passivesdk.passivedata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.GlobalService;
import com.welvador.passivesdk.service.SdkLogger;
import app.analytics.data.QuadaRenHelper;
import app.device.TelephonyFacade;

public final class MonitoringStarter {
    private final String logTag = MonitoringStarter.class.getSimpleName();

    private static MonitoringStarter instance;
    /**
     * Shared by every caller and replaced on each getInstance call, so the most recently passed
     * context is the one used.
     */
    private static Context appContext;

    private MonitoringStarter() {

    }

    public static MonitoringStarter getInstance(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new MonitoringStarter();
        }
        return instance;
    }

    /*
     * This method starts the monitoring
     */
    public void startMonitoring() {
        try {
            // Without the manual-start flag the method stops here and nothing, not even the start
            // time, is written.
            boolean isServiceStartedManually = PassiveSdkPreferences.getInstance(appContext).isServiceStartedManually2();
            if (!isServiceStartedManually) {
                SdkLogger.logInfo(logTag, "Service starter event not received form parent application yet");
                return;
            }

            // The permission check needs a context; a null one is treated as not granted.
            boolean isPermissionGranted = appContext != null && PassiveManager.getInstance(appContext).hasRequiredPermissions();
            if (isPermissionGranted) {
                Long currentTime = System.currentTimeMillis();
                try {
                    PassiveSdkPreferences.getInstance(appContext).setPassiveStartTime(currentTime);
                } catch (Exception e) {
                    SdkLogger.logError(logTag, "Exception updatePassiveStartedOn() : " + e.getMessage());
                }
                QuadaRenHelper.getInstance(appContext);
                connectToGlobalService(GlobalService.class);
            } else {
                SdkLogger.logInfo(logTag, "startMonitoring: Permissions are not granted");
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception startMonitoring() : " + e.getMessage());
        }
    }

    private void connectToGlobalService(Class<?> globalServiceClass) {
        try {
            // A null result means the service is not running, which is the only case where it gets
            // started.
            ComponentName globalServiceRunningCPN = PassiveManager.getRunningService(appContext, globalServiceClass.getName());
            SdkLogger.logInfo(logTag, "Connecting to Global service");
            if (globalServiceRunningCPN == null) {
                // A stored last sync time of 0 means none was ever set, so a new random sync slot
                // is chosen only on the first start.
                if (PassiveSdkPreferences.getInstance(appContext).getPassiveLastSyncTime() == 0) {
                    boolean canSync = false;
                    long mysyncTime = 0;
                    // Draws random sync times until checkTimeIn60Min accepts one; the accepted
                    // value and the sync time derived from it are stored together.
                    do {
                        mysyncTime = PassiveManager.getRandomSyncTime(appContext);
                        canSync = PassiveManager.getInstance(appContext).checkTimeIn60Min(mysyncTime);
                    } while (!canSync);
                    PassiveSdkPreferences.getInstance(appContext).setRandomSyncTime(mysyncTime);
                    PassiveSdkPreferences.getInstance(appContext).setPassiveLastSyncTime(PassiveManager.getInstance(appContext).getSyncTime(mysyncTime));
                }
                Intent intent = new Intent(appContext, globalServiceClass);
                intent.setPackage("com.welvador.passivesdk");
                PassiveSdkPreferences.getInstance(appContext).isRapidPassiveEnable();

                appContext.startService(intent);
            }
            // Set even when the service was already running, so a repeated start keeps the flag
            // on.
            PassiveSdkPreferences.getInstance(appContext).setPassiveEnable(true);

            if (appContext != null && PassiveManager.getInstance(appContext).hasRequiredPermissions()) {
                String lastNetworkType = new TelephonyFacade(appContext).getNetworkType();
                PassiveSdkPreferences.getInstance(appContext).setLastNetworkType(lastNetworkType);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception connectToGlobalService() : " + e.getMessage());
        }
    }
}
