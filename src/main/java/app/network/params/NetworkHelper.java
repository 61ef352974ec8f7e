package app.network.params;

import sim.constants.SimConstants;
import app.device.DeviceInfo;
import app.device.DeviceNetworkHelper;
import com.welvador.passivesdk.service.SdkLogger;
import app.device.TelephonyFacade;
import app.preferences.PreferenceHelper;
import app.telephony.OverrideNetworkTypeTracker;
import app.sim.telephony.NetworkCapture;
import app.sim.telephony.SimInfoHelper;
import app.sim.telephony.SimParameterCollector;
import sim.info.DualSimManager;
import sim.info.SimInfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellIdentity;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.ServiceState;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welvador.nvcore.bean.ActiveNetworkDualSim;
import com.welvador.nvcore.bean.NeighbourInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.http.conn.util.InetAddressUtils;

/**
 * Helps to identify the network technology type and network data for different network type in device like cell information and wifi access points.
 * Its a singleton class and maintains the single instance.
 * 
 */

public class NetworkHelper implements SimConstants {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = NetworkHelper.class.getSimpleName();
	
	/** The telephony manager. */
	private TelephonyManager telephonyManager;
	private TelephonyManager subTelephonyManager;
	
	/** The app context. */
	@SuppressLint("StaticFieldLeak")
	private static Context appContext;
	
	/** The wifi manager. */
	private WifiManager wifiManager = null;
	private static NetworkHelper instance;

	/** List of channel frequencies in zero signal 2.4 GHz Band. */
	private final ArrayList<Integer> channels24GHz = new ArrayList<>(Arrays.asList(0, 2412, 2417, 2422, 2427,2432,
													2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));
	
	/** List of channel frequencies in zero signal 5 GHz Band. */
	private final ArrayList<Integer> channels5GHz = new ArrayList<>(Arrays.asList(5180,  5200, 5220,  5240,  5260,  5280,
													 5300, 5320, 5500, 5520, 5540,  5560,  5580, 5600,  5620,  5640,
													 5660, 5680, 5700, 5745, 5765,  5785,  5805, 5825));
	boolean sim1Connected =false;
	/**
	 * Instantiates a new sdk network helper.
	 */
	private NetworkHelper() {
		try {
			telephonyManager = getTelephonyManager();
			wifiManager = getWifiManager();
			// subTelephonyManager stays null below Android N, or if any step throws. Construction
			// still succeeds, leaving the failed fields null.
			if(DeviceNetworkHelper.getInstance(appContext).isAndroidNOrLater())
				subTelephonyManager = telephonyManager.createForSubscriptionId(SimParameterCollector.getInstance(appContext).getPrimarySubId());
				
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: SdkNetworkHelper() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: SdkNetworkHelper() :" + e.getMessage());
		}
	}

	/**
	 * Get IP version(IPv4 or IPv6) and return corresponding IP address.
	 *
	 * @return the passive ip address
	 */
	private String getPassiveIpAddress() {
		String ipInVersion = "NONE";
		try {
			boolean isSimOne = PreferenceHelper.getInstance(appContext).getIsPhoneDualSim();
			// A null result or an exception leaves the "NONE" default.
			String passiveIpInVersion = SdkNetworkParameterHelper.getInstance(appContext).getNetworkCategoryForFeedback(isSimOne);
			if (passiveIpInVersion != null) {
				ipInVersion = passiveIpInVersion;
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getLocalIpAddressForPassive() : " + exception.getMessage());
		}
		return ipInVersion;
	}

	/**
	 * Gets the single instance of SdkNetworkHelper.
	 *
	 * @param context 				the application context
	 * @return single instance of SdkNetworkHelper
	 */
	public static NetworkHelper getInstance(Context context) {
		// The context is replaced on every call, but the managers captured in the constructor stay
		// bound to the context used on the first call.
		appContext = context;
		if (instance == null) {
			instance = new NetworkHelper();
		}
		return instance;
	}

	/**
	 * Gets the freq from wifi scan result and returns the matched frequency to wifi access point.
	 *
	 * @return the freq from wifi scan result and returns the matched frequency to wifi access point
	 */
	@SuppressLint("NewApi")
	private Integer getFrequencyFromWifiScan(){
		Integer freq = null;
		try {
			wifiManager.startScan();

			// startScan() only requests a scan. Its result is ignored, and getScanResults()
			// returns whatever results are already stored.
			List<ScanResult> wifiList = wifiManager.getScanResults();
			String wifiBssid = getCurrentBssid(wifiManager);
			// Without a connected BSSID there is nothing to match, so null is returned before the
			// list is examined.
			if(wifiBssid == null)
				return null;
			if (wifiList != null) {
				wifiBssid = wifiBssid.replace("\"", "");
				for (ScanResult scanResult : wifiList) {
					// BSSIDs are compared ignoring case. If no scan entry matches, freq stays
					// null.
					if(wifiBssid.equalsIgnoreCase(scanResult.BSSID)){
						freq = scanResult.frequency;
						break;
					}
				}
			} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && wifiManager.getConnectionInfo() != null){
				freq = wifiManager.getConnectionInfo().getFrequency();
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in getFreqFromWifiScanResult : "+ exception.getMessage());
		}
		return freq;
	}
	
	private NetworkInfo getActiveNetworkInfo() {
	    NetworkInfo networkInfo = null;
	    try {
	    	ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		    if (cm != null) {
		        networkInfo = cm.getActiveNetworkInfo();
		    }
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in getNetworkInfo : " + exception.getMessage());
		}
	    
        return networkInfo;
	}
	
	/**
	 * Gets the network type hidden.
	 *
	 * @return the network type hidden
	 */
	private Integer getDataNetworkTypeHidden() {
		try {
			TelephonyManager telephonyManager = getTelephonyManager();
			
			Class<?> telephonyManagerClass = Class.forName(TelephonyManager.class.getName());
			Method getExtraNetworkMode = telephonyManagerClass.getMethod("getDataNetworkType");
			getExtraNetworkMode.setAccessible(true);
			// Returns null when the method is missing or the call fails.
			return (Integer) getExtraNetworkMode.invoke(telephonyManager);
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeHidden() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getNetworkTypeHidden() :" + e.getMessage());
		}
		return null;
	}

	/**
	 * Gets the telephony manager and return the native api TelephonyManager object.
	 *
	 * @return the telephony manager
	 */
	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
	}
	

	/**
	 * Gets the network type of the cellular network in string format like "LTE", "3G", or "WiFi".
	 *
	 * @return the network type
	 */
	public String getGlobalNetworkType() {
	    String networkType = "NONE";
	    try {
	    	// The dual-SIM preference is stored in a field on every call, so the last caller's
	    	// value remains.
	    	sim1Connected = PreferenceHelper.getInstance(appContext).getIsPhoneDualSim();
	    	if(appContext !=null && DeviceNetworkHelper.getInstance(appContext).arePermissionsGranted()) {
	    		// Order matters. The SIM 2 and Wi-Fi override comes first, then the adjustment for
	    		// a missing SIM, and last the Wi-Fi fallback when location is off, which only
	    		// replaces "NONE".
	    		String networkTypesim11 = SdkNetworkParameterHelper.getInstance(appContext).getNetworkCategory(sim1Connected);
	    		String networkTypeOnSim2 = getNetworkTypeWhenDataSetOnSim2(networkTypesim11, true);
	    		if (networkTypeOnSim2 != null) {
	    			networkType = networkTypeOnSim2;
	    		}
	    		networkType = SdkNetworkParameterHelper.getInstance(appContext).getNetworkTypeWhenSimNotAvailable(networkType);
	    		networkType = getNetworkTypeWhenGpsDisabled(networkType);
	    	}
	    	else {
	    		SdkLogger.logDebug(LOG_TAG, "globalNetworkProvider(): Permissions are not granted");
	    	}
	    	

	    } catch (Exception e) {
	      SdkLogger.logError(LOG_TAG, "Exception: globalNetworkProvider() : " + e.getMessage());
	    } catch (Error e) {
	      SdkLogger.logError(LOG_TAG, "Error: globalNetworkProvider() : " + e.getMessage());
	    }
	    SdkLogger.logDebug(LOG_TAG, "networkTypeSim1 : " + networkType);
	    return networkType;
	  }
	
	public boolean isMobileDataConnected() {
	    TelephonyManager telephonyManager = getTelephonyManager();
	    int dataConnectionState = telephonyManager.getDataState();
	    // Check if the user has enabled mobile data
	    if (dataConnectionState != TelephonyManager.DATA_DISCONNECTED) {
	        // Check if the mobile data is connected to any network
	        int networkType = dataConnectionState;
	        // Only DATA_CONNECTED counts as connected. Connecting and suspended states return
	        // false. A null TelephonyManager throws to the caller.
	        if (networkType == TelephonyManager.DATA_CONNECTED) {
	            return true;
	        }
	    }
	    return false;
	}


