package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Identity facts of this device and app: identifiers, manufacturer, SIM operator code and app
 * name. Each read that fails (missing permission, no telephony) gives null.
 */
public class DeviceInfo {
    private static final String tag = "DeviceInfo";
    /**
     * A lazy singleton; the application context of the first caller is kept.
     */
    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    /**
     * From Android Q on apps cannot read the IMEI, so the Android ID stands in for it.
     */
    public String getImei() {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getImei() : " + e.getMessage());
        }
        return null;
    }

    /**
     * The IMEI as the telephony service reports it before Android Q; needs READ_PHONE_STATE.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImeiPreQ() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getDeviceId();
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getImeiPreQ() : " + e.getMessage());
        }
        return null;
    }

    /**
     * The SDK's own version, as the exposed API reports it.
     */
    public String getSdkAppVersion() {
        return SdkServerConfigurationHelper.getInstance(context).getSdkVersionName(context);
    }

    public String getAppName() {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getAppName() : " + e.getMessage());
        }
        return null;
    }

    /**
     * A stable id built from the build properties only, so it needs no permission and is the same
     * for every app on the device.
     */
    public String getPseudoId() {
        String buildFacts = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(buildFacts.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The home MCC+MNC of the SIM (e.g. "310260"); when the SIM gives none, the serving network's.
     */
    public String getMccMnc() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                String mccMnc = manager.getSimOperator();
                return TextUtils.isEmpty(mccMnc) ? manager.getNetworkOperator() : mccMnc;
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getMccMnc() : " + e.getMessage());
        }
        return null;
    }

    /**
     * The module a test record comes from: this app's package.
     */
    public String getNvModule() {
        return context.getPackageName();
    }
}
