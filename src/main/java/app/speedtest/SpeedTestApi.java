/*
 * Sends speed-test traffic to the server: a GET that looks up the nearest test server from
 * location and cell values, and a text/plain POST that uploads stored results. Both build their
 * request through createWebConfig, which picks TLS settings by environment, then send it with a
 * header map through HttpService. Each call first writes a CallDetailDBHelper row keyed by its
 * start time, and the catch block marks that same key Fail. uploadResult starts UploadTask only
 * when the network is connected, and the task deletes the uploaded history rows after a success
 * reply.
 */
package app.speedtest;

import android.content.Context;
import android.net.Uri;

import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.csv.PassiveManager;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import java.util.HashMap;
import java.util.List;

import okhttp3.TlsVersion;

import app.coroutine.CoroutineTask;
import app.device.TelephonyFacade;
import app.net.http.HttpService;
import app.crypto.AesStringCipher;
import app.http.request.HttpMethod;
import app.http.request.HttpRequest;
import app.http.request.ServerResponse;
import app.http.request.UploadDataType;
import app.database.TestHistoryStore;

public class SpeedTestApi
{
    private String tag = SpeedTestApi.class.getSimpleName();
    private Context context;


    public SpeedTestApi(Context context)
    {
        this.context = context;
    }

    private static SpeedTestApi instance;
    /**
     * Lazily creates one shared instance; later calls return it and ignore the context they pass.
     */
    public static SpeedTestApi getInstance(Context pContext) {
        if (instance == null) {
            instance = new SpeedTestApi(pContext);
        }
        return instance;
    }

