/*
 * Builds a JSON snapshot of the device's current cellular state for customer care and uploads it
 * in the background. getCustomerCareJson creates a fresh holder and fills the network parameters,
 * then the signal and location parameters. It adds the stored device id and notification id, then
 * serializes the holder with Gson. Each fill step catches its own exceptions, so one failing
 * source leaves only its fields empty, while a failure outside them yields null. setNotificationId
 * saves the notification id as text in the "CUSTOMER_CARE" preferences, and each build reads it
 * back. syncCustomerCareData hands a JSON string to a pooled background task only while a network
 * is connected.
 */
package app.customercare;

import app.device.TelephonyFacade;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.ServerApiClient;
import com.welvador.passivesdk.holders.CustomerCareParamHolder;
import com.welvador.passivesdk.location.LocationTracker;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;
import app.coroutine.CoroutineTask;

/**
 * General public class that add the params available in sdk to fetch additional
 * customer information
 */

public class CustomerCareManager {

    /**
     * Single shared instance; it keeps whichever Context the first getInstance call passed in.
     */
    private static CustomerCareManager instance;
    private final String logTag = CustomerCareManager.class.getSimpleName();
    private Context context;

    private CustomerCareManager(Context pContext) {
        context = pContext;
    }

    /**
     * Get instance of CustomerCareManager class
     *
     * @return instance
     */
    public static CustomerCareManager getInstance(Context pContext) {
        // Lazy creation without locking: later calls return the same object and ignore their
        // pContext argument.
        if (instance == null) {
            instance = new CustomerCareManager(pContext);
        }
        return instance;
    }

