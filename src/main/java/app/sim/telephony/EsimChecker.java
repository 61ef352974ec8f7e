/*
 * Reports whether the device's eUICC (eSIM) service is enabled, through one shared instance. The
 * constructor obtains EuiccManager only on API 28 (P) and later, so the manager stays null on
 * older releases. isEsimEnabled answers false in that case and also when any exception occurs.
 */
package app.sim.telephony;

import android.content.Context;
import android.os.Build;
import android.telephony.euicc.EuiccManager;

import com.welvador.passivesdk.service.SdkLogger;

public class EsimChecker {
    private static EsimChecker esimChecker;
    private String tag = EsimChecker.class.getSimpleName();
    EuiccManager euiccManager;

    private EsimChecker(Context context)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            euiccManager = (EuiccManager) context.getSystemService(Context.EUICC_SERVICE);
    }

    public static EsimChecker getInstance(Context context) {
        if (esimChecker == null) {
            esimChecker = new EsimChecker(context);
        }

        return esimChecker;
    }

    public boolean isEsimEnabled(){
        boolean isEnabled = false;
        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && euiccManager != null)
            {
                if(euiccManager.isEnabled())
                {
                    isEnabled = true;
                    // Any exception from this logging line leaves the result true, because the
                    // flag is already set above it.
                    SdkLogger.logDebug(tag, "isESimEnabled, eSIM OS Version is : "+ euiccManager.getEuiccInfo().getOsVersion());
                }
            }
        }catch(Exception ex)
        {
            SdkLogger.logError(tag, "Exception in isESimEnabled : " +ex.getMessage());
        }
        return isEnabled;
    }
}
