/*
 * Reacts to connectivity broadcasts by waiting QuadaRenListener.delayMillis and then starting a
 * background upload through QuadaRenHelper.uploadNonSyncData. The upload starts only when the
 * active network is Wi-Fi and the helper reports that its timer is stopped. uploadTask is an
 * instance field, so the check that blocks a second concurrent upload covers only broadcasts
 * delivered to this receiver object.
 */
package app.network.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import app.coroutine.CoroutineTask;
import app.analytics.data.QuadaRenHelper;
import app.analytics.data.QuadaRenListener;
import com.welvador.passivesdk.service.SdkLogger;

public final class NetworkSwitcher extends BroadcastReceiver {

    private NonSyncUploadTask uploadTask;

    @Override
    public void onReceive(final Context context, Intent intent) {
        SdkLogger.logInfo("NetworkSwitcher", "Network Switcher Called");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
                // A null active network, meaning no connection, counts as not being on Wi-Fi, and
                // mobile data is skipped as well.
                Boolean isOnWifi = activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
                if (isOnWifi && QuadaRenHelper.getInstance(context).isTimerStopped()) {
                    // A new task is created only when none exists or the previous one has stopped,
                    // so broadcasts arriving close together do not start overlapping uploads.
                    if (uploadTask == null || !uploadTask.isRunning()) {
                        uploadTask = new NonSyncUploadTask(context);
                        uploadTask.executeOnPool(new Void[0]);
                    } else {
                        SdkLogger.logDebug("NetworkSwitcher", "not upload NonSync Data because network type is not wifi");
                    }
                } else {
                    SdkLogger.logInfo("NetworkSwitcher", "onReceive(): Network is not on Wifi");
                }
            }
        }, QuadaRenListener.delayMillis);
    }

    class NonSyncUploadTask extends CoroutineTask {

        Context context;
        public NonSyncUploadTask(Context ctx) {
            this.context = ctx;
        }

        @Override
        protected Object doInBackground(Object[] voids) {
            // The null return is not used; this task has no completion step.
            QuadaRenHelper.getInstance(context).uploadNonSyncData();
            return null;
        }

    }
}