    /**
     * Add the params and return the json String
     *
     * @return jsonString .
     */
    @SuppressWarnings("deprecation")
    public String getCustomerCareJson() {
        // Stays null if a step outside the fill methods throws, such as reading the network type
        // or device id, or the Gson conversion, so callers must handle a null return.
        String jsonString = null;
        try {
            Gson gson = new Gson();
            CustomerCareParamHolder customerCareParamHolder = new CustomerCareParamHolder();
            String networkType = new TelephonyFacade(context).getNetworkType();
            // Order matters here: fillNetworkParams sets SINR and fillSignalParams then sets it
            // again, so the signal parameters' value is the one serialized.
            fillNetworkParams(customerCareParamHolder, networkType);
            fillSignalParams(customerCareParamHolder);
            fillLocationParams(customerCareParamHolder);
            customerCareParamHolder.setDeviceId(PassiveSdkPreferences.getInstance(context).getDeviceId(context));
            // Null when no id was stored or the stored text is not a number; with default settings
            // Gson leaves null fields out of the JSON.
            customerCareParamHolder.setPushNotificationId(getNotificationId());
            jsonString = gson.toJson(customerCareParamHolder, CustomerCareParamHolder.class);
        } catch (NullPointerException e) {
            SdkLogger.logError(logTag, "getCustomerCareData() NullPointerException " + e.getMessage());
        } catch (JsonParseException e) {
            SdkLogger.logError(logTag, "getCustomerCareData() JsonParseException " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getCustomerCareData() exception " + e.getMessage());
        }
        return jsonString;
    }

    /**
     * Parses the text saved by setNotificationId, so "42" becomes 42; a non-numeric value such as
     * "abc" throws NumberFormatException, which is logged, and null is returned.
     */
    private Integer getNotificationId() {
        Integer notificationId = null;
        try {
            // File name and mode match setNotificationId, so both methods work on the same
            // preference store.
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "CUSTOMER_CARE", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            String notificationIdStr = sharedPreferences.getString("NOTIFICATION_ID", null);
            if (notificationIdStr != null) {
                notificationId = Integer.valueOf(notificationIdStr);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getNotificationId exception " + e.getMessage());
        }

        return notificationId;
    }

    /**
     * To sync customer care data to the server.
     */
    public void syncCustomerCareData(String customercareJson) {
        try {
            // With no connection the JSON is dropped rather than queued, and the caller is not
            // told, since the method returns nothing and only logs exceptions.
            boolean isNetworkAvailable = new TelephonyFacade(context).isNetworkConnected();
            if (isNetworkAvailable) {
                SdkLogger.logDebug("passivenotification", "syncCustomerCareData customercareJson : " + customercareJson);
                // The empty String array fills the task's varargs parameter; the task itself uses
                // only the JSON given to its constructor.
                new CustomerCareSyncTask(context, customercareJson).executeOnPool(new String[0]);
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "syncCustomerCareData: " + e.getMessage());
        }
    }

    /**
     * Fill signal params in customercare holder
     *
     * @param customerCareParamHolder holder filled with parameters
     */
    private void fillSignalParams(CustomerCareParamHolder customerCareParamHolder) {
        try {
            // The returned parameters are not null-checked: a null result throws here and is
            // logged, leaving every signal field unset.
            SdkSignalParameters signalParameter = new TelephonyFacade(context).getSignalParameters();
            customerCareParamHolder.setRsrp(signalParameter.n());
            customerCareParamHolder.setRsrq(signalParameter.o());
            customerCareParamHolder.setRssi(signalParameter.p());
            customerCareParamHolder.setSinr(signalParameter.s());
            customerCareParamHolder.setRscp(signalParameter.m());
            customerCareParamHolder.setEcIo(signalParameter.getEcIo());
            customerCareParamHolder.setEcNo(signalParameter.c());
            customerCareParamHolder.setRxLevel(signalParameter.q());
            customerCareParamHolder.setRxquality(signalParameter.r());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getSignalParam() exception " + e.getMessage());
        }
    }

    /**
     * Fill location params in customercare holder
     *
     * @param customerCareParamHolder holder filled with parameters
     */
    private void fillLocationParams(CustomerCareParamHolder customerCareParamHolder) {
        try {
            // The reason text records which branch ran, so the JSON explains missing coordinates:
            // "Gps off", "Gps on but location not found", or "Gps on" together with latitude and
            // longitude.
            boolean isGpsEnabled = new TelephonyFacade(context).isLocationEnabled();

            if (isGpsEnabled) {
                Location location = LocationTracker.getInstance(context).getLastKnownLocation();
                if (location != null) {
                    customerCareParamHolder.setLocationReason("Gps on");
                    customerCareParamHolder.setLatitude(location.getLatitude());
                    customerCareParamHolder.setLongitude(location.getLongitude());
                } else {
                    customerCareParamHolder.setLocationReason("Gps on but location not found");
                }
            } else {
                customerCareParamHolder.setLocationReason("Gps off");
            }
        } catch (NullPointerException e) {
            SdkLogger.logError(logTag, "NullPointerException in captureLocationParam() : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in captureLocationParam() : " + e.getMessage());
        }
    }


    /**
     * Fill Network parameters in customercare holder
     *
     * @param customerCareParamHolder holder filled with parameters
     */
    @SuppressWarnings("deprecation")
    private void fillNetworkParams(CustomerCareParamHolder customerCareParamHolder, String networkType) {
        try {
            // The network type read in getCustomerCareJson is passed in here; a null holder throws
            // and is logged, and no network field is set.
            SdkNetworkParamHolder networkParameter = new TelephonyFacade(context).getNetworkParams(networkType);
            customerCareParamHolder.setMcc(networkParameter.w());
            customerCareParamHolder.setMnc(networkParameter.x());
            customerCareParamHolder.setNetworkSubtype(networkParameter.z());
            customerCareParamHolder.setSinr(networkParameter.y());
            customerCareParamHolder.setLac(networkParameter.Q());
            // Cell id is chosen in steps: a() is set first, then replaced by d() when d() is
            // non-null, otherwise by the GSM cell location's id when that id is usable.
            customerCareParamHolder.setCellId(networkParameter.a());
            if (networkParameter.d() != null) {
                customerCareParamHolder.setCellId(networkParameter.d());
            } else {
                GsmCellLocation gss = new TelephonyFacade(context).getGsmCellLocation();
                // Runs right after the read and before the null check, so it happens whether or
                // not a location came back.
                new TelephonyFacade(context).resetCellLocation();
                if (gss != null) {
                    int cellId = gss.getCid();
                    // 0, -1 and Integer.MAX_VALUE count as no usable cell: a cid of 0 keeps the
                    // earlier a() value, while a cid of 51234 replaces it.
                    if (cellId != 0 && cellId != -1 && cellId != Integer.MAX_VALUE) {
                        customerCareParamHolder.setCellId(cellId);
                    }
                }
            }
            // These run after the cell id branch, so an exception inside that branch also skips
            // PCI, TAC, operator name and PSC.
            customerCareParamHolder.setPci(networkParameter.T());
            customerCareParamHolder.setTac(networkParameter.Z());
            customerCareParamHolder.setOperatorName(networkParameter.v());
            customerCareParamHolder.setPsc(networkParameter.U());
        } catch (NullPointerException e) {
            SdkLogger.logError(logTag, "getNetworkParam() exception " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "getNetworkParam exception " + e.getMessage());
        }
    }

    /**
     * Stores the id as text under "NOTIFICATION_ID" with apply(), which writes asynchronously; a
     * null argument removes the entry, which getNotificationId then reads as no id.
     */
    public void setNotificationId(String notificationId) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("CUSTOMER_CARE", PassiveManager.getInstance(context).getPreferenceModeMultiProcess());
            SdkLogger.logDebug(logTag, "setNotificationId() : " + notificationId);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("NOTIFICATION_ID", notificationId);
            editor.apply();
        } catch (NullPointerException e) {
            SdkLogger.logError(logTag, "setNotificationId() exception " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(logTag, "setNotificationId exception " + e.getMessage());

        }
    }

    /**
     * Being an inner class, the task uploads with the manager's context field; the constructor's
     * pContext argument is not stored.
     */
    private class CustomerCareSyncTask extends CoroutineTask {
        String json = null;

        CustomerCareSyncTask(Context pContext, String customercareJson) {
            json = customercareJson;
        }


        @Override
        protected Object doInBackground(Object... params) {
            String result = null;
            // A null JSON skips the upload and the task returns null; otherwise it returns the
            // string the upload call gives back.
            if (json != null) {
                result = ServerApiClient.getInstance(context).uploadDataForCustomerCare(json);

            }
            return result;
        }
    }
}
