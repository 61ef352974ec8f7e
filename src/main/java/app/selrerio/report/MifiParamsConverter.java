/*
 * Turns a stored device report into a MifiParams object. The report is read as an XML string from
 * PassiveSdkPreferences, converted to JSON, mapped by Gson onto MifiDeviceDataHolder, and then
 * split into signal, cell and bandwidth fields. The static instance and context must be set
 * through getInstance before convertMifiDataToPojo is called, because the conversion reads
 * preferences through the static context. Each step catches its own exceptions, so a failure is
 * logged and turns into null or into fields left unset, and is never thrown to the caller.
 */
package app.selrerio.report;

import android.content.Context;

import com.google.gson.Gson;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.csv.XmlJsonConverter;
import com.welvador.passivesdk.preferences.PassiveSdkPreferences;
import com.welvador.passivesdk.service.SdkLogger;
import com.welvador.smartfren.holders.MifiDeviceDataHolder;
import com.welvador.smartfren.holders.MifiParams;

import org.json.JSONObject;

public class MifiParamsConverter {
    /**
     * Created once by getInstance and reused; later calls ignore their argument and keep the first
     * context.
     */
    private static MifiParamsConverter instance;
    private static Context context;
    private static final String logTag = "a";

    public MifiParamsConverter(Context context) {

    }

    /**
     * To get instance for this class
     */
    public static MifiParamsConverter getInstance(Context context) {
        // The context is stored only on the first call, so the first caller's context serves all
        // later conversions.
        if (instance == null) {
            MifiParamsConverter.context = context;
            instance = new MifiParamsConverter(context);
        }
        return instance;
    }