	/**
	 * Checks if is location enabled is used to identify whether the location service is enabled or not in device.
	 *
	 * @return true,  if location service is enabled and false if the location service not enabled in device
	 */
	@SuppressLint("NewApi")
	public boolean isLocationEnabled() {
		boolean isLocationEnabled = false;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// If LOCATION_MODE is missing, getLocationMode returns the passed default,
				// LOCATION_MODE_OFF, so location counts as disabled.
				int mode = getLocationMode(Settings.Secure.LOCATION_MODE_OFF);
				isLocationEnabled = (mode != Settings.Secure.LOCATION_MODE_OFF);
			} else {
				String locationProviders = Settings.Secure.getString(appContext.getContentResolver(),
						"android.location.PROVIDERS_CHANGED");
				isLocationEnabled = !TextUtils.isEmpty(locationProviders);
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: isLocationEnabled() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: isLocationEnabled() :" + e.getMessage());
		}
		return isLocationEnabled;
	}


	/**
	 * Checks if a network connection is connected or not.
	 * @return true networkInfo.isConnected(), network type, true if mobile data is connected.
	 */
	public boolean isNetworkConnected() {
		boolean isNetConnected = false;
		try {
			NetworkInfo networkInfo = getActiveNetworkInfo();
			if (networkInfo != null) {
				// Connecting also counts as connected. Without an active NetworkInfo the result is
				// false, and mobile data is not checked.
				isNetConnected = networkInfo.isConnected()
						|| (networkInfo.isConnectedOrConnecting())
						|| isMobileDataConnected();
				if (!isNetConnected) {
					SdkLogger.logDebug(LOG_TAG, "isNetworkConnected: Is network connected : " + false);
				}
			} else {
				SdkLogger.logInfo(LOG_TAG, "isNetworkConnected: networkInfo is not initialized");
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in isNetworkConnected : " + e.getMessage());
		}
		return isNetConnected;
	}


	/**
	 * To check whether Wifi is on and connected or not. If there is WiFi connected then we get the network type from this
	 * method before getting network type through TM.getNetwork().
	 *
	 * @return the boolean
	 */
	public boolean isWifiOnAndConnected() {
		try {
			WifiManager wifiManagerNew = null;
			Boolean isWifiConnected = false;
			Boolean isWifiTypeConnected = false;

			wifiManagerNew = (WifiManager) appContext
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wifiManagerNew != null) {

				WifiInfo connectionInfo = wifiManagerNew.getConnectionInfo();
				// A null connection info is treated as not connected. A network id of -1 means not
				// associated.
				isWifiConnected = null != connectionInfo ? connectionInfo.getNetworkId() != -1 : false;
			}
			// The active-network type name is only consulted when location permission is present.
			// Its result is ORed with the connection-info check.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && DeviceNetworkHelper.getInstance(appContext).hasCoarseLocationOnly()) || DeviceNetworkHelper.getInstance(appContext).hasAllLocationPermissions()) {
				NetworkInfo activeNetworkInfo = getActiveNetworkInfo();
				if (activeNetworkInfo != null && "WiFi".equalsIgnoreCase(activeNetworkInfo.getTypeName())) {
					isWifiTypeConnected = true;
				}
			}
			return isWifiTypeConnected || isWifiConnected;
		}  catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: isWifiOnAndConnected() : " + exception.getMessage());
		}
		return false;
	}
	

	/**
	 * Tries to get mobile country code for home network and if its not available, Tries to get mobile country code for roaming network.
	 *
	 * @return mobile country code home network, if it not available then return mobile country code for roaming network
	 */
	public Integer getMccForRoaming() {
		Integer mcc = null;
		try {
			String mccmnc = null;
			if (DeviceNetworkHelper.getInstance(appContext).arePermissionsGranted()) {
				mccmnc = DeviceInfo.getInstance(appContext).getMccMnc();
			} else {
				SdkLogger.logDebug(LOG_TAG, "parseMccinCaseofNetworkRoaming(): Permissions are not granted");
			}
			String mccString = null;
			// Strings shorter than five characters leave mcc null. For example, "310260" gives
			// 310.
			if (mccmnc != null && mccmnc.length() >= 5 ) {
				mccString = mccmnc.substring(0, 3);
			}
			if (mccString != null) {
				mcc = NumberUtils.toInt(mccString);
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in parseMccinCaseofNetworkRoaming : " + exception.getMessage());
		}
		return mcc;
	}
	
	/**
	 * Tries to get mobile network code for home network and if its not available, Tries to get roaming network code methods from SIM devices hidden API.
	 *
	 * @return mobile network code home network, if it not available then return mobile network code for roaming network
	 */
	public Integer getMncForRoaming() {
		Integer mnc = null;
		try {
			String mccmnc =null;
			if (DeviceNetworkHelper.getInstance(appContext).arePermissionsGranted()) {
				mccmnc = DeviceInfo.getInstance(appContext).getMccMnc();
			} else {
				SdkLogger.logDebug(LOG_TAG, "parseMncinCaseofNetworkRoaming(): Permissions are not granted");
			}
			String mncString = null;
			if (mccmnc != null && mccmnc.length() >= 5) {
				// Everything after the three-digit MCC is read as the MNC.
				// For example, "310260" gives 260.
				// Non-numeric text turns into 0 through NumberUtils.toInt.
				mncString = mccmnc.substring(3);
			}
			if (mncString != null) {
				mnc = NumberUtils.toInt(mncString);
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in parseMncinCaseofNetworkRoaming : " + exception.getMessage());
		}
		return mnc;
	}
	
	
	/**
	 * True when the SIM's MCC or MNC, as read for roaming, is unknown.
	 */
	public Boolean isMccMncEmpty() {
		return getMccForRoaming() == null || getMncForRoaming() == null;
	}

	/**
	 * Gets the dual sim / dual sim status.
	 *
	 * @return true, if sim status is Dual SIM
	 */
	public Boolean isDualSimActive() {
		Boolean isDualSimEnabled = false;

		try {
			SimInfo simInfoObj = SimInfo.getInstance2(appContext);
			if (simInfoObj != null) {
				boolean isSim1Ready = simInfoObj.isSim1Ready();
				boolean isSim2Ready = simInfoObj.isSim2Ready();
				boolean isDualSIM = simInfoObj.hasDeviceId();
				// All three conditions must hold. If SimInfo is missing or any check throws, the
				// result is false.
				if (isDualSIM && isSim1Ready && isSim2Ready) {
					isDualSimEnabled = true;
				}
				SdkLogger.logDebug(LOG_TAG, "isDualSIM : " + isDualSIM + ", isSIM1Ready : " + isSim1Ready + ", isSIM2Ready : " + isSim2Ready);
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getDualSimStatus() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getDualSimStatus() :" + e.getMessage());
		}
		return isDualSimEnabled;
	}
	
	/**
	 * Parse network type ID and return network types details like 2G, 3G and LTE.
	 *
	 * @param networkType 				the network type
	 * @return the string[] containing {networkCategory, networkType}
	 */
	public String[] getNetworkTypeNames(Integer networkType) {
		String networkTypeName = "NONE";
		String networkCategory = "NONE";
		try {
			// A null networkType fails when unboxed, is caught, and gives "NONE". Unlisted types
			// also give "NONE". Element 0 is the category and element 1 is the type name.
			switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkTypeName = "GPRS";
				networkCategory = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkTypeName = "EDGE";
				networkCategory = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkTypeName = "UMTS";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkTypeName = "HSDPA";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkTypeName = "HSUPA";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkTypeName = "HSPA";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				networkTypeName = "HSPA+";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkTypeName = "CDMA";
				networkCategory = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkTypeName = "EVDO rev. 0";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkTypeName = "EVDO rev. A";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				networkTypeName = "EVDO rev. B";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkTypeName = "1xRTT";
				networkCategory = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkTypeName = "iDen";
				networkCategory = "2G";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				networkTypeName = "LTE";
				networkCategory = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				networkTypeName = "eHRPD";
				networkCategory = "3G";
				break;
			case TelephonyManager.NETWORK_TYPE_GSM:
				networkTypeName = "GSM";
				networkCategory = "2G";
				break;
				case TelephonyManager.NETWORK_TYPE_NR:
					networkTypeName = "5G";
					networkCategory = "5G";
					break;
			default:
				break;
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeStringName() : " + exception.getMessage());
		}
		return new String[] { networkCategory, networkTypeName };
	}

	/**
	 * Gets the frequency and return the frequency of the wifi access point.
	 *
	 * @return the frequency
	 */
	public Integer getFrequency() {
		try {
			if (wifiManager != null) {
				// without location the scan results are not available, so the connection info is used
				return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !getInstance(appContext).isLocationEnabled() && wifiManager.getConnectionInfo() != null
						? Integer.valueOf(wifiManager.getConnectionInfo().getFrequency()) : getFrequencyFromWifiScan();
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getFrequency() : " + exception.getMessage());
		}
		return null;
	}
	
	public int getPsc(String networkCategory) {
		int pci = 0;
		try {
			CellInfo cellInfo = getCellInfo(networkCategory);
	        // Returns 0 unless the registered cell is WCDMA.
	        if (cellInfo instanceof CellInfoWcdma) {
	        	pci = ((CellInfoWcdma) cellInfo).getCellIdentity().getPsc();
	        }
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getPSC() :" + e.getMessage());
		}
		return pci;
	}
	
	/**
	 * Gets the neighbour cell info 3g.
	 *
	 * @return the neighbour cell info 3g
	 */
	public List<NeighbourInfo> getNeighbourCellInfo3G(){
		List<NeighbourInfo> listCellInfoModel = new ArrayList<>();
		try {
			TelephonyManager telephonyManager = getTelephonyManager();
			if(telephonyManager != null){
				List<CellInfo> neighbourCellInfo = null; 
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					neighbourCellInfo = NetworkCapture.getInstance(appContext).getAllCellInfo(telephonyManager);
				}
				// A missing cell list returns null, while an exception returns the empty list, so
				// callers must handle both.
				if(neighbourCellInfo == null){
					SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfo3G cells is not available");
					return null;
				}
				SdkLogger.logInfo(LOG_TAG, "getNeighbourCellInfo3G Size : " + neighbourCellInfo.size());
				listCellInfoModel = getNeighbourCellsFor3G(neighbourCellInfo, listCellInfoModel);
		}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNeighbourCellInfo3G() : " + e.getMessage());
		}
		return listCellInfoModel;
	}
	
	/**
	 * Checks if is network roaming.
	 *
	 * @return the boolean
	 */
	public Boolean isNetworkRoaming() {
		Boolean isRoaming = false;
		try {
			// Any failure reports not roaming.
			isRoaming = RoamingDetector.getInstance(appContext).isRoamingNetwork(appContext);
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkRoaming() : "  + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getNetworkRoaming() :" +  e.getMessage());
		}
		return isRoaming;
	}
	
	/**
	 * Gets the network sub type.
	 *
	 * @return the network sub type
	 */
	public String getNetworkSubType() {
		String subType = null;
		try {
			String[] networkTypeName = getNetworkTypeByTelephonyManager();
			// Element 1 is the type name, or "WiFi" when Wi-Fi is connected.
			subType =  networkTypeName[1];
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkSubType() :" + e.getMessage());
		}
		return subType;
	}
	
	/**
	 * Gets the network type by telephony manager.
	 *
	 * @return the network type by telephony manager
	 */
	public String[] getNetworkTypeByTelephonyManager() {
		String networkType = "NONE";
		String networkCategory = "NONE";
		try {
			boolean isWifiOn = isWifiOnAndConnected();
			// Wi-Fi takes precedence. Otherwise the field telephonyManager is used; if it is null,
			// the exception is caught and "NONE" is returned.
			if (isWifiOn) {
				networkCategory = "WiFi";
				networkType = "WiFi";
			} else {
				return getNetworkTypeNames(telephonyManager.getNetworkType());
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeByTelephonyManager() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getNetworkTypeByTelephonyManager() :" + e.getMessage());
		}
		return new String[] {networkCategory, networkType};
	}
	
	/**
	 * Gets the network type by cell info.
	 *
	 * @return the network type by cell info
	 */
	public String getNetworkTypeByCellInfo(){
		try {
			CellInfo cellInfo = getInstance(appContext).getCellInfo(null);
			if(cellInfo != null){
				if(cellInfo instanceof CellInfoLte) {
					return "LTE";
				}
				else if(cellInfo instanceof CellInfoWcdma) {
					return "3G";
				}
				else if(cellInfo instanceof CellInfoGsm) {
					return "2G";
				}
				// NR is only checked on Android Q and later, after LTE, WCDMA and GSM. Any other
				// cell type gives "NONE".
				if(DeviceNetworkHelper.getInstance(appContext).isAndroidQOrLater()) {
					if (cellInfo instanceof CellInfoNr) {
						return "5G";
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeByCellInfo() : " + e.getMessage());
		}
		return "NONE";
	}
	
	/**
	 * Gets the network type for dual sim.
	 *
	 * @return the network type for dual sim
	 */
	public String[] getNetworkTypeForDualSim() {
		String networkType = "NONE";
		String networkCategory = "NONE";
		try {
			boolean isWifiOn = isWifiOnAndConnected();
			if (isWifiOn) {
				networkCategory = "WiFi";
				networkType = "WiFi";
			} else {
				NetworkInfo networkInfo = getActiveNetworkInfo();
				// Without an active network, both entries stay "NONE" unless Wi-Fi was detected.
				if (networkInfo != null) {
					return getNetworkTypeNames(networkInfo.getSubtype());
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeForDualSim() :" + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getNetworkTypeForDualSim() :" + e.getMessage());
		}

		return new String[] { networkCategory, networkType };
	}

	/**
	 * Gets the network type for feedBack.
	 *
	 * @return the network type for feedback
	 */
	public String[] getNetworkTypeForFeedback() {
		try {
			NetworkInfo networkInfo = getActiveNetworkInfo();
			// Without an active network the result is "NONE" for both entries.
			if (networkInfo != null) {
				return getNetworkTypeNames(networkInfo.getSubtype());
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeForFeedBackThroughConnectivity() :" + exception.getMessage());
		}
		return new String[] { "NONE", "NONE" };
	}
	
	/**
	 * Gets the network type string name from hidden APIs and return network category like 2G,3G and LTE
	 *
	 * @return the network category from hidden API
	 */
	@SuppressLint("NewApi")
	public String getNetworkTypeStringNameFromHiddenApi() {
		String networkCategory = "NONE";
		Integer networkType = null;
		String networkTypeName = "NONE";
		try {
			Integer subIDSim = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim1();

				// access hidden api method, TelephonyManager.getNetworkType(int subscriptionId) for SIM1
				Method method;
				TelephonyManager telephonyManager = getTelephonyManager();
				Class<?> telephonyManagerclazz = Class.forName(TelephonyManager.class.getName());
				method = telephonyManagerclazz.getMethod("getNetworkType", int.class);
				method.setAccessible(true);
				// Any reflection failure jumps to the outer catch, which uses the same fallback as
				// a null type.
				networkType = (Integer) method.invoke(telephonyManager, subIDSim);
			if (networkType != null) {
				// Wi-Fi overrides the cellular category. Any failure in this block resets it to
				// "NONE".
				try {
					boolean isWifiOn = isWifiOnAndConnected();
					if (isWifiOn) {
						networkCategory = "WiFi";
					} else {
						networkCategory = getNetworkTypeNames(networkType)[0];
					}
				} catch (Exception e) {
					SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeStringNameFromHiddenApi() :" + e.getMessage());
					networkCategory = "NONE";
				}
				networkTypeName = networkCategory;
			} else {
				// networkType is null on this path, so getNetworkTypeForAndroid10 has to resolve
				// the type itself.
				networkTypeName = getNetworkTypeForAndroid10(networkType);
			}
		} catch (Exception e) {
			networkTypeName = getNetworkTypeForAndroid10(networkType);
		}
		return networkTypeName;
	}
	
	/**
	 * Gets the network type from hidden APIs of android OS.
	 *
	 * @return the network type from hidden API
	 */
	public String getNetworkTypeFromHiddenApiForWifi(){
		Integer networkType = null;
		String networkTypeStringFormat = null;
		String[] networkTypeArray;
		try {
			Integer subIDSim = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim1();

			// access hidden api method, TelephonyManager.getNetworkType(int) for SIM1
			Method method;
				TelephonyManager telephonyManager = getTelephonyManager();
				Class<?> telephonyManagerClazz = Class.forName(TelephonyManager.class.getName());
				method = telephonyManagerClazz.getMethod("getNetworkType", int.class);
				method.setAccessible(true);
				networkType = (Integer) method.invoke(telephonyManager, subIDSim);
			} catch (Exception e) {
				SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeFromHiddenApiForWifi() : " + e.getMessage());
			}
		

		// null means the reflective call failed. Otherwise only the category is returned.
		if (null != networkType) {
			try {
				networkTypeArray = getNetworkTypeNames(networkType);
			} catch (Exception e) {
				SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeStringNameForHiddenAPI() : " + e.getMessage());
				networkTypeArray = new String[] { "NONE", "NONE" };
			}
			networkTypeStringFormat = networkTypeArray[0];
		}
		return networkTypeStringFormat;
	}

	/**
	 * Gets the voice network type from hidden api for android Nougat OS.
	 *
	 * @return the voice network type from hidden API for android nougat
	 */
	public Integer getVoiceNetworkType() {
		Integer networkSubType = 0;
		try {
			if(getInstance(appContext).isEndcAvailable(SimParameterCollector.getInstance(appContext).getSecondarySubId())) {
				// 20 is the value of TelephonyManager.NETWORK_TYPE_NR, so getNetworkTypeNames
				// reports it as "5G". EN-DC on the secondary subscription takes precedence over
				// every other source.
				networkSubType = 20;
			}
			else {
			if(DeviceNetworkHelper.getInstance(appContext).isAndroidNOrLater()) {
				networkSubType = getRalneNorNetworkType(networkSubType);
				
				SdkLogger.logDebug(LOG_TAG, "networkTypeSim2 : " + networkSubType);
				// 0 (NETWORK_TYPE_UNKNOWN) means "not found". Each later source is tried only
				// while the result is still 0: first the reflective SIM 2 call, then the secondary
				// subscription's TelephonyManager (Q and later), then cell info matched against
				// slot 1.
				if(networkSubType == 0 && DeviceNetworkHelper.getInstance(appContext).isAndroidQOrLater()) {
					TelephonyManager tm2 = telephonyManager.createForSubscriptionId(SimParameterCollector.getInstance(appContext).getSecondarySubId());
					if(tm2!=null) {
						networkSubType = tm2.getNetworkType();
					}
				}
				if(networkSubType == 0){
						List<Integer> mccMnc = SimInfoHelper.getInstance(appContext).getNetworkMccMncBySlot(appContext, 1);
						String simOperatorNameForSlot = SimInfoHelper.getInstance(appContext).getOperatorNameSim2(appContext);
						// With at least two entries, the first two are used as MCC and MNC.
						// Otherwise only the operator name is matched, and if that is empty the
						// result stays 0.
						if(mccMnc.size() > 1){
							networkSubType = getNetworkTypeByCellInfoAndroid10(mccMnc.get(0), mccMnc.get(1), simOperatorNameForSlot);
							SdkLogger.logDebug(LOG_TAG, "networkTypeSim2222 : " + networkSubType);
						}else if(!TextUtils.isEmpty(simOperatorNameForSlot)){
							networkSubType = getNetworkTypeByCellInfoAndroid10(null, null, simOperatorNameForSlot);
							SdkLogger.logDebug(LOG_TAG, "networkTypeSim222 : " + networkSubType);
						}
					}
			}else {
			   networkSubType  = getRalneNorNetworkType(networkSubType);
				SdkLogger.logDebug(LOG_TAG, "networkTypeSim22 : " + networkSubType);
			}
			}

		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getVoiceNetworkTypeFromHiddenApiForNougat() : " + exception.getMessage());
		}
		SdkLogger.logDebug(LOG_TAG, "networkTypeSim21 : " + networkSubType);
		return networkSubType;
	}
	
	/**
	 * Gets the network type when the device is connected to WiFi.
	 *
	 * @return the network type
	 */
	public String getNetworkTypeWhenConnectedToWifi(){ 
		String networkTypesim11 = "NONE"; 
		String pInVersion =  "NONE";
		try {
			pInVersion = getPassiveIpAddress();
			networkTypesim11 = pInVersion;
				// false skips the Wi-Fi override, so only the SIM 2 cell-info substitution can
				// change the category. A null result becomes "NONE".
				networkTypesim11 = getNetworkTypeWhenDataSetOnSim2(networkTypesim11, false);
				if(null == networkTypesim11)
					networkTypesim11 = "NONE";
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeWhenConnectedToWifi() : " + exception.getMessage());
		}
		return networkTypesim11;
	}
	
	/**
	 * Gets the operator name for data sub id for a SIM slot.
	 *
	 * @return operator name for data sub id for a SIM
	 */
	public String getOperatorNameForDataSubId() {
		String operatorName = null;
		try {
			// null is returned if either lookup throws.
			Integer subIDForData = SdkNetworkParameterHelper.getInstance(appContext).getSimIdForDataSubId();
			 operatorName = SdkNetworkParameterHelper.getInstance(appContext).getOperatorNameForSubId(subIDForData);
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getOperatorNameForDataSubId() :" + e.getMessage());
		}
		return operatorName;
	}
	
	/**
	 * Gets the SIM network type for a SIM and return the network type like 2G, 3G, 4G of that particular SIM.
	 *
	 * @return the SIM network type
	 */
	public String[] getSimNetworkType() {
		try {
			// A null telephonyManager field throws, and both entries fall back to "NONE".
			return getNetworkTypeNames(telephonyManager.getNetworkType());
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getSimNetworkType() :" + exception.getMessage());
		}
		return new String[] { "NONE", "NONE" };
	}
	
	/**
	 * Gets the network type.
	 *
	 * @return the network type
	 */
	@SuppressLint("NewApi")
	public String getDataNetworkType() {
		String networkSubTypeName = null;
		try {
			// When a dual-SIM device has data on SIM 2, the cell-info result takes precedence, and
			// the reflective path is skipped.
			networkSubTypeName = getNetworkSubTypeWhenDataSetOnSim2(null);
			if (networkSubTypeName != null) {
				return networkSubTypeName;
			}
			// access hidden api method, TelephonyManager.getDataNetworkType(int)
			Method method;
			TelephonyManager telephonyManager = getTelephonyManager();
			Class<?> telephonyManagerClazz = Class.forName(TelephonyManager.class.getName());
			method = telephonyManagerClazz.getMethod("getDataNetworkType", new Class[] { int.class });
			method.setAccessible(true);
			// The argument passed as the subscription id is the default data subscription id.
			// If that value is null, invoking with an int parameter
			// throws, and the catch block falls back to SimInfoHelper.
			networkSubTypeName = getNetworkSubTypeName(networkSubTypeName, (Integer) method.invoke(telephonyManager, SdkNetworkParameterHelper.getInstance(appContext).getDefaultDataSubId()));

		} catch (Exception exception) {
			Integer netWorkType = SimInfoHelper.getInstance(appContext).getDataNetworkType(appContext);
			if (netWorkType != null) {
				networkSubTypeName = getNetworkSubTypeName(networkSubTypeName, netWorkType);
			}
		}
		return networkSubTypeName;
	}

	/**
	 * This method returns voice network type for android 9 or less devices.
	 *
	 * @return voice network type for android 9 or below versions.
	 */
	public Integer getVoiceNetworkTypeFromHiddenApi() {
		Integer subNetworkType = 0;
		try {
			// Before Android Q the SIM 2 type comes from the reflective per-subscription call.
			// From Q on, it is inferred from registered cells matched to slot 1. The result is 0
			// when nothing matches.
			if(DeviceNetworkHelper.getInstance(appContext).isPreAndroidQ()){
				Integer subIDForDataSIM2 = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim2();
				Method method;
				TelephonyManager telephonyManager = getTelephonyManager();
				Class<?> telephonyManagerClazz = Class.forName(TelephonyManager.class.getName());
				method = telephonyManagerClazz.getMethod("getNetworkType", new Class[] { int.class });
				method.setAccessible(true);
				subNetworkType = (Integer) method.invoke(telephonyManager, subIDForDataSIM2);
			} else {
				List<Integer> mccMnc = SimInfoHelper.getInstance(appContext).getNetworkMccMncBySlot(appContext, 1);
				String simOperatorNameForSlot = SimInfoHelper.getInstance(appContext).getOperatorNameSim2(appContext);
				if(mccMnc.size() > 1){
					subNetworkType = getNetworkTypeByCellInfoAndroid10(mccMnc.get(0), mccMnc.get(1), simOperatorNameForSlot);
				}else if(!TextUtils.isEmpty(simOperatorNameForSlot)){
					subNetworkType = getNetworkTypeByCellInfoAndroid10(null, null, simOperatorNameForSlot);
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getVoiceNetworkTypeFromHiddenApi() : " + exception.getMessage());
		}
		return subNetworkType;
	}
	
	/**
	 * Identify the wifi band and return the band details like 2.4 GHz and 5 GHz.
	 *
	 * @return the WIFI Band: 2.4 GHz or 5 GHz
	 */
	public String getWifiBand(){
		try {
			Integer freq = getFrequency();
			// A second call is made only when the first returns null.
			if(freq == null)
				freq = getFrequency();
			if(freq != null){
				// This is an exact list lookup. A frequency in neither list, such as 5955, returns
				// the empty string.
				if(channels24GHz.indexOf(freq) != -1)
					return "2.4";
				else if (channels5GHz.indexOf(freq) != -1)
					return "5";
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getWiFiBand() :" + e.getMessage());
		}catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getWiFiBand() :" + e.getMessage());
		}
		return "";
	}
	
	public WifiManager getWifiManager() {
		return (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Gets the registered cell info, restricted to LTE when the network category is LTE.
	 *
	 * @param networkCategory 						the network category
	 * @return the registered cell info
	 */
	public CellInfo getCellInfo(String networkCategory) {
		try {
			List<CellInfo> cellInfoList = NetworkCapture.getInstance(appContext).getAllCellInfo(telephonyManager);
			if(cellInfoList != null) {
				for(CellInfo cellInfo : cellInfoList) {
					// For the LTE category only a registered LTE cell is returned. Otherwise the
					// first registered cell of any type is returned. null means none was found.
					if(networkCategory != null && networkCategory.equalsIgnoreCase("LTE")) {
						if(cellInfo instanceof CellInfoLte && cellInfo.isRegistered())
							return cellInfo;
					} else {
						if(cellInfo.isRegistered())
							return cellInfo;
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getCellInfo() : " + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getCellInfo() : " + e.getMessage());
		}
		return null;
	}

	/**
	 * Gets the neighbour cell info 2 g.
	 *
	 * @return the neighbour cell info 2G
	 */
	public List<NeighbourInfo> getNeighbourCellInfo2G(){
		List<NeighbourInfo> listCellInfoModel = new ArrayList<>();
		try {
			TelephonyManager telephonyManager = getTelephonyManager();
			if(telephonyManager != null){
					List<CellInfo> neighbourCellInfo = null; 
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						neighbourCellInfo = NetworkCapture.getInstance(appContext).getAllCellInfo(telephonyManager);
					}
					
					if(neighbourCellInfo == null){
						SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfo2G cells is not available");
						// A missing cell list returns null, while an exception returns the empty
						// list.
						return null;
					}
					SdkLogger.logInfo(LOG_TAG, "getNeighbourCellInfo2G Size : " + neighbourCellInfo.size());
					listCellInfoModel = getNeighbourCellsFor2G(neighbourCellInfo, listCellInfoModel);
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNeighbourCellInfo2G() : " + e.getMessage());
		}
		return listCellInfoModel;
	}

	/**
	 * Sets WiFi as network type if it is NONE, the location provider of the device is not enabled and the active network type is Wifi.
	 *
	 * @param networkStatus the network type
	 * @return the string
	 */
	private String getNetworkTypeWhenGpsDisabled(String networkStatus) {
		try {
			if ("NONE".equalsIgnoreCase(networkStatus) && !DeviceNetworkHelper.getInstance(appContext).isLocationProviderEnabled(appContext)) {
				ConnectivityManager connetionManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connetionManager.getActiveNetworkInfo();
				// A null active NetworkInfo throws here, and the catch leaves networkStatus
				// unchanged.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					networkStatus = "WiFi";
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeWhenGPSDisabled() : " + exception.getMessage());
		}
		return networkStatus;
	}
	
	/**
	 * Checks whether EN-DC (5G NSA) is available for the subscription.
	 * @param subId the subscription id
	 * @return true if EN-DC is available
	 */
	public boolean isEndcAvailable(Integer subId){
		try {
			if (DeviceNetworkHelper.getInstance(appContext).isAndroidQOrLater()) {
				// Only the NSA and NSA mmWave override types count. Any other override value
				// continues to the ServiceState check.
				int mNetworkType = OverrideNetworkTypeTracker.getInstance(appContext).listenToSubscription(subId);
				if (mNetworkType ==  TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA ||
						mNetworkType == TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA_MMWAVE) {
					return true;
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// This check uses a TelephonyManager created for subId. Both substrings must appear in the
				// ServiceState text.
				TelephonyManager subIdTelephonyManager = telephonyManager.createForSubscriptionId(subId);
				if (null != subIdTelephonyManager && subIdTelephonyManager.getServiceState().toString().contains("isEnDcAvailable = true")
						&& subIdTelephonyManager.getServiceState().toString().contains("nrState=CONNECTED")) {
					return true; }
			}
		}catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: isEndcAvailble() : " + e.getMessage());
		}catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: isEndcAvailble() : " + e.getMessage());
		}
		return false;
	}
	
	/**
	 * Gets the network sub type name.
	 *
	 * @param subtype               			the network sub type name
	 * @param networkType               		the network type
	 * @return the network sub type name
	 */
	private String getNetworkSubTypeName(String subtype, Integer networkType) {
		try {
			// If lookup throws, the subtype passed in is returned unchanged.
			subtype = getNetworkTypeNames(networkType)[1];
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkSubTypeName() :" + e.getMessage());
		}
		return subtype;
	}
	
	/**
	 * Gets the network sub type when data set on SIM 2.
	 *
	 * @param networkSubType the network sub type name
	 * @return the network sub type when data set on sim 2
	 */
	private String getNetworkSubTypeWhenDataSetOnSim2(String networkSubType) {
	    String networkSubTypeNugat =  "5G";
	    try {
	      if (PreferenceHelper.getInstance(appContext).getIsPhoneDualSim()) {
	        if (!SdkNetworkParameterHelper.getInstance(appContext).isDataOnSim1()){
	          String connectivityType = getInstance(appContext).getNetworkTypeByCellInfo();
	          if ("LTE".equalsIgnoreCase(connectivityType)) {
	            return "LTE";
	          }
	          if ("3G".equalsIgnoreCase(connectivityType)) {
	            // Cell-info categories are turned into fixed sub-type names: 3G always reports
	            // "HSPA" and 2G always reports "GSM".
	            return "HSPA";
	          }
	          if ("2G".equalsIgnoreCase(connectivityType)) {
	            return "GSM";
	          }
	          if ("5G".equalsIgnoreCase(connectivityType)){
	            return networkSubTypeNugat;
	          }
	        }
	      }
	    } catch (Exception exception) {
	      SdkLogger.logError(LOG_TAG, "Exception in getNetworkSubTypeWhenDataSetOnSim2() : " + exception.getMessage());
	    }
	    // Returns null unless the device is dual SIM, data is on SIM 2, and the registered cell is
	    // LTE, WCDMA, GSM or NR. The parameter does not affect the result.
	    return null;
	  }
	
	/**
	 * Gets the network type for android 10.
	 *
	 * @param networkType the network type
	 * @return the network type for android Q
	 */
	@SuppressLint("NewApi")
	private String getNetworkTypeForAndroid10(Integer networkType){
		String networkTypeString = "NONE";
		try {
			// Before Android Q the reflective call reads the SIM 2 subscription. From Q on, the
			// cell list is matched against slot 0's MCC/MNC or operator name.
			if(DeviceNetworkHelper.getInstance(appContext).isPreAndroidQ()){
				Integer subIDSim = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim2();
				Method method;
				TelephonyManager telephonyManager = getTelephonyManager();
				Class<?> telephonyManagerclazz = Class.forName(TelephonyManager.class.getName());
				method = telephonyManagerclazz.getMethod("getNetworkType", int.class);
				method.setAccessible(true);
				networkType = (Integer) method.invoke(telephonyManager, subIDSim);
			}else{
				List<Integer> mccMnc = SimInfoHelper.getInstance(appContext).getNetworkMccMncBySlot(appContext, 0);
				String simOperatorNameForSlot = SimInfoHelper.getInstance(appContext).getOperatorNameSim2(appContext);
				if(mccMnc.size() > 1){
					networkType = getNetworkTypeByCellInfoAndroid10(mccMnc.get(0), mccMnc.get(1), simOperatorNameForSlot);
				}else if(!TextUtils.isEmpty(simOperatorNameForSlot)){
					networkType = getNetworkTypeByCellInfoAndroid10(null, null, simOperatorNameForSlot);
				}
			}
			// If networkType is still null, unboxing to int throws, and the result stays "NONE".
			networkTypeString = getVoiceNetworkTypeStringName(networkType)[0];
		}
		 catch (Exception exception) {
			 SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeForAndroid10() : " + exception.getMessage());
		 }
		  return networkTypeString;
	}
	
	/**
	 * Gets the connectivity type of the active network: "WiFi", "Mobile" or "Not Connected".
	 *
	 * @return the connectivity type
	 */
	public String getConnectivityType() {
		String connectivityType = null;
		try{
			NetworkInfo networkInfo = getActiveNetworkInfo();
			connectivityType = "";
			// A connected network that is neither Wi-Fi nor mobile returns the empty string. The
			// value is null only if an exception occurs before that assignment.
			if (networkInfo != null && isNetworkConnected()) {
				int type = networkInfo.getType();
				if (type == ConnectivityManager.TYPE_WIFI) {
					connectivityType = "WiFi";
				} else if (type == ConnectivityManager.TYPE_MOBILE) {
					connectivityType = "Mobile";
				}
			} else {
				connectivityType = "Not Connected";
			}
		}
		catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getConnectivityType() :" + e.getMessage());
		}
		catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getConnectivityType() :" + e.getMessage());
		}
		return connectivityType;
	}

	/**
	 * Gets the secondary sim network type.
	 *
	 * @param networkType the network type
	 * @return the secondary sim network type
	 * @throws ClassNotFoundException the class not found exception
	 * @throws NoSuchMethodException the no such method exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InvocationTargetException the invocation target exception
	 */
	private Integer getRalneNorNetworkType(Integer networkType)
			throws ClassNotFoundException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		try {
			Integer subIDForDataSIM2 = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim2();
			// access hidden api method, TelephonyManager.getNetworkType( int) for SIM2
			Method method;
			TelephonyManager telephonyManager = getTelephonyManager();
			Class<?> telephonyManagerclazz = Class.forName(TelephonyManager.class.getName());
			method = telephonyManagerclazz.getMethod("getNetworkType", int.class);
			method.setAccessible(true);
			networkType = (Integer) method.invoke(telephonyManager, subIDForDataSIM2);
				
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getRalneNorNetworkType() : " + exception.getMessage());
		}
		return networkType;
	}
	
	/**
	 * Gets the location mode.
	 *
	 * @param locationMode the default mode
	 * @return the location mode
	 */
	@SuppressLint("NewApi")
	private int getLocationMode(int locationMode) {
		try {
			// The default is kept only when the setting is not found. Other exceptions reach the
			// caller.
			locationMode = Settings.Secure.getInt(appContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
		} catch (Settings.SettingNotFoundException e) {
			SdkLogger.logError(LOG_TAG, "Exception: isLocationEnabled() :" + e.getMessage());
		}
		return locationMode;
	}

	/**
	 * Gets the local IP address.
	 *
	 * @param useIPv4 true for an IPv4 address, false for an IPv6 address
	 * @return the local IP address
	 */
	public String getLocalIpAddress(boolean useIPv4) {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// The interface description is cut at the first ']', so only the text before
					// it is matched in isValidIpAddress.
					String iface = networkInterface.toString().split("]")[0];
					String ip = getValidIpAddress(useIPv4, iface, address);
					// The first accepted address of the first matching interface wins, following
					// enumeration order. null means none matched.
					if (ip != null) {
						return ip;
					}
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getLocalIpAddressForPassive() : " + exception.getMessage());
		}
		return null;
	}
	
	/**
	 * Gets the bSSID.
	 *
	 * @param wifiManager 								the wifi manager
	 * @return the bSSID
	 */
	@SuppressLint("NewApi")
	public String getCurrentBssid(WifiManager wifiManager) {
		String BSSID = null;
		try {
			boolean isOnConnected = isWifiOnAndConnected();
			if (isOnConnected) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// An empty BSSID leaves the result null, as does being disconnected. Quotes are
				// removed.
				if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getBSSID())) {
					BSSID = wifiInfo.getBSSID().replace("\"", "");
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getCurrentBSSID() : " + exception.getMessage());
		} catch (Error error) {
			SdkLogger.logError(LOG_TAG, "Error: getCurrentBSSID() : " + error.getMessage());
		}
		return BSSID;
	}
	
	/**
	 * Gets the network type by cell info on android 10.
	 *
	 * @param mcc mobile country code of network operator
	 * @param mnc mobile network code of network operator
	 * @param operatorName 					the sim operator name for slot
	 * @return the network type by cell info
	 */
	@SuppressLint("NewApi")
	public Integer getNetworkTypeByCellInfoAndroid10(Integer mcc, Integer mnc, String operatorName){
		Integer networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		// cellOperatorName is reset for each cell, so a cell without a short operator name is
		// compared with an empty name.
		String cellOperatorName = "";
		try {
			List<CellInfo> cellInfos = NetworkCapture.getInstance(appContext).getAllCellInfo(telephonyManager);
			if(cellInfos != null) {
				SdkLogger.logDebug(LOG_TAG, "getNetworkTypeByCellInfoAndroid10, Size of Cell Info list is : "
								+ cellInfos.size() + "\n All Cell Info : " + cellInfos);
				for (CellInfo cellInfo : cellInfos) {
					cellOperatorName = "";
					// The first registered LTE, WCDMA, GSM or NR cell that matches the MCC/MNC or
					// the operator name wins, and list order decides ties. Other cell types are
					// ignored.
					if (cellInfo.isRegistered()) {
						if (cellInfo instanceof CellInfoLte) {
							CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
							if (cellInfoLte.getCellIdentity() != null) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cellInfoLte.getCellIdentity().getOperatorAlphaShort() != null) {
									cellOperatorName = cellInfoLte.getCellIdentity().getOperatorAlphaShort().toString();
								}
								if (SdkNetworkParameterHelper.getInstance(appContext)
										.isValidToCapture(mcc, mnc, cellInfoLte.getCellIdentity().getMcc(), cellInfoLte.getCellIdentity().getMnc())
										|| NetworkCapture.getInstance(appContext).isValidOperatorName(operatorName, cellOperatorName)) {
									networkType = TelephonyManager.NETWORK_TYPE_LTE;
									break;
								}
							}
						} else if (cellInfo instanceof CellInfoWcdma) {
							CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
							if (cellInfoWcdma.getCellIdentity() != null) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && cellInfoWcdma.getCellIdentity().getOperatorAlphaShort() != null) {
									cellOperatorName = cellInfoWcdma.getCellIdentity().getOperatorAlphaShort().toString();
								}
								if (SdkNetworkParameterHelper.getInstance(appContext).isValidToCapture(mcc, mnc, cellInfoWcdma.getCellIdentity().getMcc(), cellInfoWcdma.getCellIdentity().getMnc())
										|| NetworkCapture.getInstance(appContext).isValidOperatorName(operatorName, cellOperatorName)) {
									networkType = TelephonyManager.NETWORK_TYPE_UMTS;
									break;
								}
							}
						} else if (cellInfo instanceof CellInfoGsm) {
							CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
							if (cellInfoGsm.getCellIdentity() != null) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P  && cellInfoGsm.getCellIdentity().getOperatorAlphaShort() != null) {
									cellOperatorName = cellInfoGsm.getCellIdentity().getOperatorAlphaShort().toString();
								}
								if (SdkNetworkParameterHelper.getInstance(appContext).isValidToCapture(mcc, mnc, cellInfoGsm.getCellIdentity().getMcc(), cellInfoGsm.getCellIdentity().getMnc())
										|| NetworkCapture.getInstance(appContext).isValidOperatorName(operatorName, cellOperatorName)) {
									networkType = TelephonyManager.NETWORK_TYPE_GSM;
									break;
								}
							}
						} else if (DeviceNetworkHelper.getInstance(appContext).isAndroidQOrLater()) {
							if (cellInfo instanceof CellInfoNr) {
								CellIdentity identity = ((CellInfoNr) cellInfo).getCellIdentity();
								if (identity instanceof CellIdentityNr) {
									CellIdentityNr identityNr = (CellIdentityNr) identity;
									if (identityNr != null) {
										if (identityNr.getOperatorAlphaShort() != null) {
											cellOperatorName = identityNr.getOperatorAlphaShort().toString();
										}
										// A null MCC/MNC string skips the MCC/MNC match, and only
										// the operator name is compared.
										if ((identityNr.getMccString() != null && identityNr.getMncString() != null
												&& SdkNetworkParameterHelper.getInstance(appContext).isValidToCapture(mcc, mnc, Integer.parseInt(identityNr.getMccString()), Integer.parseInt(identityNr.getMncString())))
												|| NetworkCapture.getInstance(appContext).isValidOperatorName(operatorName, cellOperatorName)) {
											networkType = TelephonyManager.NETWORK_TYPE_NR;
											break;
										}
									}
								}
							}
						}
					}
				}
			} else
				SdkLogger.logDebug(LOG_TAG, "getNetworkTypeByCellInfoAndroid10, Cell Info is not initialized");
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getNetworkTypeByCellInfoAndroid10() : " + exception.getMessage());
		}
		SdkLogger.logDebug(LOG_TAG, "getNetworkTypeByCellInfoAndroid10 NetworkType : " + networkType);
		return networkType;
	}

	/**
	 * Gets the ip v6 address.
	 *
	 * @param sAddr 				the host address
	 * @return the ip v6 address
	 */
	public String getIpV6Address(String sAddr){
		String ipV6Address = null;
		try
		{
			// A zone suffix such as "%wlan0" is stripped before validation and is not part of the
			// result. A null sAddr throws, is caught, and returns null.
			int index = sAddr.indexOf('%');
			boolean result;
			if (index < 0) {
				result = InetAddressUtils.isIPv6Address(sAddr);
			} else {
				result = InetAddressUtils.isIPv6Address(sAddr.substring(0, index));
				sAddr = sAddr.substring(0, index);
			}

			boolean isValid = false;
			if (result) {
				int count = StringUtils.countMatches(sAddr, ":");
				// More than five colons are required. "2001:db8:0:0:0:0:0:1" has seven colons and
				// is kept, but the compressed forms "fe80::1" (two) and "2001:db8::1" (three)
				// return null.
				isValid = count > 5;
			}
			if (isValid && !sAddr.isEmpty()) {
				ipV6Address = sAddr;
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getIpV6Address() : " + e.getMessage());
		}catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error: getIpV6Address() : " + e.getMessage());
		}
		return ipV6Address;
	}
	
	/**
	 * Gets the network string name.
	 *
	 * @param networkType the network type
	 * @return the network string name
	 */
	public String[] getVoiceNetworkTypeStringName(int networkType) {
		try {
			// A failure returns "NONE" for both entries.
			return getNetworkTypeNames(networkType);
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in getVoiceNetworkTypeStringName() :" + exception.getMessage());
		}
		return new String[] { "NONE", "NONE" };
	}
	

	/**
	 * Gets the neighbour cells for 3 g.
	 *
	 * @param neighborCells             the neighbour cells
	 * @param listCellInfoModel         the list cell info model
	 * @return the neighbour cells for 3 g
	 */
	public List<NeighbourInfo> getNeighbourCellsFor3G(List<CellInfo> neighborCells, List<NeighbourInfo> listCellInfoModel) {
		try {
			for(int i = 0; i < neighborCells.size(); i++){
				CellInfo cellInfo = neighborCells.get(i);
				if(cellInfo instanceof CellInfoWcdma){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma) cellInfo).getCellIdentity();
						// PSC values of -1 and 0 are skipped. Duplicates are detected through
						// NeighbourInfo equality via contains().
						if(cellIdentityWcdma != null && cellIdentityWcdma.getPsc() != -1 && cellIdentityWcdma.getPsc() != 0){
							SdkLogger.logDebug(LOG_TAG, "getNeighbourCellsFor3G() neighbour PSC : "+ cellIdentityWcdma.getPsc() + ", index : " + i);
							NeighbourInfo cellInfoModel = new NeighbourInfo();
							cellInfoModel.setPsc(cellIdentityWcdma.getPsc());
							cellInfoModel.setCellId(cellIdentityWcdma.getCid());
							if(!listCellInfoModel.contains(cellInfoModel)) {
								listCellInfoModel.add(cellInfoModel);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in getNeighbourCellsFor3G : " + e.getMessage());
		}
		return listCellInfoModel;
	}

	/**
	 * Returns whether the sim is a Dual sim or not. (ie: returns false if the device
	 * is single sim card hardware.)
	 *
	 * @return true if Dual Sim else return false
	 */
	public boolean isDualSimForLollipop() {
		boolean isDual = false;
		try {
			DualSimManager model = new DualSimManager(appContext);
			List<ActiveNetworkDualSim> activeSimInfoList = model.getActiveNetworkDualSims();
			// Only more than one active SIM reports dual.
			if (activeSimInfoList.size() > 1) {
				isDual = true;
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getDualSimStatusforLolipop() :" + exception.getMessage());
		} catch (Error error) {
			SdkLogger.logError(LOG_TAG, "Error: getDualSimStatusforLolipop() :" + error.getMessage());
		}
		return isDual;
	}
	
	/**
	 * Gets the connectivity type for SIM.
	 *
	 * @param simType the SIM card
	 * @return the connectivity type
	 */
	public String getConnectivityTypeForSim(String simType) {
		String connectivityType = null;
		try {
			Integer subIdSim1 = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim1();
			Integer subIdSim2 = SdkNetworkParameterHelper.getInstance(appContext).getSubIdSim2();
			Integer defaultDataSubId = SdkNetworkParameterHelper.getInstance(appContext).getDefaultDataSubId();
			SdkLogger.logDebug(LOG_TAG, "getConnectivityType, subIdSim1 : " + subIdSim1 + ", subIdSim2 : " + subIdSim2 + ", defaultDataSubId : " + defaultDataSubId);

			if("SIM_1".equalsIgnoreCase(simType)){
				// A null defaultDataSubId throws, is caught, and makes the method return null. An
				// unrecognised simType also returns null. -1 means no subscription.
				if(subIdSim1 != null && subIdSim1 != -1 && subIdSim1.intValue() == defaultDataSubId.intValue()){
					connectivityType = "Mobile";
				} else {
					connectivityType = "Not Connected";
				}
			} else if("SIM_2".equalsIgnoreCase(simType)){
				if(subIdSim2 == null || subIdSim2 == -1){
					connectivityType = "Not Connected";
				} else if(subIdSim2.intValue() == defaultDataSubId.intValue()){
					connectivityType = "Mobile";
				} else {
					connectivityType = "Not Connected";
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getConnectivityType() :" + exception.getMessage());
		}
		SdkLogger.logInfo(LOG_TAG, "getNetworkConnectivityType, Network Connectivity Type for " + simType + " is : " + connectivityType);
		return connectivityType;
	}
	
	/**
	 * Gets the network type when data set on SIM 2 and return the network type for SIM 2.
	 *
	 * @param networkCategory 								the network category
	 * @param isToCheckWifiConnectivity 					the is to check WiFi connected
	 * @return the network type when data set on sim 2
	 */
	private String getNetworkTypeWhenDataSetOnSim2(String networkCategory, boolean isToCheckWifiConnectivity){
		try {
			// if Dual SIM present on device
			if(SdkNetworkParameterHelper.getInstance(appContext).isPhoneDualSim()) {
				// if DATA set on SIM2
				if(!SdkNetworkParameterHelper.getInstance(appContext).isDataOnSim1()){
					String connectivityType = getInstance(appContext).getNetworkTypeByCellInfo();

					// A blank or "NONE" cell-info result keeps the category that was passed in.
					if(!TextUtils.isEmpty(connectivityType) && !"NONE".equalsIgnoreCase(connectivityType)){
						networkCategory = connectivityType;
					}
				}

				// if isToCheckWifiConnectivity flag set to true and WiFi connected then set networkCategory to WiFi
				if(isToCheckWifiConnectivity && isWifiOnAndConnected()){
					networkCategory = "WiFi";
				}
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in getNetworkTypeWhenDataSetOnSim2() : " + exception.getMessage());
		}
		return networkCategory;
	}

	/**
	 * Gets the IPv4 or IPv6 address of the device.
	 *
	 * @param isToCaptureIPv4 					Flag enable to collect IPv4 otherwise IPv6
	 * @return the IP address
	 */
	public String getIpAddress(boolean isToCaptureIPv4){
		String ipAddress = null;
		try {
			Enumeration<NetworkInterface> netInterfaces = NetworkInterface.getNetworkInterfaces();
			while (netInterfaces.hasMoreElements()) {
				NetworkInterface netInterface = netInterfaces.nextElement();

				Enumeration<InetAddress> addresses = netInterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress ip = addresses.nextElement();
					
					// for IPv4 address
					if(isToCaptureIPv4){
						// Unlike getLocalIpAddress, no interface filter applies here. The first
						// non-loopback IPv4 address in enumeration order is returned. If nothing
						// matches, the result is null.
						if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
							ipAddress = ip.getHostAddress();
							
							SdkLogger.logDebug(LOG_TAG, "getIpv4OnPieAndAbove: IPv4 : " + ipAddress);
							return ipAddress;
						}
					} else {
						if (!ip.isLoopbackAddress() && ip instanceof Inet6Address) {
							ipAddress = getIpV6Address(ip.getHostAddress());
							if(ipAddress != null){
								SdkLogger.logDebug(LOG_TAG, "getIpV6OnPieAndAbove: IPv6 : " + ipAddress);
								return ipAddress;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in getIPv4AndIPv6Address : " + e.getMessage());
		} catch (Error e) {
			SdkLogger.logError(LOG_TAG, "Error in getIPv4AndIPv6Address : " + e.getMessage());
		}
		return ipAddress;
	}

	/**
	 * Gets the valid ip address.
	 *
	 * @param useIPv4 										True: Return IPv4 Address.
	 * 														False: Return IPv6 Address.
	 * @param mainString          							the interface description
	 * @param addr            								the inet address
	 * @return the valid ip address
	 */
	private String getValidIpAddress(boolean useIPv4, String mainString, InetAddress addr) {
		String valid = null;
		// Returns null when the interface is rejected or the address is the wrong family. An
		// uppercased IPv6 host still passes through getIpV6Address.
		try {
			if (isValidIpAddress(mainString, addr)) {
				String host = addr.getHostAddress().toUpperCase();

				boolean isIPv4Address = InetAddressUtils.isIPv4Address(host);
				if (useIPv4) {
					if (isIPv4Address && !host.isEmpty()) {
						return host;
					}
				} else {
					host = getIpV6Address(host);
					if(host != null)
						return host;
				}

			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception: getValidIpAddress() : " + exception.getMessage());
		} catch (Error error) {
			SdkLogger.logError(LOG_TAG, "Error: getValidIpAddress() : " + error.getMessage());
		}
		return valid;
	}
	
	/**
	 * Checks if is valid IP address.
	 *
	 * @param mainString        	the interface description
	 * @param addr          		the inet address
	 * @return true, if is valid IP address
	 */
	private boolean isValidIpAddress(String mainString, InetAddress addr) {
		try {
			// only addresses of cellular interfaces are picked
			if (!addr.isLoopbackAddress()
					&& (mainString != null && mainString.contains("rmnet") && (mainString.contains("0") || mainString.contains("4")))) {
				return true;
			} else if (mainString != null && mainString.contains("ccmni") && (mainString.contains("0") || mainString.contains("1"))) {
				return true;
			}
		} catch (Exception exception) {
			SdkLogger.logError(LOG_TAG, "Exception in isValidIpAddress : " + exception.getMessage());
		}
		return false;
	}
	
	/**
	 * This method returns the voice RAT. It reads the value from the service state and falls back to the
	 * voice network type from the hidden API when it is unknown.
	 * @param serviceState the service state
	 * @return String[] containing {networkCategory, networkType}
	 */
	@SuppressLint({"DiscouragedPrivateApi", "PrivateApi"})
	public String[] getNetworkTypeFromServiceState(ServiceState serviceState){
		Integer reflectedType;
		try{
			Class<?> serviceStateClazz = Class.forName(ServiceState.class.getName());
			Method method = serviceStateClazz
					.getMethod("getNetworkType");
			method.setAccessible(true);
			reflectedType = ((Integer) method.invoke(serviceState)).intValue();
			// 0 from ServiceState means unknown, so it falls back to the hidden-API voice type.
			// That fallback also returns 0 when nothing is found, so it is mapped to "NONE".
			if(reflectedType.equals(0)) {
				reflectedType = getVoiceNetworkTypeFromHiddenApi();
			}
		} catch (Exception e){
			reflectedType = getVoiceNetworkTypeFromHiddenApi();
		}
		if(reflectedType != null){
			// null is returned only when the fallback itself yields null.
			try{
				return getInstance(appContext).getVoiceNetworkTypeStringName(reflectedType);
			}catch (Exception e){
				SdkLogger.logError(LOG_TAG, "getVoiceNetworkTypeFromHiddenApi() Exception : " + e.getMessage());
			}
		}
		return null;
	}
	
	/**
	 * Returns false for any category other than LTE, for a null cellId, or on an exception.
	 */
	public boolean isBandAllowed(String networkCategory, String operatorName, Integer cellId) {
		try {

			// Band lookup is allowed only for LTE with a known cell id and a non-null operator
			// name containing one of the two substrings. For the second substring, the device must
			// also not be roaming according to RoamingDetector.
			if (networkCategory!=null && networkCategory.equalsIgnoreCase("LTE") && cellId!=null) {
				if (operatorName != null) {
					if (operatorName.toLowerCase().contains("smartfren")) {
						return true;
					}
					if (operatorName.toLowerCase().contains("rakuten")) {
						// Rakuten band is only reported when not roaming
						boolean isRoaming = RoamingDetector.getInstance(appContext).isRoamingNetworkForBand(appContext);
						if (!isRoaming) {
							return true;
						}
					}
				}
			}
		}
		catch(Exception e){
			SdkLogger.logError(LOG_TAG, "Exception : isBandAllowed() :" + e.getMessage());
		}
		return false;
	}
	public String getBand(int cellID, String operatorName, Integer cgi) {
		try {
			int cellIDLength = Integer.toString(cellID).length();

			// Operator names are matched as lower-case substrings. The first branch also needs a
			// non-null cgi; otherwise it falls through to the second name check. A null
			// operatorName throws, is caught, and gives "-".
			if (operatorName.toLowerCase().contains("rakuten") && cgi != null) {
				return getBandForRakuten(cgi);
			}
			if (operatorName.toLowerCase().contains("smartfren")) {
				return getBandForSf(cellID, cellIDLength);
			}

		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: SdkAppHelper getBand() :" + e.getMessage());
		}

		return "-";
	}

	private String getBandForSf(Integer cellID, int cellIdLength) {
		String sfBand = "-";
		// A length of at least five means a cell id of 10000 or more, or a negative id whose text,
		// including the minus sign, has five or more characters.
		if (cellIdLength >= 5) {
			try {
				// The band comes from the first digit of cellID % 256. For example, 10000 % 256 =
				// 16, whose first digit 1 gives "40". 12345 % 256 = 57, whose first digit 5 gives
				// "-". A negative cellID yields a leading '-', whose numeric value is -1, so the
				// result is "-".
				int y = cellID % 256;
				String y1 = Integer.toString(y);
				char[] carray = y1.toCharArray();
				int y1val = Character.getNumericValue(carray[0]);
				switch (y1val) {
					case 1:
					case 2:
						sfBand = "40";
						break;
					case 3:
						sfBand = "5";
						break;
				}
			} catch (Exception e) {
				SdkLogger.logError(LOG_TAG, "Exception in getBandForSF() :" + e.getMessage());
			}
		}
		SdkLogger.logDebug("Band", "getBandForSF : "+sfBand);
		return sfBand;
	}
	private String getBandForRakuten(Integer cellID) {
		String rktBand = "-";
		try {
			// Only values from 1 to 72 inclusive map to "3". Every other value, including 0 and
			// negatives, returns "-".
			if (cellID>= 1 && cellID <= 72) {
				rktBand="3";
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in getBandForRKT() :" + e.getMessage());
		}
		SdkLogger.logDebug("Band", "getBandForRKT : "+rktBand);
		return rktBand;
	}

	/**
	 * Gets the neighbour cell info LTE and return 5G NSA neigbouring cells along with cell frequency, PCI and RSRP value.
	 *
	 * @param servingPCI the serving pci
	 * @param mnc mobile network code
	 * @return the neighbour cell info LTE
	 */
	public List<NeighbourInfo> getNeighbourCellInfoLte(Integer servingPCI, Integer mnc) {
		ArrayList<NeighbourInfo> listCellInfoModel = new ArrayList<>();
		SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfoLTE() Serving MNC : " + mnc);
		SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfoLTE() Serving PCI : " + servingPCI);

		try {
			TelephonyManager telephonyManager = getTelephonyManager();
			if (null != telephonyManager) {
				List<CellInfo> neighbourCellInfoList = NetworkCapture.getInstance(appContext).getAllCellInfo(telephonyManager);
				if (neighbourCellInfoList != null) {
					SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfoLTE, Size of Neighbour cell list : "
									+ neighbourCellInfoList.size() + "\n All Cell Info : " + neighbourCellInfoList);

					int registedCount = 0;
					for (int index = 0; index < neighbourCellInfoList.size(); index++) {
						CellInfo cellInfo = neighbourCellInfoList.get(index);
						// The filtering depends on where the registered cells sit in the list.
						// With data on SIM 1, unregistered cells are added until the second
						// registered cell ends the loop. With data on SIM 2, unregistered cells
						// are added before the first registered cell, skipped while exactly one
						// has been seen, and added again after the second. On a single-SIM device
						// every cell is passed on.
						if (new TelephonyFacade(appContext).isPhoneDualSim()) {
							if (new TelephonyFacade(appContext).isDataSetOnSim1((appContext))) {
								if (!cellInfo.isRegistered()) {
									addNeighbourCellInfoLte(servingPCI, listCellInfoModel, cellInfo, mnc);
								} else {
									registedCount++;
									if (registedCount == 2) {
										break;
									}
								}
							} else if (cellInfo.isRegistered()) {
								registedCount++;
							} else if (registedCount != 1) {
								addNeighbourCellInfoLte(servingPCI, listCellInfoModel, cellInfo, mnc);
							}
						} else {
							addNeighbourCellInfoLte(servingPCI, listCellInfoModel, cellInfo, mnc);
						}
					}
				}
				SdkLogger.logDebug(LOG_TAG, "getNeighbourCellInfoLTE() listCellInfoModel: " + listCellInfoModel.toString());
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: getNeighbourCellInfoLTE() :" + e.getMessage());
		}
		return listCellInfoModel;
	}
	
	/**
	 * Adds a valid LTE neighbour cell to the list.
	 *  @param servingPCI the serving pci
	 * @param listCellInfoModel the list cell info model
	 * @param neighborCells the neighbour cell
	 * @param mnc the mobile network code of the SIM
	 */
	@SuppressLint("NewApi")
	private void addNeighbourCellInfoLte(Integer servingPCI, ArrayList<NeighbourInfo> listCellInfoModel, CellInfo neighborCells, Integer mnc) {
		try {
			if (neighborCells instanceof CellInfoLte) {
				CellInfoLte cellInfoLte = (CellInfoLte) neighborCells;
				CellIdentityLte neighbourCellIdentityLte = cellInfoLte.getCellIdentity();

				SdkLogger.logDebug(LOG_TAG, "neighbourCellInfoIterator(), cellIdentityLte.getPci() : " + neighbourCellIdentityLte.getPci());
				// Oreo and below
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
					SdkLogger.logDebug(LOG_TAG, "neighbourCellInfoIterator() cellIdentityLte.getMnc(): "
									+ neighbourCellIdentityLte.getMnc());
					if (validateNeighbourPci(neighbourCellIdentityLte) && validateNeighbourRsrp(cellInfoLte)) {
						// Cells with the serving PCI are excluded. Both sides are compared as int
						// values after unboxing.
						if (null != servingPCI && servingPCI != neighbourCellIdentityLte.getPci()) {
							Integer mncNeighbourCell = neighbourCellIdentityLte.getMnc();
							boolean isValidMnc = false;

							if (mnc != null) {
								try {
									// getMnc() returns an int, so the boxed value is never null.
									// Integer.MAX_VALUE is the platform's "unknown" value and is
									// accepted as a match. If the serving mnc is null, no
									// neighbour is added in this branch.
									if (mncNeighbourCell == null || mnc.intValue() == mncNeighbourCell.intValue()
											|| mncNeighbourCell == Integer.MAX_VALUE) {
										isValidMnc = true;
									}
								} catch (Exception e) {
									SdkLogger.logError(LOG_TAG, "Exception: isValidateMnc() : " + e.getMessage());
								}
							}
							if (isValidMnc) {
								NeighbourInfo cellInfoModel = new NeighbourInfo();
								cellInfoModel.setPci(neighbourCellIdentityLte.getPci());
								cellInfoModel.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());
								// Below Android N the EARFCN is not set on the neighbour entry in
								// this branch.
								if(DeviceNetworkHelper.getInstance(appContext).isAndroidNOrLater())
									cellInfoModel.setEarfcn(neighbourCellIdentityLte.getEarfcn());
								SdkLogger.logDebug(LOG_TAG, "neighbourCellInfoIterator, Neighbour Cell Info is : " + cellInfoModel.toString());
								if (!listCellInfoModel.contains(cellInfoModel)) {
									listCellInfoModel.add(cellInfoModel);
								}
							}
						}
					}
				} else {
					SdkLogger.logDebug(LOG_TAG, "neighbourCellInfoIterator() cellIdentityLte.getMncString(): " + neighbourCellIdentityLte.getMncString());
					if (validateNeighbourPci(neighbourCellIdentityLte) && validateNeighbourRsrp(cellInfoLte)) {
						if (null != servingPCI && servingPCI != neighbourCellIdentityLte.getPci()) {
							boolean isValidMnc = false;

							try {
								String stringMncNeighbour = neighbourCellIdentityLte.getMncString();

								// A null MNC string is treated as a match. A non-numeric string
								// makes parseInt throw, which leaves isValidMnc false, so the cell
								// is dropped. A serving mnc of null matches only a null or
								// MAX_VALUE neighbour MNC.
								if (stringMncNeighbour == null || (mnc != null && mnc.intValue() == Integer.parseInt(stringMncNeighbour)) ||
										Integer.parseInt(stringMncNeighbour) == Integer.MAX_VALUE) {
									isValidMnc = true;
								}
							} catch (Exception e) {
								SdkLogger.logError(LOG_TAG, "Exception: isValidateMncForPie() : " + e.getMessage());
							}
							if (isValidMnc) {
								NeighbourInfo cellInfoModel = new NeighbourInfo();
								cellInfoModel.setPci(neighbourCellIdentityLte.getPci());
								cellInfoModel.setRsrp(cellInfoLte.getCellSignalStrength().getDbm());
								cellInfoModel.setEarfcn(neighbourCellIdentityLte.getEarfcn());

								SdkLogger.logDebug(LOG_TAG, "neighbourCellInfoIterator, Neighbour Cell Info in above OREO devices is : " + cellInfoModel.toString());
								if (!listCellInfoModel.contains(cellInfoModel)) {
									listCellInfoModel.add(cellInfoModel);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: neighbourCellInfoIterator() : " + e.getMessage());
		}
	}
	
	/**
	 * Validate neighbour RSRP.
	 *
	 * @param cellInfoLte            the neighbour cell info
	 * @return true RSRP of the neighbour cell present range
	 */
	private boolean validateNeighbourRsrp(CellInfoLte cellInfoLte) {
		boolean isValidRSRP = false;
		try {
			// Accepts RSRP from -140 to -40 dBm inclusive. A missing signal-strength object
			// rejects the cell.
			if (cellInfoLte.getCellSignalStrength() != null
					&& cellInfoLte.getCellSignalStrength().getDbm() >= -140
					&& cellInfoLte.getCellSignalStrength().getDbm() <= -40) {
				isValidRSRP = true;
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in validateNeighbourRSRP() : " + e.getMessage());
		}
		return isValidRSRP;
	}
	/**
	 * Validate neighbour PCI.
	 *
	 * @param cellIdentityLte            the neighbour cell identity lte
	 * @return true PCI of the neighbour cell present range
	 */

	private boolean validateNeighbourPci(CellIdentityLte cellIdentityLte) {
		boolean isValidPCI = false;
		try {
			// Accepts PCIs from 0 to 511 inclusive. The -1 test is already covered by the lower
			// bound.
			if (cellIdentityLte.getPci() != -1
					&& cellIdentityLte.getPci() >= 0
					&& cellIdentityLte.getPci() <= 511) {
				isValidPCI = true;
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception in validateNeighbourPCI() : " + e.getMessage());
		}
		return isValidPCI;
	}

	public List<NeighbourInfo> getNeighbourCellsFor2G(List<CellInfo> neighborCells, List<NeighbourInfo> listCellInfoModel){
		SdkLogger.logDebug(LOG_TAG, "Inside getNeighbourCellsFor2G");
		try {
			for(int i = 0; i < neighborCells.size(); i++){
				CellInfo cellInfo = neighborCells.get(i);
				if(cellInfo instanceof CellInfoGsm){
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
						CellIdentityGsm cellIdentityGsm = ((CellInfoGsm) cellInfo).getCellIdentity();
						// The ASU level is put through the same formula as the trailing note, and only
						// results from -120 to -10 are kept. For example, ASU 20 gives -73.
						int rxLevel = (((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel() * 2) - 113; //(GsmSignalStrength * 2) - 113  =  dB
						if(cellIdentityGsm != null && cellIdentityGsm.getCid() != -1 && cellIdentityGsm.getCid() != 0 && (rxLevel >= -120 && rxLevel <= -10)){
							NeighbourInfo cellInfoModel = new NeighbourInfo();
							cellInfoModel.setCid(cellIdentityGsm.getCid());
							cellInfoModel.setRxLevel(rxLevel);
							if(!listCellInfoModel.contains(cellInfoModel)) {
								listCellInfoModel.add(cellInfoModel);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			SdkLogger.logError(LOG_TAG, "Exception: SdkAppHelper getNeighbourCellsFor2G() : " + e.getMessage());
		}
		return listCellInfoModel;
	}
}