    /**
     * Fills an HttpRequest with call name, method, body type, the two JSON flags, certificate
     * check and a fixed AES/GCM cipher name, then chooses transport security. For packages
     * PassiveManager flags, the TLS version, mTLS switch and alias all come from the server
     * configuration; in staging, TLS 1.3 is forced; otherwise only the configured TLS version is
     * set. Returns null if any step throws.
     */
    private HttpRequest createWebConfig(boolean isValidateForCertificate, String callApiName, HttpMethod HttpPOST, UploadDataType dataTypeToUpload,
                                        boolean isToEncodeRequestJson, boolean isToEncodeResponseJson) {
        try {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setApiCallName(callApiName);
            httpRequest.setMethod(HttpPOST);
            httpRequest.setDataType(dataTypeToUpload);
            httpRequest.setEncodeRequestJson(isToEncodeRequestJson);
            httpRequest.setDecodeResponseJson(isToEncodeResponseJson);
            httpRequest.setValidateForCertificate(isValidateForCertificate);
            httpRequest.setEncodingType("AES/GCM/NoPadding");
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                httpRequest.setTlsVersion(SdkServerConfigurationHelper.getInstance(context).
                        getTlsVersion(context));
                httpRequest.setApplyMtls(SdkServerConfigurationHelper.getInstance(context).
                        isMtlsEnabled(context));
                httpRequest.setAliasName(SdkServerConfigurationHelper.getInstance(context).
                        getAliasName(context));
            }else if(PassiveManager.getInstance(context).isStagingEnvironment()) {
                httpRequest.setTlsVersion(TlsVersion.TLS_1_3);
            }else {
                httpRequest.setTlsVersion(SdkServerConfigurationHelper.getInstance(context).
                        getTlsVersion(context));
            }
            return httpRequest;
        } catch (Exception e)
        {
            SdkActiveLogging.d(tag, "Exception in createWebConfig : " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns the raw response body, or null when an exception occurs before the result is read,
     * since every Exception is caught here and only marks the call record failed.
     */
    public String getNearestHttpServer(String baseUrl, String latitude, String longitude, String cellId,
                                        String mnc, String mcc, String apn, String networkType) throws Exception {
        String response = null;
        long currentTimeInMills = System.currentTimeMillis();

        try {
            // The start time is the row key, so the catch block can mark this same call as Fail.
            CallDetailDBHelper.getInstance(context).insert(currentTimeInMills, "Nearest Server", "Server API");
            SdkActiveLogging.d("SpeedTest", "Basic API getNearestHttpServer() :-URL :" + baseUrl + " latitude :" + latitude + " longitude :" + longitude + " cellId :" + cellId + " mnc :" + mnc + " mcc :" + mcc + " apn :" + apn);
            HttpRequest httpRequest;
            HashMap<String, String> headerParams;

            PassiveManager.getInstance(context).clearPassiveData();
            httpRequest = createWebConfig(true, "NearestHttpServer", HttpMethod.GET, UploadDataType.FORM_BODY, false, false);
            headerParams = new HashMap<>();
            headerParams.put("X-API-Key", ServerEndpoints.API_KEY);
            headerParams.put("Content-Encryption", "1");
            headerParams.put("Content-Type", "application/x-www-form-urlencoded");
            headerParams.put("Referer", ServerEndpoints.REFERER);

            PassiveManager.getInstance(context).clearPassiveData();

            // The lookup values travel as query parameters on a GET rather than in a body.
            String nearestServerUrl = buildNearestServerUrl(baseUrl, latitude, longitude, cellId, mnc, mcc, apn);
            ServerResponse serverResponse = HttpService.getInstance(context).sendHttpRequest(
                    context, nearestServerUrl,
                    httpRequest, headerParams,
                    null, null, null, null, null, null
            );

            response = serverResponse.getResult();
            int statusCode = serverResponse.getStatusCode();
            SdkActiveLogging.d(tag, "Basic API getNearestHttpServer() Response : " + response + ", Status Code : " + statusCode);
        } catch (Exception e) {
            CallDetailDBHelper.getInstance(context).update(currentTimeInMills, "Nearest Server", "Server API", "Fail");
        }
        return response;
    }

    /**
     * Appends six query parameters in fixed order, each percent-encoded by Uri.Builder. For
     * example, latitude 12.9, longitude 77.6 and apn "my apn" give the base followed by
     * ?latitude=12.9&longitude=77.6&cellId=…&mnc=…&mcc=…&apn=my%20apn. If building throws, the
     * bare base URL is returned, so the request still goes out, without parameters.
     */
    private String buildNearestServerUrl(String baseUrl, String latitude, String longitude, String cellIdWithLacValues, String mnc, String mcc, String apn) {
        try {
            return Uri.parse(baseUrl)
                    .buildUpon()
                    .appendQueryParameter("latitude", latitude)
                    .appendQueryParameter("longitude", longitude)
                    .appendQueryParameter("cellId", cellIdWithLacValues)
                    .appendQueryParameter("mnc", mnc)
                    .appendQueryParameter("mcc", mcc)
                    .appendQueryParameter("apn", apn)
                    .build()
                    .toString();
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in getCompleteUrlForNearestServer : " + e.getMessage());
            return baseUrl;
        }
    }

    /**
     * With no connection this does nothing, so the history rows stay stored for a later attempt.
     * Otherwise the endpoint becomes the task's first parameter, which doInBackground reads as
     * params[0].
     */
    public void uploadResult(String speedTestSyncEndPoint, StringBuilder resultsToUpload, List<Integer> historyIds) {
        try {
            if (new TelephonyFacade(context).isNetworkConnected())
            {
                new UploadTask(resultsToUpload, historyIds)
                        .executeOnPool(new String[]{speedTestSyncEndPoint});
            }
        } catch (Exception e)
        {
            SdkActiveLogging.e(tag, "Exception in uploadResult : " + e.getMessage());
        }
    }

    /**
     * Posts the already-encrypted payload as text/plain and returns the server body, or null on
     * any exception.
     */
    public String syncSpeedTestData(String speedTestSyncEndPoint, String resultsToUpload)
    {
        String response = null;

        long  currentTimeInMills = System.currentTimeMillis();

        try
        {
            SdkActiveLogging.i("SpeedTest", "Url to sync Speed Test data : " + speedTestSyncEndPoint);
            // The payload is decrypted only for this log line; if decryption throws, the request
            // is skipped and null is returned.
            SdkActiveLogging.i("SpeedTest", "SpeedTest data to upload : "+ AesStringCipher.decrypt(resultsToUpload,"AES/GCM/NoPadding"));
            SdkLogger.logInfo("SpeedTest", "Going to Sync Speed Test Data");
            CallDetailDBHelper.getInstance(context).insert(currentTimeInMills,
                    "Sync SpeedTest", "Server API");
            int statusCode = 0;

            HttpRequest httpRequest ;
            HashMap<String, String> headerParams ;

            httpRequest = createWebConfig(true,
                    "Sync SpeedTest Data", HttpMethod.POST, UploadDataType.JSON, false, false
            );
            headerParams = new HashMap<>();
            headerParams.put("X-API-Key", ServerEndpoints.API_KEY);
            headerParams.put("Content-Encryption", "1");
            headerParams.put("Content-Type", "text/plain");

            ServerResponse serverResponse  = HttpService.getInstance(context).sendHttpRequest(
                    context, speedTestSyncEndPoint,
                    httpRequest, headerParams, resultsToUpload,
                    "text/plain", null, null, null, null
            );

            // The status code is only logged; UploadTask judges success from the body text alone.
            response = serverResponse.getResult();
            statusCode = serverResponse.getStatusCode();
            SdkActiveLogging.i("SpeedTest", " Result : " + response + ", Response Code : " + statusCode);
            SdkLogger.logInfo("SpeedTest", "Speed Test Sync Response : " + response + ", Response Code : " + statusCode);
        } catch (Exception e)
        {
            SdkActiveLogging.e("SpeedTest", "Exception in upload Activetest " + e.getMessage());
            CallDetailDBHelper.getInstance(context).update(currentTimeInMills,
                    "Sync SpeedTest", "Server API", "Fail");
        }
        return response;
    }

    /**
     * Runs syncSpeedTestData off the caller's thread and deletes the uploaded rows once the server
     * reports success.
     */
    public class UploadTask extends CoroutineTask
    {
        /**
         * The builder is read only when doInBackground calls toString, so anything appended before
         * the task runs is part of the upload.
         */
        private StringBuilder testHistory;
        private List<Integer> historyIds;

        public UploadTask(StringBuilder testHistory, List<Integer> historyId) {
            this.testHistory = testHistory;
            this.historyIds = historyId;
        }

        @Override
        protected Object doInBackground(Object... params)
        {
            // The endpoint that uploadResult passed as the only parameter.
            String url = (String) params[0];
            String response = syncSpeedTestData(url, testHistory.toString());

            // Both branches return the response itself; the split only skips the log line when
            // there is none.
            if (response == null) {
                return null;
            } else {
                SdkActiveLogging.i("SpeedTest", "Upload Response : " + response);
                return response;
            }
        }

        @Override
        protected void onPostExecute(Object result)
        {
            String response = (String) result;

            SdkActiveLogging.d("SpeedTest", "uploadJsonTask(): reponse:" + response);
            // Accepts only the exact body {"result":"success"} or the word Success, in any letter
            // case. Any other body, including one with added whitespace, leaves the rows in place
            // for the next upload.
            if (response != null && (response.equalsIgnoreCase("{\"result\":\"success\"}") || "Success".equalsIgnoreCase(response))) {
                SdkActiveLogging.i("SpeedTest", "Result uploaded successfully");

                // Each pass deletes the uploaded row of that id, so rows saved after the batch
                // was built stay for the next upload.
                if (historyIds != null) {
                    for (int i = 0; i < historyIds.size(); i++) {
                        TestHistoryStore.getInstance(context)
                                .getWritableDatabase()
                                .delete("table_history", "history_id = ?", new String[]{String.valueOf(historyIds.get(i))});
                    }
                }
            }
        }
    }
}
