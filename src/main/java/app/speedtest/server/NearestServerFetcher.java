/*
 * Selects the HTTP server that speed tests talk to and keeps the choice in TransferManager's
 * static server address, ping host and city. getNearestServer reads the network parameters and
 * picks query coordinates: a last known fix, server coordinates stored from an earlier reply, or
 * 0,0. It then calls the nearest-servers REST endpoint and records how long the attempt took.
 * parseNearestServerResponse applies a JSON reply and stores the server coordinates that later
 * queries reuse, while setHttpServerGlobally installs the configured default server.
 * checkHttpServerReachable probes the current server and falls back to that default, and the
 * latitude and longitude fields carry coordinates between requestNearestServers and
 * updateLocationSource within one request.
 */
package app.speedtest.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import app.device.TelephonyFacade;
import app.network.params.SdkNetworkParameterHelper;
import app.speedtest.SpeedTestApi;
import app.speedtest.SpeedTester;
import app.speedtest.TransferManager;
import com.google.gson.Gson;
import com.welvador.activetest.holder.NearestServerHolder;
import com.welvador.activetest.holder.TestHistory;
import com.welvador.callback.SdkActiveLogging;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.passivesdk.config.defaults.DefaultClientConfig;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.ServerConfigStore;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.location.LocationTracker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class NearestServerFetcher {
    /**
     * Shared instance created lazily by getInstance; it keeps the context it was built with for
     * every preference read.
     */
    private static NearestServerFetcher instance;
    /**
     * Query coordinates as decimal strings, set just before each request either from a location
     * fix or by updateLocationSource, which writes "0" to both when no usable coordinates exist.
     */
    private String latitude = null;
    private String longitude = null;
    private Context context;
    private String tag = NearestServerFetcher.class.getSimpleName();

    private NearestServerFetcher(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the first caller's context is kept and contexts passed on later calls are
     * ignored.
     */
    public static NearestServerFetcher getInstance(Context context) {
        if (instance == null) {
            instance = new NearestServerFetcher(context);
        }
        return instance;
    }

    /**
     * Returns the trimmed response body from the backend, or null when any step throws. The
     * elapsed time is saved in the finally block, so a failed attempt still records how long it
     * took.
     */
    public String getNearestServer() {
        Long timeDiff = null;
        Long startTime = System.currentTimeMillis();
        String nearestServer = null;
        try {
            SdkActiveLogging.i("SpeedTest", "going for catch nearest server");
            String networkType = new TelephonyFacade(context).getNetworkType();
            SdkNetworkParamHolder sdkNetParams = new TelephonyFacade(context).getNetworkParams(networkType);
            nearestServer = requestNearestServers(sdkNetParams);
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", e.getMessage());
        } finally {
            if (startTime != null) {
                timeDiff = System.currentTimeMillis() - startTime;
                saveNearestServerFetchTime(timeDiff);
            }
        }
        return nearestServer;
    }

    /**
     * Records which source chose the query coordinates, "Location" or "Cell ID"; commit writes
     * synchronously, so getNearestServerFrom sees the value at once.
     */
    public void saveNearestServerFrom(String location) {
        SharedPreferences settings = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("nearestServerFrom", location);
        editor.commit();
    }

    public void setHttpServerGlobally() {
        try {
            SharedPreferences settings = context.getSharedPreferences("Passive_SpeedTest_Settings",
                    Context.MODE_PRIVATE);
            // Stored value has the form "host,port,..."
            String serverDetails = settings.getString("HTTP",
                    DefaultClientConfig.getClientConfig().getHttpServerDetails());

            TransferManager.setServerAddress(
                    parseHost(serverDetails) + ":" + serverDetails.split(",")[1]);
            TransferManager.setPingHost(parseHost(serverDetails));
            String serverIp = parseHost(serverDetails);
            String serverDomain = serverDetails.split(",")[1];

            // The city is a fixed string here and is not taken from the stored server details.
            TransferManager.setCity("Kanagawa-ken Yokohama-sh");
        } catch (Exception e) {
            SdkActiveLogging.e(tag, " Exception in setHttpServerGlobally");
        }
    }

    /**
     * Returns the text before the first comma, or the whole string when it contains no comma.
     */
    public String parseHost(String urlport) {
        return urlport.split(",")[0];
    }

    public String getNearestServerFrom() {
        SharedPreferences prefs = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        return prefs.getString("nearestServerFrom", null);
    }

    /**
     * Stored in milliseconds; getNearestServerFetchTime treats -1 as never stored.
     */
    public void saveNearestServerFetchTime(long milliSeconds) {
        SharedPreferences settings = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("nearestServerFetchTime", milliSeconds);
        editor.commit();

    }

    /**
     * Chooses query coordinates when there is no location fix. On a non-LTE network with stored
     * server coordinates, those coordinates are sent with source "Location". On LTE, 0,0 is sent
     * with source "Cell ID" even if coordinates are stored. With no stored coordinates on a
     * non-LTE or unknown network, 0,0 is sent with source "Location".
     */
    private void updateLocationSource(SdkNetworkParamHolder sdkNetworkParam) {
        latitude = context.getSharedPreferences("Passive_SpeedTest_Settings",
                Context.MODE_PRIVATE).getString("key_previous_lat", null);
        longitude = context.getSharedPreferences("Passive_SpeedTest_Settings",
                Context.MODE_PRIVATE).getString("key_previous_long", null);

        if (latitude != null && longitude != null && sdkNetworkParam != null
                && sdkNetworkParam.getNetworkType() != null
                && !sdkNetworkParam.getNetworkType().equalsIgnoreCase("LTE")) {
            saveNearestServerFrom("Location");
        } else {
            latitude = String.valueOf(0);
            longitude = String.valueOf(0);
            if (sdkNetworkParam != null && sdkNetworkParam.getNetworkType() != null
                    && sdkNetworkParam.getNetworkType().equalsIgnoreCase("LTE")) {
                saveNearestServerFrom("Cell ID");
            } else {
                saveNearestServerFrom("Location");
            }
        }
    }

    /**
     * Only "HTTP" does any work; "FTP" and every other value return at once. With no server
     * address yet the default server is applied directly; otherwise the current server is probed
     * and replaced by the default unless it answers with status 200.
     */
    public void checkHttpServerReachable(String testType) {
        if ("FTP".equalsIgnoreCase(testType)) {
        } else if ("HTTP".equalsIgnoreCase(testType)) {
            if (TransferManager.getServerAddress().isEmpty()) {
                setHttpServerGlobally();
                TransferManager.getInstance(context).checkConnection();
                SdkActiveLogging.d("SpeedTest", "setHttpServerGlobally");
            } else {
                // Probe a known asset on the server to check that it answers
                String serverURL = "http://" + TransferManager.getServerAddress() + "/assets/joker.jpg";
                Boolean isReachable = false;
                HttpURLConnection urlConnect = null;
                try {
                    SdkActiveLogging.d("NearestServer", "Http serverURL to connect: " + serverURL);
                    URL url = new URL(serverURL);
                    urlConnect =
                            (HttpURLConnection) url.openConnection();
                    urlConnect.setConnectTimeout(20000);
                    int statusCode = urlConnect.getResponseCode();
                    SdkActiveLogging.d("NearestServer", "statusCode= " + statusCode);
                    // The connected flag changes only when a status code was read, so an exception
                    // leaves it at its previous value. Any status other than 200, including a
                    // redirect, counts as unreachable.
                    TransferManager.getInstance(context).setConnected(statusCode == 200);
                    isReachable = statusCode == 200 ? true : false;
                } catch (IOException e) {
                    SdkActiveLogging.e("NearestServer", "exception : " + e);
                } catch (Exception e) {
                    SdkActiveLogging.e("NearestServer", "exception : " + e);
                    isReachable = false;
                } finally {
                    // The connection is released whether the probe succeeded or threw.
                    if (urlConnect != null) {
                        urlConnect.disconnect();
                    }
                }
                SdkActiveLogging.i("SpeedTest", " Nearest server isReachable" + isReachable);

                // Exceptions leave isReachable false, so a failed probe also switches to the
                // default server.
                if (!isReachable) {
                    setHttpServerGlobally();
                    TransferManager.getInstance(context).checkConnection();
                }
            }
        }
    }

    /**
     * Returns null when no time was ever stored, since -1 is the absent marker.
     */
    public Long getNearestServerFetchTime() {
        SharedPreferences prefs = context.getSharedPreferences("UE_DETAILS_PREFERENCE", Context.MODE_PRIVATE);
        long timeDiff = prefs.getLong("nearestServerFetchTime", -1);

        Long time = null;
        if (timeDiff != -1)
            time = timeDiff;

        return time;
    }

    public void parseNearestServerResponse(String jsonObject, TestHistory testHistory) {
        if (jsonObject != null && !jsonObject.isEmpty()) {
            NearestServerHolder nearestServer = new Gson().fromJson(jsonObject, NearestServerHolder.class);
            if (nearestServer != null && nearestServer.getIp() != null && nearestServer.getHostUrl() != null) {
                SdkActiveLogging.d("SpeedTest", "nearestServer: " + nearestServer);
                if (nearestServer.getIp() != null && nearestServer.getLocation() != null) {
                    String serverIP = nearestServer.getIp().split(":")[0];
                    String serverPort = nearestServer.getIp().split(":")[1];
                    Double serverLatitude = nearestServer.getLatitude();
                    Double serverLongitude = nearestServer.getLongitude();
                    SharedPreferences preferences = context.getSharedPreferences("Passive_SpeedTest_Settings",
                            Context.MODE_PRIVATE);
                    String previousLatitude = String.valueOf(serverLatitude);
                    String previousLongitude = String.valueOf(serverLongitude);
                    SharedPreferences.Editor editor;
                    editor = preferences.edit();
                    // updateLocationSource reads these keys back as query coordinates when no
                    // location fix is available.
                    editor.putString("key_previous_lat", previousLatitude);
                    editor.putString("key_previous_long", previousLongitude);
                    editor.commit();

                    Float lattitude = (float) (nearestServer.getLatitude().floatValue());
                    Float longi = (float) (nearestServer.getLongitude().floatValue());
                    try {
                        // Float copies of the same coordinates go to a separate preference file; a
                        // failure here is logged and the remaining steps still run.
                        SharedPreferences.Editor speedEditor = context.getSharedPreferences("latlongPreference",
                                Context.MODE_PRIVATE).edit();
                        speedEditor.putFloat("lattitude", lattitude);
                        speedEditor.putFloat("longitude", longi);
                        speedEditor.commit();
                    } catch (Exception e) {
                        SdkActiveLogging.e(tag, " Exception in setServerLatLongInPreferences" + e.getMessage());
                    }

                    // testHistory is dereferenced only on this path, when the reply is usable.
                    testHistory.setServerlatitude(nearestServer.getLatitude());
                    testHistory.setServerlongitude(nearestServer.getLongitude());
                    String serverCity = nearestServer.getLocation();// the city
                    // name has
                    // been set to
                    // location
                    // parameter

                    TransferManager.setServerAddress(serverIP + ":" + serverPort);
                    TransferManager.setPingHost(serverIP);
                    TransferManager.setCity(serverCity);

                    SharedPreferences.Editor editor1 = context.getSharedPreferences("Passive_SpeedTest_Settings",
                            Context.MODE_PRIVATE).edit();
                    editor1.putString("nearestServerIp", serverIP);
                    editor1.commit();
                }
            }
        } else {
            setHttpServerGlobally();
        }
    }

    /**
     * Signal, capability level and radio frequency stay null when no parameters were read. The
     * carrier name is "WiFi" on Wi-Fi and the active APN extra info otherwise. Any exception,
     * including a socket timeout, is logged and yields null.
     */
    private String requestNearestServers(SdkNetworkParamHolder sdkNetParams) {
        String signal = null, capLevel = null, radioFreq = null;
        String nearestServers = null;
        try {
            Location location = LocationTracker.getInstance(context).getLastKnownLocation();
            if (sdkNetParams != null) {
                signal = String.valueOf(sdkNetParams.getSignal());
                capLevel = String.valueOf(sdkNetParams.getCapLevel());
                radioFreq = String.valueOf(sdkNetParams.getRadioFreq());
            }
            String networkType = SpeedTester.getInstance(context).getNetworkType();
            String carrierName = networkType != null && networkType.equalsIgnoreCase("WiFi") ?
                    "WiFi" : SdkNetworkParameterHelper.getInstance(context).getActiveApnExtraInfo();

            ServerEndpoints.getInstance(context);
            String baseUrl;
            // When the package check passes, the stored upload base URL is preferred and the
            // alternate server URL is used only if it is empty; otherwise the alternate URL is
            // used. The same path is appended in both cases.
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {

                baseUrl = ServerConfigStore.getInstance(context).getUploadBaseUrl();
                if (TextUtils.isEmpty(baseUrl)) {
                    baseUrl = PassiveManager.getInstance(context).getAlternateServerUrl();
                }
                baseUrl = baseUrl + "/rest/servers/nearestservers";
            } else {
                baseUrl = PassiveManager.getInstance(context).getAlternateServerUrl()
                        + "/rest/servers/nearestservers";
            }

            // A last known fix takes priority; without one, updateLocationSource sets the
            // coordinates and the source label.
            if (location == null) {
                updateLocationSource(sdkNetParams);
            } else {
                saveNearestServerFrom("Location");
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }
            nearestServers = SpeedTestApi.getInstance(context).getNearestHttpServer(baseUrl, latitude, longitude,
                    signal, capLevel, radioFreq, carrierName, networkType);

            // Surrounding whitespace is removed, so a body of only whitespace becomes an empty
            // string.
            if (nearestServers != null)
                nearestServers = nearestServers.trim();
        } catch (SocketTimeoutException toe) {
            SdkActiveLogging.e("SpeedTest", toe.getMessage());
        } catch (Exception e) {
            SdkActiveLogging.e("SpeedTest", e.getMessage());
        }
        return nearestServers;
    }
}
