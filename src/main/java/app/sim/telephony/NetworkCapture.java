/*
 * Reads serving-cell identifiers from TelephonyManager cell info, checks identifier values, and
 * records cellular network switches seen by a ConnectivityManager callback.
 * registerNetworkCallback(true) sets a static flag and seeds the stored previous data MNC, so the
 * first onAvailable goes to resetNetworkCallBackData, which stores the APN and a per-slot snapshot
 * and then clears the flag. Later onAvailable calls go through setNetworkConnectionChangeStatus to
 * capturePassiveDataForAPNSwitch, which builds a NetworkData record for CaptureController only
 * when the active data subscription id differs from the stored one. onLost stamps a time that the
 * next onAvailable uses for the transition gap. Other members infer network type labels from
 * signal KPIs and keep a stored last boot time rounded to local midnight.
 */
package app.sim.telephony;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.csv.CaptureController;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import app.network.params.NetworkHelper;
import app.network.params.SdkNetworkParameterHelper;
import app.preferences.PreferenceHelper;
import app.fenverel.cell.FenveRelSignalCollector;
import app.ralnenor.signal.RalneNorSignalManager;
import sim.constants.SimConstants;

import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.android10.fenverel.model.FenveRelNetworkParameters;
import com.welvador.nvcore.android10.fenverel.model.FenveRelSignalParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorNetworkParameters;
import com.welvador.nvcore.android10.ralnenor.model.RalneNorSignalParameters;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NetworkCapture implements SimConstants {
  /**
   * Filled by getInstance on its first call and kept from then on, so the Context of that first
   * call is the one the shared instance uses; the public constructor can still create separate
   * instances.
   */
  private static NetworkCapture networkCapture = null;
  /**
   * Static, so it is shared by every instance: registerNetworkCallback(true) sets it and
   * resetNetworkCallBackData clears it. While it is true, onAvailable computes no transition gap
   * and routes to the reset path instead of the capture path.
   */
  private static boolean isProcessonPassiveAPNSwitchActive = false;
  private Context mContext = null;
  private String TAG = NetworkCapture.class.getSimpleName();
  /**
   * Wall-clock millis of the most recent onLost on this instance; 0 means none has been seen,
   * which onAvailable treats as "no gap to measure".
   */
  private long lastOnLostCallingTimer = 0;

  /**
   * The stored context is used for system services and for every preference and helper singleton
   * lookup in this class.
   */
  public NetworkCapture(Context contextObject) {
    this.mContext = contextObject;
  }

  /**
   * Looks up getAllCellInfo by name through reflection and invokes it on the given manager, then
   * returns the first registered LTE PCI or WCDMA PSC whose area code equals localTAC. Any
   * Exception or Error from the lookup, the invoke or the cast is logged, and null is returned.
   */
  public Integer getPscFromCellInfoHiddenApi(
      Integer localTAC, TelephonyManager telephonyManager) {
    Integer mtempPsc = null;
    try {
      Method method =
          Class.forName(TelephonyManager.class.getName()).getMethod("getAllCellInfo");
      method.setAccessible(true);
      final List<CellInfo> cellInforList = (List<CellInfo>) method.invoke(telephonyManager);
      return getPscFromCellInfoIterator(localTAC, mtempPsc, cellInforList);
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception: getPscFromCellInfoHiddenAPI()" + e.getMessage());
    } catch (Error error) {
      SdkLogger.logError(TAG, "Error: getPscFromCellInfoHiddenAPI()" + error.getMessage());
    }
    // Reached only when reflection failed; mtempPsc was never reassigned, so the result is null.
    return mtempPsc;
  }

  /**
   * Accepts 0 through 511 inclusive, the WCDMA scrambling-code range; for example 511 passes and
   * 512 fails. The network-type inference below also applies it to LTE PCI values.
   */
  private boolean isValidPsc(Integer Psc) {

    return null != Psc && (Psc >= 0 && Psc <= 511);
  }

  /**
   * Only null and -1 are rejected, so values such as 0 or -2 count as valid ids here.
   */
  private boolean isValidSubscriptionId(Integer subscriptionId) {
    try {
      if (subscriptionId != null && subscriptionId != -1) {
        return true;
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in isValidSubscriptionId : " + e.getMessage());
    }
    return false;
  }

  /**
   * Maps the raw TelephonyManager network type code through NetworkHelper; on any Exception or
   * Error, a two-element array of "NONE" is returned instead.
   */
  public String[] getNetworkTypeByTelephonyManager(TelephonyManager telephonyManager) {
    try {
      int networkType = telephonyManager.getNetworkType();
      return NetworkHelper.getInstance(mContext).getNetworkTypeNames(networkType);

    } catch (Exception exception) {
      SdkLogger.logError(TAG, "Exception: getNetworkTypeByTelephonyManager() :" + exception.getMessage());
    } catch (Error error) {
      SdkLogger.logError(TAG, "Error: getNetworkTypeByTelephonyManager() :" + error.getMessage());
    }

    return new String[]{"NONE", "NONE"};
  }

  /**
   * Scans the list in order and returns the first match, looking only at registered LTE and WCDMA
   * cells; LTE cells are matched by TAC and WCDMA cells by LAC against mlocalTAC. Unlike
   * isValidPsc, a value of 0 is rejected here, along with -1 and Integer.MAX_VALUE. A null list
   * throws inside the try, which is logged, so the result is null.
   */
  private Integer getPscFromCellInfoIterator(
      Integer mlocalTAC, Integer Psc, List<CellInfo> cellInforList) {
    try {
      for (int index = 0; index < cellInforList.size(); index++) {
        CellInfo cellInfo = cellInforList.get(index);

        // Only registered cells are considered, so neighbour cells never supply a value.
        if (cellInfo.isRegistered()) {

          if (cellInfo instanceof CellInfoLte) {
            int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
            int cellId = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
            int lac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
            SdkLogger.logDebug(
                TAG,
                "getPscFromCellInfoHiddenAPI: CellInfoLte, CellId = "
                    + cellId
                    + ", LAC = "
                    + lac
                    + ", Psc "
                    + pci);
            // A null mlocalTAC fails every match, so the method then returns null. Example: with
            // mlocalTAC 1200, a registered LTE cell with TAC 1200 and PCI 0 is skipped and the
            // scan goes on to the next cell.
            if (mlocalTAC != null
                && (lac == mlocalTAC)
                && pci != -1
                && pci != 0
                && pci != Integer.MAX_VALUE) {
              return pci;
            }
          } else if (cellInfo instanceof CellInfoWcdma) {
            int cellId = ((CellInfoWcdma) cellInfo).getCellIdentity().getCid();
            int lac = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
            int psc = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
            SdkLogger.logDebug(
                TAG,
                "getPscFromCellInfoHiddenAPI: WCDMA, CellId = "
                    + cellId
                    + ", LAC = "
                    + lac
                    + ", Psc "
                    + psc);

            if (mlocalTAC != null
                && (lac == mlocalTAC)
                && psc != -1
                && psc != 0
                && psc != Integer.MAX_VALUE) {
              return psc;
            }

          }
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(
          TAG, "Exception in getPscFromCellInfoIterator : " + e.getMessage());
    }
    return null;
  }

  /**
   * Rejects null, 0, -1 and the literal 65565; every other value passes, Integer.MAX_VALUE
   * included, unlike isValidTAC.
   */
  public boolean isValidTacValue(Integer tacValues) {
    return tacValues != null && tacValues != 0 && tacValues != 65565 && tacValues != -1;
  }

  /**
   * Same reflective getAllCellInfo lookup as the PSC method, but hands the list to the EARFCN
   * scan; on failure it logs and returns null.
   */
  public Integer getEarfcnFromCellInfoHiddenApi(
      Integer localTAC, TelephonyManager telephonyManager) {
    Integer mtempEarfcn = null;
    try {
      Method method =
          Class.forName(TelephonyManager.class.getName()).getMethod("getAllCellInfo");
      method.setAccessible(true);
      final List<CellInfo> cellInforList = (List<CellInfo>) method.invoke(telephonyManager);
      return getEarfcnFromCellInfoIterator(localTAC, mtempEarfcn, cellInforList);
    } catch (Exception e) {
      SdkLogger.logError(
          TAG, "Exception: getEarfcnFromCellInfoHiddenAPI()" + e.getMessage());
    } catch (Error error) {
      SdkLogger.logError(
          TAG, "Error: getEarfcnFromCellInfoHiddenAPI()" + error.getMessage());
    }
    return mtempEarfcn;
  }

  /**
   * Returns the EARFCN of the first registered LTE cell whose TAC equals mlocalTAC, skipping -1
   * and Integer.MAX_VALUE values. A null list returns null at once, without logging.
   */
  private Integer getEarfcnFromCellInfoIterator(
      Integer mlocalTAC, Integer mEarfcn, List<CellInfo> pcellInforList) {

    if (pcellInforList != null) {
      try {
        for (int index = 0; index < pcellInforList.size(); index++) {
          CellInfo cellInfo = pcellInforList.get(index);
          if (cellInfo.isRegistered() && cellInfo instanceof CellInfoLte) {
            int pci = ((CellInfoLte) cellInfo).getCellIdentity().getPci();
            int cellId = ((CellInfoLte) cellInfo).getCellIdentity().getCi();
            int lac = ((CellInfoLte) cellInfo).getCellIdentity().getTac();
            // getEarfcn on CellIdentityLte exists only from Android N (API 24), so on older
            // releases the value is left null.
            if (DeviceNetworkHelper.getInstance(mContext).isAndroidNOrLater()) {
              mEarfcn = ((CellInfoLte) cellInfo).getCellIdentity().getEarfcn();
            } else {
              mEarfcn = null;
            }
            SdkLogger.logDebug(
                TAG,
                "getEarfcnFromCellInfoIterator: CellInfoLte, CellId = "
                    + cellId
                    + ", LAC = "
                    + lac
                    + ", PCI = "
                    + pci
                    + ", EARFCN = "
                    + mEarfcn);

            // When mEarfcn is null and the TAC matches, intValue throws; the catch below logs it,
            // and the whole scan ends with a null result.
            if (mlocalTAC != null
                && (lac == mlocalTAC)
                && mEarfcn.intValue() != -1
                && mEarfcn != Integer.MAX_VALUE) {
              return mEarfcn;
            }
          }
        }
      } catch (Exception e) {
        SdkLogger.logError(
            TAG,
            "Exception in getEarfcnFromCellInfoIterator : " + e.getMessage());
      }
    }
    return null;
  }

  /**
   * Keeps only the last four hex digits of the value, which is its low 16 bits. Example: 74565 is
   * "12345" in hex, and its last four digits "2345" parse to 9029. A value below 0x1000 has fewer
   * than four hex digits, so substring throws and null is returned; for example 255 gives "ff". A
   * negative value gives eight two's-complement digits, so -1 maps to 65535.
   */
  public Integer convertCgiToCellId(Integer CGI) {
    try {
      if (CGI != null) {
        String cgi = Integer.toHexString(CGI);
        int cellId = cgi.length();
        return Integer.parseInt(cgi.substring(cellId - 4, cellId), 16); // This maps to CI
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception: convertCGItoCellidin3g() :" + e.getMessage());
    }
    return null;
  }

  /**
   * Rejects null, 0, -1 and Integer.MAX_VALUE. The network-type inference below also applies it to
   * LAC values.
   */
  public boolean isValidTAC(Integer TAC) {
    return !(null == TAC
        || TAC == 0
        || TAC == Integer.MAX_VALUE
        || TAC == -1);
  }

  /**
   * Despite the parameter names, the first argument is compared with the third and the second with
   * the fourth; all four must be non-null. getCellInfo passes (subscription MCC, subscription MNC,
   * cell MCC, cell MNC), so (404, 45, 404, 45) is true and (404, 45, 404, 10) is false.
   */
  public boolean isValidToCapture(
      Integer newSimServiceState_PLMN, Integer newMcc, Integer cellInfoMccMnc, Integer mMncMcc) {
    try {
      SdkLogger.logDebug(
          TAG,
          "isValidToCapture, MCC MNC to match : "
              + newSimServiceState_PLMN
              + ", "
              + newMcc
              + "\n MCC MNC from Cell Info : "
              + cellInfoMccMnc
              + ", "
              + mMncMcc);
      return (null != newSimServiceState_PLMN
          && null != cellInfoMccMnc
          && null != newMcc
          && null != mMncMcc
          && newSimServiceState_PLMN.intValue() == cellInfoMccMnc.intValue()
          && newMcc.intValue() == mMncMcc.intValue());
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in isValidToCapture : " + e.getMessage());
    }
    return false;
  }

  /**
   * True only when both names are non-empty and equal ignoring case, so "abc" matches "ABC", while
   * an empty or null name never matches.
   */
  public boolean isValidOperatorName(String newSimOperatorName, String cellinfoOpName) {
    try {
      SdkLogger.logDebug(
          TAG,
          "isValidOperatorName, Operator Name to match : "
              + newSimOperatorName
              + ", Operator Name from Cell Info : "
              + cellinfoOpName);
      return (!TextUtils.isEmpty(newSimOperatorName)
          && !TextUtils.isEmpty(cellinfoOpName)
          && newSimOperatorName.equalsIgnoreCase(cellinfoOpName));
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in isValidOperatorName : " + e.getMessage());
    }
    return false;
  }

  /**
   * A null manager is replaced by the system telephony service. The list is read only when
   * DeviceNetworkHelper reports that the app does not have coarse location alone and has all
   * location permissions. A missing service, missing permission or thrown exception all give the
   * same null, so callers cannot tell them apart.
   */
  public List<CellInfo> getAllCellInfo(TelephonyManager mTelephonyManager) {
    try {
      if (mTelephonyManager == null) {
        mTelephonyManager =
            (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
      }
      if (mTelephonyManager != null) {
        if (!DeviceNetworkHelper.getInstance(mContext).hasCoarseLocationOnly()
            && DeviceNetworkHelper.getInstance(mContext).hasAllLocationPermissions()) {
          return mTelephonyManager.getAllCellInfo();
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception: getAllCellInfo() :" + e.getMessage());
    }
    return null;
  }

  public boolean isCallbackActive() {
    return isProcessonPassiveAPNSwitchActive;
  }

  /**
   * Watches cellular networks that offer internet capability. With onCreateFlag true, it first
   * sets the static flag so the next onAvailable takes the reset path, and seeds the previous data
   * MNC if none is stored. The callback itself is registered only on Android O and later; on older
   * releases only the flag and MNC steps take effect.
   */
  public void registerNetworkCallback(final boolean onCreateFlag) {
    try {

      final ConnectivityManager connectivityManager =
          (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder()
          .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);

      if (connectivityManager != null) {
        if (onCreateFlag) {
          isProcessonPassiveAPNSwitchActive = onCreateFlag;
          // -1 marks "no previous data MNC stored", so an existing stored value is never
          // overwritten here.
          if (PreferenceHelper.getInstance(mContext).getPreviousDataMNC() == -1) {

            // Holds the MNC of the SIM named as default for data, or stays -1 when the
            // default-data string is empty or matches neither "Primary_Sim" nor "Secondary_Sim"
            // (compared ignoring case); -1 is then stored as is.
            Integer nwDataSimSlot = -1;
            String dataSim = SimParameterCollector.getInstance(mContext).getDefaultDataSimString();
            if (!TextUtils.isEmpty(dataSim)) {
              if (dataSim.equalsIgnoreCase("Primary_Sim")) {
                nwDataSimSlot =
                    SimParameterCollector.getInstance(mContext)
                        .getPrimaryNetworkParams()
                        .getMnc();
              } else if (dataSim.equalsIgnoreCase("Secondary_Sim")) {
                nwDataSimSlot =
                    SimParameterCollector.getInstance(mContext)
                        .getSecondaryNetworkParams()
                        .getMnc();
              }
            }

            PreferenceHelper.getInstance(mContext).setPreviousDataMNC(nwDataSimSlot);
          }
        }

        // The registerNetworkCallback overload that takes a Handler was added in API 26, which is
        // why registration sits behind the O check; with a main-looper handler, onAvailable and
        // onLost run on the main thread.
        Handler mHandler = new Handler(Looper.getMainLooper());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          connectivityManager.registerNetworkCallback(
              networkRequestBuilder.build(),
              new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                  try {
                    // Sets the logging context before the callback logs anything.
                    new TelephonyFacade(mContext).setContextInLogging(mContext);
                    SdkLogger.logDebug(
                        TAG,
                        "registerNetworkCallback, onAvailable, Thread Name : "
                            + Thread.currentThread().getName()
                            + ", Thread ID : "
                            + Thread.currentThread().getId());

                    // Taken at the start of the callback, so the switch duration computed later
                    // ends when the network became available, not when capture finished.
                    long timeOfOnAvailable = System.currentTimeMillis();

                    Long transitionTime = null;
                    // A gap is measured only outside the reset phase and only after an onLost has
                    // been seen. Example: onLost at 1000 ms and onAvailable at 4500 ms give a gap
                    // of 3500 ms; a gap of 70000 ms is dropped to null below.
                    if (!isCallbackActive()) {
                      if (lastOnLostCallingTimer > 0) {
                        transitionTime = System.currentTimeMillis() - lastOnLostCallingTimer;
                      }
                    }
                    // Gaps longer than a minute are not treated as a network switch
                    if (transitionTime != null && transitionTime > 60000) {
                      transitionTime = null;
                    }
                    SdkLogger.logDebug(
                        TAG,
                        "registerNetworkCallback, onAvailable, Network is connected, "
                            + "Transition Gap is : "
                            + transitionTime
                            + "\n onLost calling time : "
                            + lastOnLostCallingTimer);
                    // getActiveNetworkInfo describes the current default network, which need not
                    // be the network passed to this callback; its extra info is used as the APN
                    // name downstream.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // The flag is checked inside this call, not here, so a reset that ran on an
                    // earlier callback sends this one to the capture path.
                    initializeNetworkSwitchCallBack(
                        network, networkInfo, connectivityManager,
                        transitionTime, timeOfOnAvailable);

                  } catch (Exception e) {
                    SdkLogger.logError(
                        TAG,
                        "Exception in registerNetworkCallback onAvailable : " + e.getMessage());
                  }
                }

                @Override
                public void onLost(Network network) {
                  try {
                    new TelephonyFacade(mContext).setContextInLogging(mContext);
                    SdkLogger.logDebug(
                        TAG,
                        "registerNetworkCallback, onLost,"
                            + " Thread Name : "
                            + Thread.currentThread().getName()
                            + ", Thread ID : "
                            + Thread.currentThread().getId());
                    // Stamped first, so the next onAvailable can measure the gap even if the
                    // logging below throws.
                    lastOnLostCallingTimer = System.currentTimeMillis();
                    SdkLogger.logDebug(
                        TAG,
                        "registerNetworkCallback, onLost, Network is not connected");

                    // onLost only logs the APN of whatever network is now active; it stores
                    // nothing apart from the timestamp above.
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                      String extraInfo = networkInfo.getExtraInfo();

                      SdkLogger.logInfo(
                          TAG,
                          "registerNetworkCallback, onLost, Network APN is : "
                              + extraInfo
                              + "\n NetworkInfo is : "
                              + networkInfo.toString());

                    } else {
                      SdkLogger.logDebug(
                          TAG,
                          "registerNetworkCallback, onLost, networkInfo "
                              + "is not initialized");
                    }
                  } catch (Exception e) {
                    SdkLogger.logError(
                        TAG,
                        "Exception in registerNetworkCallback onLost : " + e.getMessage());
                  }
                }
              },
              mHandler);
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in registerNetworkCallback : " + e.getMessage());
    }
  }

  /**
   * Returns the first registered LTE, WCDMA or GSM cell in list order; other cell types are
   * skipped. On a dual-SIM phone the cell must also carry the same MCC and MNC as the manager's
   * network operator. The list comes through the shared instance, but the operator is read from
   * the argument, so a null manager throws there and the method returns null. Returns null when no
   * cell qualifies or anything throws.
   */
  public CellInfo getCellInfo(TelephonyManager mTelephonyManager) {
    try {

      List<CellInfo> cellInforList = NetworkCapture.getInstance(mContext).getAllCellInfo(mTelephonyManager);

      if (cellInforList != null) {

        SdkLogger.logDebug(
            TAG, "getCellInfo, Size of Cell Info list is : " + cellInforList.size());

        String operator = mTelephonyManager.getNetworkOperator();
        Integer subScriptionMCC = null;
        Integer subScriptionMNC = null;

        // The first three characters are the MCC and the rest the MNC: "40445" gives 404 and 45,
        // and "310260" gives 310 and 260. An operator string shorter than three characters,
        // including an empty one, makes substring throw, so the method returns null.
        if (operator != null) {
          String strmcc = operator.substring(0, 3);
          String strmnc = operator.substring(3, operator.length());
          subScriptionMCC = Integer.valueOf(strmcc);
          subScriptionMNC = Integer.valueOf(strmnc);
        }

        // Declared outside the loop, so on P and later an empty MCC or MNC string on one cell
        // leaves the value read from an earlier cell in place.
        Integer mcc = null;
        Integer mnc = null;
        for (int index = 0; index < cellInforList.size(); index++) {

          CellInfo cellInfo = cellInforList.get(index);
          if (null != cellInfo) {
            if (cellInfo.isRegistered()) {
              if (cellInfo instanceof CellInfoLte) {

                if (((CellInfoLte) cellInfo).getCellIdentity() == null) {
                  continue;
                }

                // From API 28 the string getters are used, and parseInt drops leading zeros, so
                // MNC "05" becomes 5, the same value Integer.valueOf gives for the operator's
                // "05"; the integers therefore compare equal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  if (!TextUtils.isEmpty(
                      ((CellInfoLte) cellInfo).getCellIdentity().getMccString())) {
                    mcc =
                        Integer.parseInt(
                            ((CellInfoLte) cellInfo).getCellIdentity().getMccString());
                  }
                  if (!TextUtils.isEmpty(
                      ((CellInfoLte) cellInfo).getCellIdentity().getMncString())) {
                    mnc =
                        Integer.parseInt(
                            ((CellInfoLte) cellInfo).getCellIdentity().getMncString());
                  }
                } else {
                  mcc = ((CellInfoLte) cellInfo).getCellIdentity().getMcc();
                  mnc = ((CellInfoLte) cellInfo).getCellIdentity().getMnc();
                }
                // On a single-SIM phone the operator check is skipped, so the first registered
                // cell of a supported type is returned whatever its MCC or MNC.
                if (PreferenceHelper.getInstance(mContext).getIsPhoneDualSim()) {
                  if (!isValidToCapture(subScriptionMCC, subScriptionMNC, mcc, mnc)) {
                    continue;
                  }
                }
                return cellInfo;

              } else if (cellInfo instanceof CellInfoWcdma) {

                if (((CellInfoWcdma) cellInfo).getCellIdentity() == null) {
                  continue;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  if (!TextUtils.isEmpty(
                      ((CellInfoWcdma) cellInfo).getCellIdentity().getMccString())) {
                    mcc =
                        Integer.parseInt(
                            ((CellInfoWcdma) cellInfo).getCellIdentity().getMccString());
                  }
                  if (!TextUtils.isEmpty(
                      ((CellInfoWcdma) cellInfo).getCellIdentity().getMncString())) {
                    mnc =
                        Integer.parseInt(
                            ((CellInfoWcdma) cellInfo).getCellIdentity().getMncString());
                  }
                } else {
                  mcc = ((CellInfoWcdma) cellInfo).getCellIdentity().getMcc();
                  mnc = ((CellInfoWcdma) cellInfo).getCellIdentity().getMnc();
                }
                if (PreferenceHelper.getInstance(mContext).getIsPhoneDualSim()) {
                  if (!isValidToCapture(subScriptionMCC, subScriptionMNC, mcc, mnc)) {
                    continue;
                  }
                }
                return cellInfo;
              } else if (cellInfo instanceof CellInfoGsm) {

                if (((CellInfoGsm) cellInfo).getCellIdentity() == null) {
                  continue;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                  if (!TextUtils.isEmpty(
                      ((CellInfoGsm) cellInfo).getCellIdentity().getMccString())) {
                    mcc =
                        Integer.parseInt(
                            ((CellInfoGsm) cellInfo).getCellIdentity().getMccString());
                  }
                  if (!TextUtils.isEmpty(
                      ((CellInfoGsm) cellInfo).getCellIdentity().getMncString())) {
                    mnc =
                        Integer.parseInt(
                            ((CellInfoGsm) cellInfo).getCellIdentity().getMncString());
                  }
                } else {
                  mcc = ((CellInfoGsm) cellInfo).getCellIdentity().getMcc();
                  mnc = ((CellInfoGsm) cellInfo).getCellIdentity().getMnc();
                }
                if (PreferenceHelper.getInstance(mContext).getIsPhoneDualSim()) {
                  if (!isValidToCapture(subScriptionMCC, subScriptionMNC, mcc, mnc)) {
                    continue;
                  }
                }
                return cellInfo;
              }
            }
          }
        }
      } else {
        SdkLogger.logDebug(TAG, "getCellInfo, Cell Info is not initialized");
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in getCellInfo : " + e.getMessage());
    }
    return null;
  }

  /**
   * Runs for the first onAvailable after registration with onCreateFlag true: it stores the APN
   * when NetworkInfo is present, saves a per-slot snapshot, then clears the static flag so later
   * callbacks take the capture path. If storing the APN throws, the flag stays set;
   * setNetworkDataInfoForSimSlot catches its own exceptions.
   */
  public void resetNetworkCallBackData(
      NetworkInfo networkInfo,
      Network network,
      ConnectivityManager connectivityManager) {
    try {
      if (networkInfo != null) {
        PreferenceHelper.getInstance(mContext)
            .setPreviousAPNForCapturing((networkInfo.getExtraInfo()));
      }
      setNetworkDataInfoForSimSlot(mContext, networkInfo, network, connectivityManager);

      isProcessonPassiveAPNSwitchActive = false;
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in resetNetworkCallBackData : " + e.getMessage());
    }
  }

  /**
   * Capture path for onAvailable outside the reset phase. It refreshes the per-slot snapshot and
   * the stored APN before deciding whether to record a switch, so both are updated even when no
   * capture is made.
   */
  private void setNetworkConnectionChangeStatus(
      NetworkInfo networkInfo,
      Network network,
      ConnectivityManager connectivityManager,
      Long transitionTime,
      long timeOfOnAvailable) {
    try {
      PreferenceHelper.getInstance(mContext).getPreviousAPNForCapturing();
      setNetworkDataInfoForSimSlot(mContext, networkInfo, network, connectivityManager);
      if (networkInfo != null) {
        PreferenceHelper.getInstance(mContext)
            .setPreviousAPNForCapturing((networkInfo.getExtraInfo()));
      }

      capturePassiveDataForAPNSwitch(
          network, connectivityManager, networkInfo, transitionTime, timeOfOnAvailable);
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in setNetworkConnectionChangeStatus : " + e.getMessage());
    }
  }

  /**
   * Records a "Network Switch" entry only when the active data subscription has changed. It uses
   * the stored active id, or on releases before Q the default data sub id from
   * SdkNetworkParameterHelper. The record holds timestamp, APN, IPv4 and IPv6 addresses,
   * transition gap, SIM slot status, the stored ping latency and, when known, the switch time.
   */
  private void capturePassiveDataForAPNSwitch(
      Network network,
      ConnectivityManager connectivityManager,
      NetworkInfo networkInfo,
      Long transitionTime,
      long timeOfOnAvailable) {
    try {
      Integer activeSubscriptionId =
          PreferenceHelper.getInstance(mContext).getActiveDataSubscriptionId();

      if (DeviceNetworkHelper.getInstance(mContext).isPreAndroidQ()) {
        activeSubscriptionId =
            SdkNetworkParameterHelper.getInstance(mContext).getDefaultDataSubId();
      }
      // This check also stores the current id as the new previous id when it reports a change, so
      // it must run once per callback; a second call with the same id would return false.
      if (isActiveDataSubscriptionChanged(activeSubscriptionId)) {
        SdkLogger.logDebug(
            TAG, "capturePassiveDataForAPNSwitch, Going to capture Passive data for Network Switch");

        String ipv4Address = getIpAddress(network, connectivityManager, true);
        String networkType = NetworkHelper.getInstance(mContext).getGlobalNetworkType();
        String ipv6Address = getIpAddress(network, connectivityManager, false);
        NetworkData passiveData = new NetworkData();
        passiveData.setCapturingTimestamp(System.currentTimeMillis());

        if (networkInfo != null) {
          passiveData.setApnName((networkInfo.getExtraInfo()));
        }

        passiveData.setIpv4Address(ipv4Address);
        passiveData.setIpv6Address(ipv6Address);
        passiveData.setTransitionGap(transitionTime);


        setConnectionStatusForSimSlot(passiveData, activeSubscriptionId);
        passiveData.setPingResult(PreferenceHelper.getInstance(mContext).getPingLatency());

        long timeofSubCription =
            PreferenceHelper.getInstance(mContext)
                .getActiveDataSubscriptionChangeTime();

        // The switch time is set only when a change time is stored and precedes onAvailable; for
        // example a change at 10000 ms and onAvailable at 12500 ms give 2500 ms. Otherwise the
        // field is left unset.
        if (timeofSubCription > 0 && timeOfOnAvailable > timeofSubCription) {
          long switchDuration = timeOfOnAvailable - timeofSubCription;
          passiveData.setSwitchTime(switchDuration);
        }
        CaptureController.getInstance()
            .captureAndPersistData(mContext, "Network Switch", System.currentTimeMillis(), networkType, passiveData);
      } else {
        SdkLogger.logDebug(
            TAG,
            "capturePassiveDataForAPNSwitch, Capturing skip due to same "
                + "Active Data Subscription ID");
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in capturePassiveDataForAPNSwitch : " + e.getMessage());
    }
  }

  /**
   * Marks which SIM carries data by comparing the active id with slot 1 first and then slot 2. If
   * both slots report the same id, SIM_1 wins; if neither matches, or the active id is invalid,
   * the slot and status fields stay unset. Example: active 3, slot 1 id 2, slot 2 id 3 gives
   * SIM_2.
   */
  private void setConnectionStatusForSimSlot(
      NetworkData passiveData, Integer activeSubscriptionId) {
    try {
      if (isValidSubscriptionId(activeSubscriptionId)) {
        Integer simSlot1SubscriptionId =
            SimInfoHelper.getInstance(mContext).getSimOneSubId();
        Integer simSlot2SubscriptionId =
            SimInfoHelper.getInstance(mContext).getSimTwoSubId();

        if (isValidSubscriptionId(simSlot1SubscriptionId)
            && (activeSubscriptionId.intValue() == simSlot1SubscriptionId.intValue())) {
          passiveData.setSimSlot("SIM_1");
          passiveData.setConnectionStatusSim1("Connected");
          passiveData.setConnectionStatusSim2("Not Connected");
        } else if (isValidSubscriptionId(simSlot2SubscriptionId)
            && (activeSubscriptionId.intValue() == simSlot2SubscriptionId.intValue())) {
          passiveData.setSimSlot("SIM_2");
          passiveData.setConnectionStatusSim1("Not Connected");
          passiveData.setConnectionStatusSim2("Connected");
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception in setConnectionStatusForSimSlot : " + e.getMessage());
    }
  }

  /**
   * Returns the first non-loopback address of the requested family, or null if there is none. Each
   * IPv6 address goes through getIpV6Address, and a null result moves on to the next address.
   */
  private String getIpAddress(
      Network network, ConnectivityManager connectivityManager, boolean isHavingV4) {
    // A null manager or network, or a release before Lollipop, also yields null;
    // getLinkProperties(Network) exists only from API 21.
    try {
      if (connectivityManager != null && network != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

          LinkProperties linkProperties = connectivityManager.getLinkProperties(network);

          if (null != linkProperties) {
            List<LinkAddress> linkAddressList = linkProperties.getLinkAddresses();
            if (null != linkAddressList) {
              SdkLogger.logDebug(
                  TAG,
                  "getIpv4Address, Link Address list is : " + linkAddressList.toString());
              // The family flag is tested for each address, so the result is simply the first
              // address of the requested family in the order LinkProperties lists them.
              for (LinkAddress link_address : linkAddressList) {

                InetAddress address = link_address.getAddress();
                if (isHavingV4) {
                  SdkLogger.logDebug(TAG, "getIpv4Address, Getting IP Address for IPv4");
                  if (null != address
                      && !address.isLoopbackAddress()
                      && address instanceof Inet4Address) {

                    String ip = address.getHostAddress();
                    SdkLogger.logDebug(TAG, "getIpv4Address: IP Address IPv4 : " + ip);

                    return ip;
                  }
                } else {
                  SdkLogger.logDebug(TAG, "getIpv4Address, Getting IP Address for IPv6");

                  if (null != address && !address.isLoopbackAddress()
                      && address instanceof Inet6Address) {
                    String ipv6Address = address.getHostAddress();
                    ipv6Address =
                        NetworkHelper.getInstance(mContext).getIpV6Address(ipv6Address);
                    if (ipv6Address != null) {
                      SdkLogger.logDebug(
                          TAG, "getIpv4Address: IP Address IPv6 : " + ipv6Address);

                      return ipv6Address;
                    }
                  }
                }
              }
            } else {
              SdkLogger.logDebug(TAG, "getIpv4Address, Link Address list is not initialized");
            }
          }
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(TAG, "Exception: getIpv4Address() :" + e.getMessage());
    }
    return null;
  }

  /**
   * Builds and stores a snapshot of the current data connection: APN if present, timestamp, IP
   * addresses when both network and manager are non-null, and SIM slot status. The slot is always
   * taken from the stored active data subscription id, even before Q, unlike the capture path. The
   * mContext parameter shadows the field of the same name.
   */
  private void setNetworkDataInfoForSimSlot(
      Context mContext,
      NetworkInfo networkInfo,
      Network network,
      ConnectivityManager connectivityManager) {
    try {
      NetworkData networkData = new NetworkData();

      if (networkInfo != null) {
        networkData.setApnName((networkInfo.getExtraInfo()));
      }
      networkData.setCapturingTimestamp(System.currentTimeMillis());

      if (network != null && connectivityManager != null) {

        String ipv4 =
            getIpAddress(network,
                connectivityManager, true);
        String ipV6 = getIpAddress(network, connectivityManager, false);
        networkData.setIpv4Address(ipv4);
        networkData.setIpv6Address(
            ipV6);
      }

      Integer activeDataSubscriptionId =
          PreferenceHelper.getInstance(mContext).getActiveDataSubscriptionId();
      setConnectionStatusForSimSlot(networkData, activeDataSubscriptionId);
      PreferenceHelper.getInstance(mContext).setNetworkDataForSimSlot(networkData);
    } catch (Exception e) {
      SdkLogger.logError(
          TAG, "Exception in setNetworkDataInfoForSimSlot : " + e.getMessage());
    }
  }

  /**
   * Dispatches on the static flag: while it is set, the callback only resets stored data;
   * afterwards it goes to the change-and-capture path.
   */
  private void initializeNetworkSwitchCallBack(
      Network network,
      NetworkInfo networkInfo,
      ConnectivityManager connectivityManager,
      Long transitionTime,
      long timeOfOnAvailable) {
    try {

      if (NetworkCapture.isProcessonPassiveAPNSwitchActive) {
        resetNetworkCallBackData(networkInfo, network, connectivityManager);
      } else {
        setNetworkConnectionChangeStatus(
            networkInfo, network, connectivityManager, transitionTime, timeOfOnAvailable);
      }
    } catch (Exception exception) {
      SdkLogger.logError(
          TAG,
          "Exception in initializeNetworkSwitchCallBack : " + exception.getMessage());
    }
  }

  /**
   * Compares the given id with the stored previous id and stores the new one on a change. A stored
   * -1 is first replaced by the current id, but the local copy is still -1, so that call returns
   * false. Example: stored -1 and current 5 stores 5 and returns false; then current 7 stores 7
   * and returns true; then current 7 again returns false. A stored null, or an invalid current id,
   * never reports a change.
   */
  private boolean isActiveDataSubscriptionChanged(Integer currentActiveDataSubscriptionId) {
    boolean toChangeActiveDataSubscriptionId = false;
    Integer prevActiveDataSubscriptionId = null;

    try {
      prevActiveDataSubscriptionId =
          PreferenceHelper.getInstance(mContext).getPreviousActiveDataSubscriptionId();

      if (null != prevActiveDataSubscriptionId && prevActiveDataSubscriptionId == -1) {
        PreferenceHelper.getInstance(mContext)
            .setPreviousActiveDataSubscriptionId(currentActiveDataSubscriptionId);
      }

      if (isValidSubscriptionId(currentActiveDataSubscriptionId)
          && isValidSubscriptionId(prevActiveDataSubscriptionId)) {
        if (currentActiveDataSubscriptionId.intValue()
            != prevActiveDataSubscriptionId.intValue()) {
          toChangeActiveDataSubscriptionId = true;

          PreferenceHelper.getInstance(mContext)
              .setPreviousActiveDataSubscriptionId(currentActiveDataSubscriptionId);
        }
      }
    } catch (Exception exception) {
      SdkLogger.logError(
          TAG, "Exception in isActiveDataSubscriptionChanged : " + exception.getMessage());
    }
    SdkLogger.logDebug(
        TAG,
        "isActiveDataSubscriptionChanged, Is Active Data Subscription ID changed : "
            + toChangeActiveDataSubscriptionId);

    return toChangeActiveDataSubscriptionId;
  }

  /**
   * Keeps a stored last boot time. When none is stored (0), it becomes local midnight of the app's
   * first install time. Otherwise a non-zero uploadCallingTime is stored as it is, without
   * rounding. With no upload time, a stored value at least 24 hours old is replaced by local
   * midnight of now. getPackageInfo can throw NameNotFoundException, which the catch logs.
   */
  public void setLastBootTime(long uploadCallingTime) {
    try {

      long previousTimeOfUpdate =
          PreferenceHelper.getInstance(mContext).getLastBootTime();

      long timeOfCalling = System.currentTimeMillis();

      if (PreferenceHelper.getInstance(mContext).getLastBootTime() == 0) {
        PackageManager pm = mContext.getPackageManager();

        PackageInfo packageInfo =
            pm.getPackageInfo(
                mContext.getPackageName(), 0);
        long firstInstallTime = packageInfo.firstInstallTime;

        long rebootTime = getMidnightTimestamp(firstInstallTime);

        SdkLogger.logDebug(
            TAG, "setLastBootTime, Reboot time of device is : " + rebootTime);

        PreferenceHelper.getInstance(mContext).setLastBootTime(rebootTime);

      } else {

        if (uploadCallingTime != 0) {
          SdkLogger.logDebug(
              TAG,
              "setLastBootTime, Reboot time of device as upload time : "
                  + uploadCallingTime);
          PreferenceHelper.getInstance(mContext).setLastBootTime(uploadCallingTime);

        } else {
          // 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in an int. Example: a stored midnight
          // t and a call at t plus 25 hours store the next midnight, while a call at t plus 23
          // hours keeps t.
          if (timeOfCalling - previousTimeOfUpdate >= 24 * 60 * 60 * 1000) {

            long rebootTime = getMidnightTimestamp(timeOfCalling);

            SdkLogger.logDebug(
                TAG,
                "setLastBootTime, Reboot time of device as mid night time : "
                    + rebootTime);
            PreferenceHelper.getInstance(mContext).setLastBootTime(rebootTime);
          } else {
            SdkLogger.logDebug(
                TAG, "setLastBootTime, Last boot time is already calculated");
          }
        }
      }
    } catch (Exception exception) {
      SdkLogger.logError(TAG, "Exception in setLastBootTime : " + exception.getMessage());
    }
  }

  public boolean isValidCellId(Long cellId) {
    return cellId != null
        && !(cellId == 0 || cellId == -1L
        || cellId == Long.MAX_VALUE);
  }

  /**
   * Truncates a time to 00:00 of the same day in the device's default time zone. It formats the
   * day, month and year separately, joins them with File.separator ("/" on Android) and parses the
   * result as dd/MM/yyyy; day 5 of month 3 becomes "5/3/" followed by the year. Returns 0 if the
   * final parse throws.
   */
  public Long getMidnightTimestamp(long timeInMillis) {
    Long midNightTimeStamp = 0L;
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

      Long day = timeInMillis;

      String strDay = "";
      int dayOfMonth = 0;
      int monthOfYear = 0;
      int year = 0;
      try {
        strDay = new SimpleDateFormat("dd").format(day);
        dayOfMonth = Integer.parseInt(strDay);
      } catch (Exception e) {
        SdkLogger.logError(TAG, "Exception in getDay : " + e.getMessage());
      }

      String strMonth = "";
      Long month = timeInMillis;

      try {
        strMonth = new SimpleDateFormat("MM").format(month); // MONTH
        monthOfYear = Integer.parseInt(strMonth);
      } catch (Exception e) {
        SdkLogger.logError(TAG, "Exception in getMonth : " + e.getMessage());
      }

      String strYear = "";
      Long monthYear = timeInMillis;
      try {
        strYear = new SimpleDateFormat("yyyy").format(monthYear); // YEAR
        year = Integer.parseInt(strYear);
      } catch (Exception e) {
        SdkLogger.logError(TAG, "Exception in setLastBootTime : " + e.getMessage());
      }

      // The parts carry no leading zeros, for example "5/3", which dd/MM/yyyy parsing still
      // accepts.
      String strDate = dayOfMonth + File.separator + monthOfYear + File.separator + year;

      Date dateObject = sdf.parse(strDate);
      midNightTimeStamp = dateObject.getTime();
    } catch (Exception exception) {
      SdkLogger.logError(TAG, "Exception in getMidnightTimestamp : " + exception.getMessage());
    }
    return midNightTimeStamp;
  }

  /**
   * Sets network type and subtype on the given object from the current signal KPIs, checking LTE,
   * then 3G, then 2G and taking the first that fits; when none fits, the existing values are left
   * unchanged. Without signal parameters, it falls back to identifiers: a valid PCI or TAC gives
   * LTE, a valid PSC gives 3G, and a valid LAC gives 2G. Example: no signal, PCI null, TAC 0 and
   * PSC 300 give 3G/HSPA.
   */
  public void getNetworkTypeFromKpiForFenveRel(
      FenveRelNetworkParameters simOneNetworkParameters) {
    try {

      FenveRelSignalParameters signalParameters =
          FenveRelSignalCollector.getInstance(mContext).getSignalParameters();

      SdkLogger.logDebug(
          TAG,
          "getNetworkTypeFromKPIForFenveRel, FenveRelSignalParameters : " + signalParameters);

      if (null != signalParameters) {
        if (isFenveRelSignalValid(signalParameters)) {
          simOneNetworkParameters.setNetworkType("LTE");
          simOneNetworkParameters.setNetworkSubtype("LTE");
        } else if (isFenveRelSignalWeak(signalParameters)) {
          simOneNetworkParameters.setNetworkType("3G");
          simOneNetworkParameters.setNetworkSubtype("HSPA");

        } else if ((SignalValidator.getInstance(mContext)
            .isRxLevelValid(signalParameters.getRxLevel()))
            || isInRange(signalParameters.getRxquality(), 0, 7)) {
          // Either a RxLevel accepted by SignalValidator or a RxQuality between 0 and 7 is enough
          // for 2G.
          simOneNetworkParameters.setNetworkType("2G");
          simOneNetworkParameters.setNetworkSubtype("GSM");
        }
      } else {
        // PCI is tested with the 0..511 PSC range and TAC with isValidTAC; either one alone
        // selects LTE before PSC is even looked at.
        if ((isValidPsc(simOneNetworkParameters.getPci())
            || (isValidTAC(simOneNetworkParameters.getTac())))) {
          simOneNetworkParameters.setNetworkType("LTE");
          simOneNetworkParameters.setNetworkSubtype("LTE");
        } else if (isValidPsc(simOneNetworkParameters.getPsc())) {
          simOneNetworkParameters.setNetworkType("3G");
          simOneNetworkParameters.setNetworkSubtype("HSPA");
        } else if (isValidTAC(simOneNetworkParameters.getLac())) {
          simOneNetworkParameters.setNetworkType("2G");
          simOneNetworkParameters.setNetworkSubtype("GSM");
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(
          TAG,
          "Exception in getNetworkTypeFromKPIForFenveRel : " + e.getMessage());
    }
    SdkLogger.logDebug(
        TAG,
        "getNetworkTypeFromKPIForFenveRel, Network Type : "
            + simOneNetworkParameters.getNetworkType()
            + ", Network Sub Type : "
            + simOneNetworkParameters.getNetworkSubtype());
  }

  /**
   * Same decision order and ranges as the FenveRel variant, but the signal parameters come from
   * RalneNorSignalManager and the labels are written to the RalneNor network parameters.
   */
  public void getNetworkTypeFromKpiForRalneNor(
      RalneNorNetworkParameters ralneNorNetworkParameters) {
    try {

      RalneNorSignalParameters signalParameters =
          RalneNorSignalManager.getInstance(mContext).getSignalParameters();

      SdkLogger.logDebug(
          TAG, "getNetworkTypeFromKPIForRalneNor, RalneNorSignalParameters : "
              + signalParameters);

      if (null != signalParameters) {
        if (isRalneNorSignalValid(signalParameters)) {
          ralneNorNetworkParameters.setNetworkType("LTE");
          ralneNorNetworkParameters.setNetworkSubtype("LTE");
        } else if (isRalneNorSignalWeak(signalParameters)) {
          ralneNorNetworkParameters.setNetworkType("3G");
          ralneNorNetworkParameters.setNetworkSubtype("HSPA");

        } else if ((SignalValidator.getInstance(mContext).
            isRxLevelValid(signalParameters.getRxLevel())) ||
            isInRange(signalParameters.getRxquality(), 0, 7)) {
          ralneNorNetworkParameters.setNetworkType("2G");
          ralneNorNetworkParameters.setNetworkSubtype("GSM");
        }
      } else {
        if ((isValidPsc(ralneNorNetworkParameters.getPci())
            || (isValidTAC(ralneNorNetworkParameters.getTac())))) {
          ralneNorNetworkParameters.setNetworkType("LTE");
          ralneNorNetworkParameters.setNetworkSubtype("LTE");
        } else if (isValidPsc(ralneNorNetworkParameters.getPsc())) {
          ralneNorNetworkParameters.setNetworkType("3G");
          ralneNorNetworkParameters.setNetworkSubtype("HSPA");
        } else if (isValidTAC(ralneNorNetworkParameters.getLac())) {
          ralneNorNetworkParameters.setNetworkType("2G");
          ralneNorNetworkParameters.setNetworkSubtype("GSM");
        }
      }
    } catch (Exception e) {
      SdkLogger.logError(
          TAG, "Exception in getNetworkTypeFromKPIForRalneNor : " + e.getMessage());
    }
    SdkLogger.logDebug(TAG,
        "getNetworkTypeFromKPIForRalneNor, Network Type : "
            + ralneNorNetworkParameters.getNetworkType() + ", Network Sub Type : "
            + ralneNorNetworkParameters.getNetworkSubtype());
  }

  // Null-safe inclusive range check for a signal KPI value
  private static boolean isInRange(Integer value, int min, int max) {
    // Both bounds are included: -20 with the range -20..0 passes, while 1 fails; a null value
    // always fails.
    return value != null && value >= min && value <= max;
  }

  /**
   * Any one of RSCP in -128..0, EcNo in -20..0 or EcIo in -20..0 is enough; null values simply
   * fail their own test. Example: RSCP -95 passes even when EcNo and EcIo are null.
   */
  private boolean isFenveRelSignalWeak(FenveRelSignalParameters signalParameters) {
    return (isInRange(signalParameters.getRscp(), -128, 0)
        || isInRange(signalParameters.getEcNo(), -20, 0)
        || isInRange(signalParameters.getEcIo(), -20, 0));
  }

  /**
   * Same three ranges as isFenveRelSignalWeak, applied to the RalneNor parameter type.
   */
  private boolean isRalneNorSignalWeak(
      RalneNorSignalParameters signalParameters) {
    return (isInRange(signalParameters.getRscp(), -128, 0)
        || isInRange(signalParameters.getEcNo(), -20, 0)
        || isInRange(signalParameters.getEcIo(), -20, 0));
  }

  /**
   * Any one of RSRP, RSRQ, RSSI or SINR accepted by SignalValidator marks the signal as LTE; the
   * accepted ranges belong to SignalValidator.
   */
  private boolean isFenveRelSignalValid(FenveRelSignalParameters signalParameters) {
    return SignalValidator.getInstance(mContext).isRsrpValid(signalParameters.getRsrp())
        || SignalValidator.getInstance(mContext).isRsrqValid(signalParameters.getRsrq())
        || SignalValidator.getInstance(mContext).isRssiValid(signalParameters.getRssi())
        || SignalValidator.getInstance(mContext).isSinrValid(signalParameters.getSinr());
  }

  /**
   * Same four-way test as isFenveRelSignalValid, applied to the RalneNor parameter type.
   */
  private boolean isRalneNorSignalValid(RalneNorSignalParameters signalParameters) {
    return SignalValidator.getInstance(mContext).isRsrpValid(signalParameters.getRsrp())
        || SignalValidator.getInstance(mContext).isRsrqValid(signalParameters.getRsrq())
        || SignalValidator.getInstance(mContext).isRssiValid(signalParameters.getRssi())
        || SignalValidator.getInstance(mContext).isSinrValid(signalParameters.getSinr());
  }

  /**
   * Creates the shared instance on the first call and returns that same instance afterwards; the
   * context passed on later calls is ignored.
   */
  public static NetworkCapture getInstance(Context mContext) {
    if (networkCapture == null) {
      networkCapture = new NetworkCapture(mContext);
    }
    return networkCapture;
  }

}