    /**
     * Returns null when nothing is stored, when parsing fails, or when captureMifiParams fails;
     * otherwise it returns the filled object.
     */
    public MifiParams convertMifiDataToPojo() {
        try {
            String xmlString = PassiveSdkPreferences.getInstance(context).getMifi();
            SdkLogger.logDebug(logTag, "convertMifiDatatoPojo: xmlString : " + xmlString);
            if (xmlString != null) {
                MifiDeviceDataHolder mifiDeviceDataHolder = parseMifiDeviceData(xmlString);
                if (mifiDeviceDataHolder != null) {
                    MifiParams mifiData = captureMifiParams(mifiDeviceDataHolder);
                    if (mifiData != null) {
                        SdkLogger.logDebug(logTag, "convertMifiDatatoPojo: mifidata : " + mifiData.toString());
                    }
                    // A null from captureMifiParams is passed straight on; the null check above
                    // only skips the log line.
                    return mifiData;
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in convertMifiDatatoPojo() : " + e.getMessage());
        }
        return null;
    }

    /**
     * To parse the mifi xml string to object MifiDeviceDataHolder
     */
    private MifiDeviceDataHolder parseMifiDeviceData(String xmlString) {
        try {

            // The XML is bridged through JSON so that Gson can map it by field name onto the
            // holder; any exception from conversion, mapping or logging makes the method return
            // null.
            JSONObject jsonObject = XmlJsonConverter.xmlToJson(xmlString);
            Gson gson = new Gson();
            MifiDeviceDataHolder mifiDeviceDataHolder = gson.fromJson(jsonObject.toString(), MifiDeviceDataHolder.class);
            SdkLogger.logDebug(logTag, "MifiDeviceDataHolder: JSON Mifi" + mifiDeviceDataHolder.toString());
            return mifiDeviceDataHolder;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "MifiDeviceDataHolder: JSON exception " + e.getMessage());
            return null;
        }
    }


    /**
     * To capture mifi parameters from MIFI DEVICE DATA HOLDER and convert it into MifiParams object
     */
    private static MifiParams captureMifiParams(MifiDeviceDataHolder mifiDeviceDataHolder) {
        // Each comma-separated string is split only when the engineer section and that string are
        // present; an absent one leaves its array null, so setMifiParams skips that group.
        try {
            MifiParams mifiParams = new MifiParams();
            String[] bandwidthArray = null;
            String[] rsrpRsrqRssiSinrArray = null;
            String[] plmnCellPciEcgiArray = null;
            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getBandwidthInfo() != null) {
                bandwidthArray = mifiDeviceDataHolder.getEngineer().getBandwidthInfo().split(",");
            }
            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getCellInfo() != null) {
                plmnCellPciEcgiArray = mifiDeviceDataHolder.getEngineer().getCellInfo().split(",");
            }
            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getSignalInfo() != null) {
                rsrpRsrqRssiSinrArray = mifiDeviceDataHolder.getEngineer().getSignalInfo().split(",");
            }

            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getLogin() != null) {
                mifiParams.setLogin(mifiDeviceDataHolder.getEngineer().getLogin());
            }

            if (mifiDeviceDataHolder.getEngineer() != null && mifiDeviceDataHolder.getEngineer().getTimeout() != null) {
                mifiParams.setTimeout(mifiDeviceDataHolder.getEngineer().getTimeout());
            }

            // The signal array is passed as the fourth argument, where its four parts are read as
            // rsrp, rsrq, sinr and rssi, in that order.
            setMifiParams(plmnCellPciEcgiArray, bandwidthArray, rsrpRsrqRssiSinrArray, mifiParams);
            return mifiParams;
        } catch (Exception e) {
            SdkLogger.logError(logTag, "Exception in captureMifiParams() : " + e.getMessage());
            return null;
        }
    }


    /**
     * To set the mifi parameters to mifiParams class
     */
    private static void setMifiParams(String[] plmnCellPciEcgiArray, String[] bandWidthArray, String[] rsrpRsrqSinrRssiArray, MifiParams mifiParams) {
        try {
            // A group is used only when the split gives exactly 4 or 8 parts; any other count
            // leaves those fields unset. Split does not trim, so spaces stay in the values.
            if (rsrpRsrqSinrRssiArray != null && rsrpRsrqSinrRssiArray.length == 4) {
                String rsrp = rsrpRsrqSinrRssiArray[0];
                String rsrq = rsrpRsrqSinrRssiArray[1];
                String sinr = rsrpRsrqSinrRssiArray[2];
                String rssi = rsrpRsrqSinrRssiArray[3];
                // Units are stripped: "-95dBm,-10dB,12dB,-70dB" gives rsrp "-95", rsrq "-10", sinr
                // "12" and rssi "-70". "dBm" is removed from rsrp before any "dB" could leave a
                // stray "m".
                rsrp = rsrp.replace("dBm", "");
                rsrq = rsrq.replace("dB", "");
                sinr = sinr.replace("dB", "");
                rssi = rssi.replace("dB", "");
                mifiParams.setRsrp(rsrp);
                mifiParams.setRsrq(rsrq);
                mifiParams.setSinr(sinr);
                mifiParams.setRssi(rssi);
            }
            if (plmnCellPciEcgiArray != null && plmnCellPciEcgiArray.length == 4) {
                mifiParams.setPlmn(plmnCellPciEcgiArray[0]);
                mifiParams.setCellId(plmnCellPciEcgiArray[1]);
                mifiParams.setPci(plmnCellPciEcgiArray[2]);
                mifiParams.setEcgi(plmnCellPciEcgiArray[3]);
            }
            if (bandWidthArray != null && bandWidthArray.length == 8) {
                mifiParams.setUlFrequency(bandWidthArray[0]);
                mifiParams.setUlBandWidth(bandWidthArray[1]);
                mifiParams.setUlEARFCN(bandWidthArray[2]);
                mifiParams.setDlFrequency(bandWidthArray[3]);
                mifiParams.setDlBandwidth(bandWidthArray[4]);
                mifiParams.setDlEARFCN(bandWidthArray[5]);
                mifiParams.setBand_mifi(bandWidthArray[6]);
                mifiParams.setOperationMode(bandWidthArray[7]);
            }
            // The device type is set whether or not any group matched.
            mifiParams.setDeviceType("Mifi");
            // Set Cgi
            if (mifiParams.getCellId() != null)
                mifiParams.setCgiMifi(PassiveManager.manipulateCgiAndEnodeBid(Integer.valueOf(mifiParams.getCellId()),
                        "CGI"));

            // Set EnodeBId
            if (mifiParams.getCellId() != null)
                mifiParams.seteNodeBMifi(PassiveManager.manipulateCgiAndEnodeBid(Integer.valueOf(mifiParams.getCellId()),
                        "EnodeB"));

        } catch (Exception e) {
            // A cell id that is not a plain integer makes Integer.valueOf throw, so neither
            // derived value is set, while the fields set above are kept.
            SdkLogger.logError(logTag, "Exception in setMifiParams() : " + e.getMessage());
        }
    }

}
