package app.quadaren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the call analytics broadcasts of QuadaRenExposeImpl and hands each action to
 * QuadaRenEventHandler.
 */
public class QuadaRenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        QuadaRenEventHandler handler = QuadaRenEventHandler.getInstance(context.getApplicationContext());
        switch (action) {
            case "com.welvador.passivesdk.init":
                handler.handleInit(intent, context);
                break;
            case "com.welvador.passivesdk.CallStart":
                handler.startCallHandling(intent, context);
                break;
            case "com.welvador.passivesdk.CallEvent":
                handler.handleCallEventExtras(intent, context);
                break;
            case "com.welvador.passivesdk.actionFilepath":
                handler.setQuadaRenFilePath(intent, context);
                break;
            case "com.welvador.passivesdk.CallEnd":
                handler.runHangUpTask(intent);
                break;
            case "com.welvador.passivesdk.uploadNonSyncdata":
                handler.uploadNonSyncData(context);
                break;
            default:
                break;
        }
    }
}
