/*
 * Stores and reads passive radio measurements in the passive_data_nvdashboard table through one
 * shared database helper. insertPassiveData reduces an incoming sample to the SIM that is on
 * mobile data, filters it by network type and operator, and writes one row. The read methods
 * choose a cursor by time and network type, turn each row into an SdkNvDashBoardParameters with
 * cursorToParameters, and return the result as Gson JSON. getAvgPassiveDataHourly groups
 * consecutive rows into time buckets chosen by getHour, and keeps the current bucket in the key
 * field while it loops.
 */
package app.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.welvador.netvelocity.holders.SdkNvDashBoardParameters;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.db.PassiveDataDbHelper;
import com.welvador.passivesdk.service.SdkLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NvDashboardRepository {
    private static NvDashboardRepository instance;
    private PassiveDataDbHelper dbHelper;
    private String tag = NvDashboardRepository.class.getSimpleName();
    /**
     * Bucket key of the run being summed in getAvgPassiveDataHourly. It is overwritten on the
     * first counted row of each call, so a value left over from an earlier call is never compared.
     */
    private String key;

    private NvDashboardRepository(Context context) {
        dbHelper = PassiveDataDbHelper.getInstance(context);
    }

    /**
     * Lazily creates the single instance. The Context passed on the first call picks the database
     * helper, and Context arguments on later calls are ignored.
     */
    public static NvDashboardRepository getInstance(Context context) {
        if (instance == null) {
            instance = new NvDashboardRepository(context);
        }
        return instance;
    }

    /**
     * Returns rows captured at or after capturedOn whose networkType equals the given text
     * exactly, newest first. capturedOn uses the same time unit as the stored values, and both
     * arguments are bound as strings. The caller owns the cursor and must close it. The method
     * returns null if opening the database or running the query throws.
     */
    public Cursor queryByNetworkType(long capturedOn, String networkType) {
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            String selectQuery = "SELECT * FROM passive_data_nvdashboard Where capturedOn >=? AND networkType=? ORDER BY capturedOn DESC ";
            return database.rawQuery(selectQuery,
                    new String[]{capturedOn + "", networkType + ""});
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in select : " + e.getMessage());
        }
        return null;
    }

    /**
     * Builds a reduced copy that holds only the requester and the values of the SIM on mobile
     * data, then inserts it as one row if it passes the filter in the second stage. Exceptions in
     * either stage are logged and swallowed, so the caller never sees a failure. If the copy stage
     * throws, the insert stage still runs on whatever had been copied.
     */
    public void insertPassiveData(PassiveData passiveData) {
        PassiveData modifiedPassiveData = new PassiveData();
        try {
            if (passiveData != null) {
                modifiedPassiveData.setRequester(passiveData.getRequester());
                if (passiveData.getNetworkParams() != null) {
                    // Copy the values of whichever SIM is on mobile data into the primary fields
                    SdkNetworkParamHolder sdkNetworkParamHolder = new SdkNetworkParamHolder();
                    // SIM1 is checked first, so when both SIMs report Mobile, SIM1's values win.
                    // When neither does, an empty holder is still attached, and it carries no
                    // operator or network type from the sample.
                    if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim1())) {
                        sdkNetworkParamHolder.setOperatorName(passiveData.getNetworkParams().getOperatorName());
                        sdkNetworkParamHolder.setCapturedOn(passiveData.getNetworkParams().getCapturedOn());
                        sdkNetworkParamHolder.setMcc(passiveData.getNetworkParams().getMcc());
                        sdkNetworkParamHolder.setMnc(passiveData.getNetworkParams().getMnc());
                        sdkNetworkParamHolder.setNetworkType(passiveData.getNetworkParams().getNetworkType());
                        sdkNetworkParamHolder.setPci(passiveData.getNetworkParams().getPci());
                        sdkNetworkParamHolder.setCellId(passiveData.getNetworkParams().getCellId());
                        sdkNetworkParamHolder.setCgi(passiveData.getNetworkParams().getCgi());
                        sdkNetworkParamHolder.setPsc(passiveData.getNetworkParams().getPsc());
                        sdkNetworkParamHolder.setTac(passiveData.getNetworkParams().getTac());
                        sdkNetworkParamHolder.setNrPci(passiveData.getNetworkParams().getNrPci());
                        sdkNetworkParamHolder.setNrCellId(passiveData.getNetworkParams().getNrCellId());
                        sdkNetworkParamHolder.setNrCgi(passiveData.getNetworkParams().getNrCgi());
                        sdkNetworkParamHolder.setNrTac(passiveData.getNetworkParams().getNrTac());

                    } else if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim2())) {
                        // The SIM2 getters fill the same primary fields, so code downstream reads
                        // one set of names whichever SIM was active. capturedOn comes from the
                        // shared field.
                        sdkNetworkParamHolder.setOperatorName(passiveData.getNetworkParams().getOperatorNameSim2());
                        sdkNetworkParamHolder.setCapturedOn(passiveData.getNetworkParams().getCapturedOn());
                        sdkNetworkParamHolder.setMcc(passiveData.getNetworkParams().getMccSim2());
                        sdkNetworkParamHolder.setMnc(passiveData.getNetworkParams().getMncSim2());
                        sdkNetworkParamHolder.setNetworkType(passiveData.getNetworkParams().getNetworkTypeSim2());
                        sdkNetworkParamHolder.setPci(passiveData.getNetworkParams().getPciSim2());
                        sdkNetworkParamHolder.setCellId(passiveData.getNetworkParams().getCellIdSim2());
                        sdkNetworkParamHolder.setCgi(passiveData.getNetworkParams().getCgiSim2());
                        sdkNetworkParamHolder.setPsc(passiveData.getNetworkParams().getPscSim2());
                        sdkNetworkParamHolder.setTac(passiveData.getNetworkParams().getTacSim2());
                        sdkNetworkParamHolder.setNrPci(passiveData.getNetworkParams().getNrPciSim2());
                        sdkNetworkParamHolder.setNrCellId(passiveData.getNetworkParams().getNrCellIdSim2());
                        sdkNetworkParamHolder.setNrCgi(passiveData.getNetworkParams().getNrCgiSim2());
                        sdkNetworkParamHolder.setNrTac(passiveData.getNetworkParams().getNrTacSim2());
                    }
                    modifiedPassiveData.setNetworkParams(sdkNetworkParamHolder);
                }
                if (passiveData.getSignalParameters() != null) {
                    SdkSignalParameters sdkSignalParameters = new SdkSignalParameters();
                    // The connectivity type is read from the network params again. A sample that
                    // has signal parameters but no network params therefore throws here, which
                    // ends the copy, and the exception is logged below.
                    if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim1())) {
                        sdkSignalParameters.setRxLevel(passiveData.getSignalParameters().getRxLevel());
                        sdkSignalParameters.setRxQuality(passiveData.getSignalParameters().getRxQuality());
                        sdkSignalParameters.setRsrp(passiveData.getSignalParameters().getRsrp());
                        sdkSignalParameters.setRsrq(passiveData.getSignalParameters().getRsrq());
                        sdkSignalParameters.setRssi(passiveData.getSignalParameters().getRssi());
                        sdkSignalParameters.setSinr(passiveData.getSignalParameters().getSinr());
                        sdkSignalParameters.setNrRsrp(passiveData.getSignalParameters().getNrRsrp());
                        sdkSignalParameters.setNrRsrq(passiveData.getSignalParameters().getNrRsrq());
                        sdkSignalParameters.setNrRssi(passiveData.getSignalParameters().getNrRssi());
                        sdkSignalParameters.setNrSinr(passiveData.getSignalParameters().getNrSinr());
                        sdkSignalParameters.setRscp(passiveData.getSignalParameters().getRscp());
                        sdkSignalParameters.setEcno(passiveData.getSignalParameters().getEcno());
                    } else if ("Mobile".equalsIgnoreCase(passiveData.getNetworkParams().getConnectivityTypeSim2())) {
                        sdkSignalParameters.setRxLevel(passiveData.getSignalParameters().getRxLevelSim2());
                        sdkSignalParameters.setRxQuality(passiveData.getSignalParameters().getRxQualitySim2());
                        sdkSignalParameters.setRsrp(passiveData.getSignalParameters().getRsrpSim2());
                        sdkSignalParameters.setRsrq(passiveData.getSignalParameters().getRsrqSim2());
                        sdkSignalParameters.setRssi(passiveData.getSignalParameters().getRssiSim2());
                        sdkSignalParameters.setSinr(passiveData.getSignalParameters().getSinrSim2());
                        sdkSignalParameters.setNrRsrp(passiveData.getSignalParameters().getNrRsrpSim2());
                        sdkSignalParameters.setNrRsrq(passiveData.getSignalParameters().getNrRsrqSim2());
                        sdkSignalParameters.setNrRssi(passiveData.getSignalParameters().getNrRssiSim2());
                        sdkSignalParameters.setNrSinr(passiveData.getSignalParameters().getNrSinrSim2());
                        sdkSignalParameters.setRscp(passiveData.getSignalParameters().getRscpSim2());
                        sdkSignalParameters.setEcno(passiveData.getSignalParameters().getEcnoSim2());
                    }
                    modifiedPassiveData.setSignalParameters(sdkSignalParameters);
                }
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: getPassiveDataForNvDashboard() : " + e.getMessage());
        }
        ContentValues values = new ContentValues();
        // Java's && binds tighter than ||, so the condition reads as (LTE or 5G, and the operator
        // is one of the six names, compared ignoring case) or (network type NONE). Example: an LTE
        // sample from "idea" is stored, a sample with another type or an unlisted operator is
        // dropped, and a NONE sample is stored whatever its operator.
        try {
            // Only LTE/5G samples of the listed operators, or samples without network, are stored
            if (modifiedPassiveData.getNetworkParams() != null && ("LTE".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getNetworkType())
                    || "5G".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getNetworkType()))
                    && modifiedPassiveData.getNetworkParams().getOperatorName() != null
                    && ("rakuten".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName())
                    || "smartfren".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName())
                    || "jio 4g".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName())
                    || "jio True5G".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName())
                    || "idea".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName())
                    || "vi india".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getOperatorName()))
                    || modifiedPassiveData.getNetworkParams() != null && "NONE".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getNetworkType()))
            {
                SdkLogger.logInfo(tag, "insertNvDashboardData : Passive data inserting into DB : " + modifiedPassiveData.toString());

                // Signal columns are filled only when the copy has signal parameters. Without them
                // the row still gets the network columns, and the signal columns are left out of
                // the insert.
                if (modifiedPassiveData.getSignalParameters() != null) {
                    // These logs read the Sim2 getters of the reduced copy, which the copy stage
                    // never sets. The values actually written are the primary ones.
                    SdkLogger.logInfo(tag, "insertNvDashboardData : NrRsrpSim1 : " + modifiedPassiveData.getSignalParameters().getNrRsrp() + ", NrRsrpSim2 : " + modifiedPassiveData.getSignalParameters().getNrRsrpSim2() );
                    SdkLogger.logInfo(tag, "insertNvDashboardData : NrSinrSim1 : " + modifiedPassiveData.getSignalParameters().getNrSinr() + ", NrSinrSim2 : " + modifiedPassiveData.getSignalParameters().getNrSinrSim2() );
                    values.put("rxLevel", modifiedPassiveData.getSignalParameters().getRxLevel());
                    values.put("rxQuality", modifiedPassiveData.getSignalParameters().getRxQuality());

                    // For NONE samples the LTE and NR measurements are skipped, so those rows hold
                    // only rxLevel, rxQuality, rscp, ecno and the network fields.
                    if (!"NONE".equalsIgnoreCase(modifiedPassiveData.getNetworkParams().getNetworkType())) {
                        values.put("rsrp", modifiedPassiveData.getSignalParameters().getRsrp());
                        values.put("rssi", modifiedPassiveData.getSignalParameters().getRssi());
                        values.put("sinr", modifiedPassiveData.getSignalParameters().getSinr());
                        values.put("rsrq", modifiedPassiveData.getSignalParameters().getRsrq());
                        // NR values go to the ss_ columns, which cursorToParameters reads back
                        // into the SsRsrp, SsRssi, SsSinr and SsRsrq fields.
                        values.put("ss_rsrp", modifiedPassiveData.getSignalParameters().getNrRsrp());
                        values.put("ss_rssi", modifiedPassiveData.getSignalParameters().getNrRssi());
                        values.put("ss_sinr", modifiedPassiveData.getSignalParameters().getNrSinr());
                        values.put("ss_rsrq", modifiedPassiveData.getSignalParameters().getNrRsrq());
                    }
                    values.put("rscp", modifiedPassiveData.getSignalParameters().getRscp());
                    values.put("ecno", modifiedPassiveData.getSignalParameters().getEcno());
                }
                values.put("capturedOn", modifiedPassiveData.getNetworkParams().getCapturedOn());
                values.put("mcc", modifiedPassiveData.getNetworkParams().getMcc());
                values.put("mnc", modifiedPassiveData.getNetworkParams().getMnc());
                values.put("networkType", modifiedPassiveData.getNetworkParams().getNetworkType());
                values.put("pci", modifiedPassiveData.getNetworkParams().getPci());
                values.put("cellid", modifiedPassiveData.getNetworkParams().getCellId());
                values.put("cgi", modifiedPassiveData.getNetworkParams().getCgi());
                values.put("psc", modifiedPassiveData.getNetworkParams().getPsc());
                values.put("tac", modifiedPassiveData.getNetworkParams().getTac());
                // The requester is stored under the column name resuester, the same name
                // cursorToParameters reads, so the two must change together.
                values.put("resuester", modifiedPassiveData.getRequester());

                values.put("nr_pci", modifiedPassiveData.getNetworkParams().getNrPci());
                values.put("nr_cellid", modifiedPassiveData.getNetworkParams().getNrCellId());
                values.put("nr_cgi", modifiedPassiveData.getNetworkParams().getNrCgi());
                values.put("nr_tac", modifiedPassiveData.getNetworkParams().getNrTac());

                SdkLogger.logDebug(tag, "row : " + values);
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
                // insert returns the new row id, or -1 when SQLite rejects the row. The result is
                // only logged.
                long result = sqLiteDatabase.insert("passive_data_nvdashboard", null, values);
                SdkLogger.logInfo(tag, "insertNvDashboardData inserted into DB : " + result);
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: insertNvDashboardData() : " + e.getMessage());
        }
    }

    /**
     * Picks the cursor by caller. A sync call reads the whole table and ignores capturedOn and
     * networkType. Otherwise a non-null networkType uses queryByNetworkType, and null uses the
     * helper's query by time only. Returns a JSON array of the converted rows, which is "[]" when
     * the cursor is null or empty.
     */
    public String getPassiveDataList(long capturedOn, boolean isCallFromSync, String networkType) {
        SdkLogger.logInfo(tag, "getNvDashboardPassiveDataList : Fetching data from DB for NV Dashboard");
        Cursor cursor;
        if (isCallFromSync) {
            cursor = dbHelper.selectAll("passive_data_nvdashboard");
        } else {
            if (networkType != null) {
                cursor = queryByNetworkType(capturedOn, networkType);
            } else {
                cursor = dbHelper.getNvDashboardData(capturedOn);
            }
        }
        List<SdkNvDashBoardParameters> dataModelArrayList = new ArrayList<>();
        if (cursor != null) {
            SdkNvDashBoardParameters passiveData;
            // A row that throws during conversion is logged and skipped, so one bad row does not
            // drop the rest. cursorToParameters catches its own column errors, so a bad row
            // usually comes back partly filled rather than skipped.
            while (cursor.moveToNext()) {
                try {
                    passiveData = cursorToParameters(cursor);
                    dataModelArrayList.add(passiveData);
                } catch (Exception e) {
                    SdkLogger.logWarn(tag, "Exception: getNvDashboardPassiveDataList() :" + e.getMessage());
                }
            }
            cursor.close();
        }
        SdkLogger.logDebug(tag, "getNvDashboardPassiveDataList() : "
                + dataModelArrayList.toString());
        return new Gson().toJson(dataModelArrayList);
    }

    /**
     * Despite the name, the bucket size comes from granularity through getHour. Returns a JSON
     * object that maps each bucket key to the sums of rsrp, sinr, ssRsrp and ssSinr, the row count
     * and the last network type seen. The cursor is chosen as on the non-sync path of
     * getPassiveDataList. Rows whose network type is NONE are skipped and not counted.
     */
    public String getAvgPassiveDataHourly(long capturedOn, String granularity, String networkType) {
        SdkLogger.logInfo(tag, "getAvgPassiveDataHourly : Fetching data from DB for NV Dashboard");
        HashMap<String, SdkNvDashBoardParameters> dataHashMap = new HashMap<>();
        try {
            Cursor cursor;
            if (networkType != null) {
                cursor = queryByNetworkType(capturedOn, networkType);
            } else {
                cursor = dbHelper.getNvDashboardData(capturedOn);
            }
            // count is the position of the current row within the current run of equal keys. It
            // starts at 1 and is reset to 1 whenever the key changes.
            int count = 1;
            SdkNvDashBoardParameters passiveData2 = null;
            if (cursor != null) {
                // Rows are summed per time bucket; the count is kept so the values can be averaged
                while (cursor.moveToNext()) {
                    SdkNvDashBoardParameters passiveData = cursorToParameters(cursor);
                    if (!passiveData.getNetworkType().equalsIgnoreCase("NONE")) {
                        String time = getHour(passiveData.getCapturedOn(), granularity);
                        // count is 1 only for the first counted row of the call. That row seeds
                        // the first accumulator and sets key before any comparison takes place.
                        if (count == 1) {
                            SdkLogger.logDebug(tag, "getAvgPassiveDataHourly, count 1");
                            passiveData2 = new SdkNvDashBoardParameters();
                            passiveData2.setRsrp(passiveData.getRsrp());
                            passiveData2.setSinr(passiveData.getSinr());
                            passiveData2.setSsRsrp(passiveData.getSsRsrp());
                            passiveData2.setSsSinr(passiveData.getSsSinr());
                            passiveData2.setCount(count);
                            passiveData2.setNetworkType(passiveData.getNetworkType());
                            key = time;
                            dataHashMap.put(time, passiveData2);
                            SdkLogger.logDebug(tag, "getAvgPassiveDataHourly, count 1" + passiveData2.toString());
                        } else if (time != null && time.equalsIgnoreCase(key)) {
                            if (passiveData2 != null) {
                                passiveData2.setRsrp(passiveData2.getRsrp() + passiveData.getRsrp());
                                passiveData2.setSinr(passiveData2.getSinr() + passiveData.getSinr());
                                passiveData2.setSsRsrp(passiveData2.getSsRsrp() + passiveData.getSsRsrp());
                                passiveData2.setSsSinr(passiveData2.getSsSinr() + passiveData.getSsSinr());
                                passiveData2.setCount(count);
                                passiveData2.setNetworkType(passiveData.getNetworkType());
                            }
                            dataHashMap.put(time, passiveData2);
                            SdkLogger.logDebug(tag, "getAvgPassiveDataHourly, count 3" + passiveData2.toString());
                        } else {
                            SdkLogger.logDebug(tag, "getAvgPassiveDataHourly, less then one hour else ");
                            // A new key starts a fresh accumulator and puts it under that key,
                            // replacing any earlier entry. If a key returns after a different one,
                            // for example hour "9" on two days, only the later run remains. When
                            // getHour returns null, every row after the first lands here under the
                            // null key, so only the last row survives.
                            passiveData2 = new SdkNvDashBoardParameters();
                            passiveData2.setRsrp(passiveData.getRsrp());
                            passiveData2.setSinr(passiveData.getSinr());
                            passiveData2.setSsRsrp(passiveData.getSsRsrp());
                            passiveData2.setSsSinr(passiveData.getSsSinr());
                            passiveData2.setCount(1);
                            passiveData2.setNetworkType(passiveData.getNetworkType());
                            key = time;
                            count = 1;
                            dataHashMap.put(time, passiveData2);
                            SdkLogger.logDebug(tag, "getAvgPassiveDataHourly, count 4" + passiveData2.toString());
                        }
                        count++;
                    }
                }
                cursor.close();
            }
        } catch (Exception e1) {
            SdkLogger.logDebug(tag, "Exception in getAvgPassiveDataHourly : " + e1.getMessage());

        }
        SdkLogger.logDebug(tag, "getAvgPassiveDataHourly() : "
                + dataHashMap.toString());
        return new Gson().toJson(dataHashMap);
    }

    // Returns the bucket key of the timestamp for the given granularity
    private String getHour(long time,String granularityType) {
        String hour = null;
        try {
            Date date = new Date(time);
            SimpleDateFormat sdf = null;
            // Granularity names match ignoring case. An unknown name leaves sdf null and returns
            // null, and a null name throws and also returns null after logging. Hours gives the
            // hour of day from 0 to 23 in the default time zone, without zero padding. Example:
            // 14:30 local time gives "14".
            if (granularityType.equalsIgnoreCase("Hours")) {
                sdf = new SimpleDateFormat("H");
            } else if (granularityType.equalsIgnoreCase("Days")) {
                // Day of week as a number, Sunday = 1
                sdf = new SimpleDateFormat("EEE", Locale.ENGLISH);
                switch (sdf.format(date)) {
                    case "Mon":
                        return "2";
                    case "Tue":
                        return "3";
                    case "Wed":
                        return "4";
                    case "Thu":
                        return "5";
                    case "Fri":
                        return "6";
                    case "Sat":
                        return "7";
                    case "Sun":
                        return "1";
                    default:
                        // Any other abbreviation falls back to Sunday's key.
                        return "1";
                }
            } else if (granularityType.equalsIgnoreCase("Weeks")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // WEEK_OF_MONTH depends on the default locale's first day of the week and its
                // minimal days in the first week, so the same date can give different numbers on
                // different devices.
                return String.valueOf(calendar.get(Calendar.WEEK_OF_MONTH));
            } else if (granularityType.equalsIgnoreCase("monthly")) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar.MONTH is zero-based, so the +1 gives 1 for January through 12 for
                // December.
                return String.valueOf(calendar.get(Calendar.MONTH) + 1);
            }

            if (sdf != null) {
                hour = sdf.format(date);
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in getHour : " + e.getMessage());
        }
        SdkLogger.logDebug(tag, "getHour : " + hour);
        return hour;
    }

    /**
     * Reads one row by column name into a new bean. getColumnIndex returns -1 for a missing
     * column, which makes the getter throw. The exception is caught, and the object is returned
     * with every field after that column left at its default.
     */
    private SdkNvDashBoardParameters cursorToParameters(Cursor cursor) {
        SdkNvDashBoardParameters passiveData = new SdkNvDashBoardParameters();
        try {
            passiveData.setCapturedOn(cursor.getLong(cursor.getColumnIndex("capturedOn")));
            passiveData.setRxLevel(cursor.getInt(cursor.getColumnIndex("rxLevel")));
            passiveData.setRxquality(cursor.getInt(cursor.getColumnIndex("rxQuality")));
            // LTE and NR measurements are set only when the stored value is non-zero. A stored
            // zero leaves the bean's own default in place instead of 0.
            if (cursor.getInt(cursor.getColumnIndex("rsrp")) != 0) {
                passiveData.setRsrp(cursor.getInt(cursor.getColumnIndex("rsrp")));
            }
            if (cursor.getInt(cursor.getColumnIndex("rsrq")) != 0) {
                passiveData.setRsrq(cursor.getInt(cursor.getColumnIndex("rsrq")));
            }
            if (cursor.getInt(cursor.getColumnIndex("rssi")) != 0) {
                passiveData.setRssi(cursor.getInt(cursor.getColumnIndex("rssi")));
            }
            // sinr is read with getFloat, so fractional values survive that an integer getter
            // would truncate.
            if (cursor.getFloat(cursor.getColumnIndex("sinr")) != 0) {
                passiveData.setSinr(cursor.getFloat(cursor.getColumnIndex("sinr")));
            }
            passiveData.setRscp(cursor.getInt(cursor.getColumnIndex("rscp")));
            passiveData.setEcNo((cursor.getInt(cursor.getColumnIndex("ecno"))));
            passiveData.setMcc(cursor.getInt(cursor.getColumnIndex("mcc")));
            passiveData.setMnc(cursor.getInt(cursor.getColumnIndex("mnc")));
            passiveData.setNetworkType(cursor.getString(cursor.getColumnIndex("networkType")));
            passiveData.setPci(cursor.getInt(cursor.getColumnIndex("pci")));
            passiveData.setCellId(cursor.getInt(cursor.getColumnIndex("cellid")));
            passiveData.setTac(cursor.getInt(cursor.getColumnIndex("tac")));
            passiveData.setLac(cursor.getInt(cursor.getColumnIndex("lac")));
            passiveData.setPsc(cursor.getInt(cursor.getColumnIndex("psc")));
            passiveData.setLac(cursor.getInt(cursor.getColumnIndex("lac")));
            passiveData.setRequester(cursor.getString(cursor.getColumnIndex("resuester")));

            if (cursor.getInt(cursor.getColumnIndex("ss_rsrp")) != 0) {
                passiveData.setSsRsrp(cursor.getInt(cursor.getColumnIndex("ss_rsrp")));
            }
            if (cursor.getInt(cursor.getColumnIndex("ss_rsrq")) != 0) {
                passiveData.setSsRsrq(cursor.getInt(cursor.getColumnIndex("ss_rsrq")));
            }
            if (cursor.getInt(cursor.getColumnIndex("ss_rssi")) != 0) {
                passiveData.setSsRssi(cursor.getInt(cursor.getColumnIndex("ss_rssi")));
            }
            if (cursor.getDouble(cursor.getColumnIndex("ss_sinr")) != 0) {
                passiveData.setSsSinr(cursor.getDouble(cursor.getColumnIndex("ss_sinr")));
            }
            passiveData.setNrPci(cursor.getInt(cursor.getColumnIndex("nr_pci")));
            // NR cell id and CGI are read as long, since NR cell identities can exceed the int
            // range.
            passiveData.setNrCellId(cursor.getLong(cursor.getColumnIndex("nr_cellid")));
            passiveData.setNrCgi(cursor.getLong(cursor.getColumnIndex("nr_cgi")));
            passiveData.setNrTac(cursor.getInt(cursor.getColumnIndex("nr_tac")));

        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in cursorToData : " + e.getMessage());
        }
        return passiveData;
    }
}
