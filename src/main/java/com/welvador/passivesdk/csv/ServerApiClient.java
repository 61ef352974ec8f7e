/*
 * Sends the SDK's backend requests: device registration, profile retrieval, data and customer-care
 * uploads, zip file upload, notification acknowledgement and server-configuration download. The
 * constructor configures the HttpService instance with timeouts and certificate validation. Each
 * public call then builds an HttpRequest through createWebConfig, adds createHeaders output
 * (except the configuration download), and passes everything to sendHttpRequest, reading the
 * returned ServerResponse directly. Registration, data upload, profile and file upload also write
 * a CallDetailDBHelper record keyed by a start timestamp and update it on failure. Each public
 * request method catches exceptions, logs them and returns null.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;

import com.welvador.callback.SdkActiveLogging;
import com.welvador.passivesdk.config.defaults.DefaultClientConfig;
import com.welvador.passivesdk.db.CallDetailDBHelper;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.passivesdk.profile.ProfileConverter;
import com.welvador.passivesdk.serverconfiguration.SdkServerConfigurationHelper;
import com.welvador.passivesdk.service.SdkLogger;

import app.analytics.data.QuadaRenHelper;
import app.crypto.AesStringCipher;
import app.device.TelephonyFacade;
import app.http.request.FileParam;
import app.http.request.HttpMethod;
import app.http.request.HttpRequest;
import app.http.request.ProgressListener;
import app.http.request.RequestConfig;
import app.http.request.ResponseCallback;
import app.http.request.ServerResponse;
import app.http.request.UploadDataType;
import app.net.http.HttpService;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.TlsVersion;

@SuppressWarnings({"ALL", "InstantiatingObjectToGetClassObject"})
public class ServerApiClient implements ProgressListener, ResponseCallback {

    private String tag = ServerApiClient.class.getSimpleName();
    private Context context;
    // Holds the instance from the first getInstance call. The Context from that call is kept for
    // every later call, whatever context is passed afterwards.
    private static ServerApiClient instance;

    // Unlike getInstance, this public constructor reconfigures HttpService every time it runs.
    public ServerApiClient(Context context) {
        this.context = context;
        initConfiguration(context);
    }

    public static ServerApiClient getInstance(Context pContext) {
        if (instance == null) {
            instance = new ServerApiClient(pContext);
        }
        return instance;
    }


    private void initConfiguration(Context context) {
        try {
            RequestConfig requestConfig = new RequestConfig();
            requestConfig.setConnectionTimeout(25);
            requestConfig.setSocketTimeout(25);
            requestConfig.setValidateForCertificate(true);
            requestConfig.setLoggingEnabled(false);
            String loggerDirectoryName = "PASSIVE_SDK";
            requestConfig.setLoggerDirectoryName(loggerDirectoryName);
            // Applies the settings to the instance returned by HttpService.getInstance, which
            // every request method here uses. If this throws, the failure is only logged at debug
            // level.
            HttpService.getInstance(context).setInitialConfiguration(context, requestConfig);
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in setInitialConfiguration" + " : " + e);
        }
    }


    /*
     * @Description : This method is responsible for upload data to server.
     * */
    public String uploadDataToServer(String uploadUrl, String fileData) {


        /* Generating timestamp value */
        long timestamp = System.currentTimeMillis();
        try {

            SdkActiveLogging.i(tag, "Url for upload data : " + uploadUrl + " \n " + fileData +
                   " \n"+ AesStringCipher.encrypt(fileData, "AES/GCM/NoPadding"));
            SdkLogger.logInfo(tag, "Going to Sync Feedback Data");


            // Adds a call record keyed by this timestamp. Only the exception path updates it, to
            // "Fail", so a completed upload leaves the record as inserted.
            CallDetailDBHelper.getInstance(context).insert(timestamp, "Sync Feedback", "Server API");

            // Clears PassiveManager's passive data before the request. createHeaders clears it
            // once more, and it is cleared again after the response.
            PassiveManager.getInstance(context).clearPassiveData();
            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Sync Feedback", HttpMethod.POST, UploadDataType.JSON, true, true,false);

            /* Getting basic headers required for request */
            Map<String, String> headers = createHeaders();
            String referer = ServerEndpoints.REFERER;
            // Replaces the Referer that createHeaders built (server URL plus REFERER) with REFERER
            // alone.
            headers.put("Referer", referer);
            // This header says JSON, while the media type passed to sendHttpRequest is
            // "text/plain".
            headers.put("Content-Type", "application/json");

            /* Calling request to upload data to server */
            ServerResponse response = HttpService.getInstance(context).sendHttpRequest
                            (context, uploadUrl, httpRequest, headers, fileData, "text/plain",
                                    null, null, null, null);

            // Any status 200 replaces the body with a fixed success JSON. Other status codes
            // return the raw body unchanged, which may be null.
            String result = response.getResult();


            SdkActiveLogging.i(tag, "Upload data response, Result : " + result +
                    ", Response Code : " + response.getStatusCode());

            SdkLogger.logInfo(tag, "Feedback Data sSync Response : " + result +
                    ", Response Code : " + response.getStatusCode());


            PassiveManager.getInstance(context).clearPassiveData();

            /* Checking response */
            if (response.getStatusCode() == 200) {

                // Success
                result = "{\"result\":\"success\"}";
            }

            return result;
        } catch (Exception e) {
            SdkActiveLogging.e(tag, "Exception in uploadDataToServer() : " + e.getMessage());
            CallDetailDBHelper.getInstance(context).update(timestamp, "Sync Feedback", "Server API", "Fail");
        }
        return null;
    }

    // Downloads the server configuration. For the asset-folder case, the body is returned as sent.
    // Otherwise the body is decoded from '|'-separated binary character codes. Both paths return
    // null for an HTML page or on any exception.
    public String fetchServerConfiguration(String url, boolean isFromAssetFolder) {

        try {
            SdkLogger.logInfo(tag, "Getting server configuration, URL : " + url);

            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Server Config", HttpMethod.GET, null,
                    false, false,true);

            if (httpRequest != null) {
                // Response JSON decoding is off for the asset-folder case and on otherwise. The
                // stream is read as binary in both cases.
                httpRequest.setDecodeResponseJson(!isFromAssetFolder);
                httpRequest.setBinaryStream(true);
            }

            /* Calling request to get server configuration */
            ServerResponse response = HttpService.getInstance(context).sendHttpRequest(context, url, httpRequest,
                    null, null, "text/plain", null, null,
                    null, null);

            // If the result is null, the StringBuilder constructor throws NullPointerException.
            // That is caught below and the method returns null.
            StringBuilder result = new StringBuilder(response.getResult());

            if (isFromAssetFolder) {
                // A body containing "DOCTYPE html" is taken as an error page and falls through to
                // the null return.
                if (!result.toString().contains("DOCTYPE html")) {

                    SdkLogger.logInfo(tag, "Server Configuration from server : " + result.toString());

                    SdkLogger.logDebug(tag,  "setServerConfiguration(), Server Configuration for testing config : "+ result.toString());

                    return result.toString();

                }
            } else {

                if (!result.toString().contains("DOCTYPE html")) {
                    // The response holds binary character codes separated by '|'
                    final StringBuilder finalResult = new StringBuilder();
                    String finalResultString = result.toString();
                    // Each piece is read as a base-2 number and cast to a char. For example,
                    // "1000001|1000010" gives 65 and 66, which is "AB". An empty body or any
                    // non-binary piece makes parseInt throw, which ends in null.
                    String[] serverConfigDataArrayString = finalResultString.split("\\|");

                    for (String configData : serverConfigDataArrayString) {
                        finalResult.append((char) Integer.parseInt(configData, 2));
                    }

                    if (finalResult.toString() != null) {

                        SdkLogger.logInfo(tag, "Server Configuration from server : " + finalResult.toString());

                        SdkLogger.logDebug(tag,  "setServerConfiguration(), Server Configuration : "+ finalResult.toString());

                        return finalResult.toString();
                    }


                }
            }
        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in setServerConfiguration : " + e.getMessage());
        }

        return null;
    }


    @SuppressWarnings("ConstantConditions")
    public String  deviceRegistration(String serverUrl, String guid) {

        /* Generating timestamp value */
        long timestamp = System.currentTimeMillis();
        try {


            // Adds a call record for this registration. It is updated only to "Fail" on an
            // exception.
            CallDetailDBHelper.getInstance(context).insert(timestamp, "Device Registration", "Server API");


            StringBuilder registerHandSet = new StringBuilder();


            // The device ID is taken from the Android ID through the server configuration helper.
            String deviceId = SdkServerConfigurationHelper.getInstance(context).getDeviceIdFromAndroidId();

            QuadaRenHelper.getInstance(context);

            String clientConfig = DefaultClientConfig.getClientConfig().getClientConfig();


            // Holds the same client configuration as clientConfig. Both are passed to
            // getDeviceRegistrationData2 along with the guid, version "1.0" and the device ID.
            String deviceRegistrationData = DefaultClientConfig.getClientConfig().getClientConfig();

            registerHandSet.append(new TelephonyFacade(context).getDeviceRegistrationData2(guid, clientConfig, "1.0", deviceRegistrationData,
                    deviceId));

            SdkLogger.logInfo(tag, "Going for Device Registration : " + serverUrl + "\n" + " Data sending to server for Device registration : " + registerHandSet.toString());

            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Device Registration", HttpMethod.POST, UploadDataType.JSON, true, true,false);

            Map<String, String> headers = createHeaders();
            // Declares JSON in the header, while the media type argument below is "text/plain".
            headers.put("Content-Type", "application/json");

            /* Calling request to do the device registration */
            ServerResponse response =
                    HttpService.getInstance(context).sendHttpRequest(context, serverUrl, httpRequest,
                            headers, registerHandSet.toString(), "text/plain", null,
                            null, null, null);

            // The body is returned whatever the status code, so callers must interpret failure
            // bodies themselves.
            String result = response.getResult();

            SdkLogger.logInfo(tag, "Device Registration, " + "Response Code : " + response.getStatusCode() + "\n" + "Response : " + result);

            SdkLogger.logDebug(tag, "shareRegIdWithAppServer(), Device Registration Response: " + result + ", Response Code: " + response.getStatusCode());

            return result;

        } catch (Exception e) {
            SdkLogger.logError(tag, "DeviceRegistration()" + " Exception : " + e.getMessage());
            // Marks the registration record failed when anything above throws.
            CallDetailDBHelper.getInstance(context).update(timestamp, "Device Registration", "Server API", "Fail");
        }
        return null;
    }


    /*
        Setting headers
     */
    private Map<String, String> createHeaders() {
        // Every request that uses these headers carries the API key and Content-Encryption "1".
        Map<String, String> headers = new HashMap<>();
        headers.put("X-API-Key", ServerEndpoints.API_KEY);
        headers.put("Content-Encryption", "1");

        // Runs clearPassiveData on every header build, so each request method that calls
        // createHeaders clears that data as a side effect. This happens before getServerUrl is
        // read.
        PassiveManager.getInstance(context).clearPassiveData();

        // String concatenation turns a null server URL into the text "null" followed by REFERER.
        headers.put("Referer", PassiveManager.getInstance(context).
                getServerUrl() + ServerEndpoints.REFERER);
        return headers;

    }

    /*
        Basic config for request
     */

    private HttpRequest createWebConfig(boolean isValidateForCertificate, String callApiName, HttpMethod methodName,
                                        UploadDataType dataTypeToUpload, boolean isToEncodeRequestJson, boolean isToDecodeResponseJson,boolean isServerConfigcall) {

        // Returns null if any setter or configuration lookup throws. Only fetchServerConfiguration
        // checks for null before using the result; the other callers pass it straight to
        // sendHttpRequest.
        HttpRequest httpRequest = null;
        try {

            httpRequest = new HttpRequest();
            httpRequest.setApiCallName(callApiName);
            httpRequest.setMethod(methodName);
            httpRequest.setDataType(dataTypeToUpload);
            httpRequest.setEncodeRequestJson(isToEncodeRequestJson);
            httpRequest.setDecodeResponseJson(isToDecodeResponseJson);
            httpRequest.setServerConfigCall(isServerConfigcall);
            // Every request uses the same AES/GCM encoding type for its body.
            httpRequest.setEncodingType("AES/GCM/NoPadding");
            SdkServerConfigurationHelper.getInstance(context).isSslPinning(context);
            Map<String, String> tlsCustomConfig = new HashMap<>();

            boolean isValidate = isValidateForCertificate;
            // On Android 10 (API 29) and above, certificate validation is forced on. Below that,
            // the argument is used. Every caller in this class passes true, so both branches set
            // true here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                isValidate = Boolean.TRUE;
            } else {
                isValidate = isValidateForCertificate;
            }
            httpRequest.setValidateForCertificate(isValidate);

            // When isPackageNameNv is true, the TLS version, mTLS flag and alias name come from
            // the server configuration helper. Otherwise staging is pinned to TLS 1.3, non-staging
            // uses the configured TLS version, and mTLS and alias are left unset.
            if (PassiveManager.getInstance(context).isPackageNameNv(context)) {
                httpRequest.setTlsVersion(SdkServerConfigurationHelper.getInstance(context).getTlsVersion(context));
                httpRequest.setApplyMtls(SdkServerConfigurationHelper.getInstance(context).isMtlsEnabled(context));
                httpRequest.setAliasName(SdkServerConfigurationHelper.getInstance(context).getAliasName(context));
            } else {

                if (PassiveManager.getInstance(context).isStagingEnvironment()) {
                    httpRequest.setTlsVersion(TlsVersion.TLS_1_3);
                } else {

                    httpRequest.setTlsVersion(SdkServerConfigurationHelper.getInstance(context).getTlsVersion(context));
                }
            }

            SdkLogger.logDebug(tag, "createWebConfig, Web Api Config is : " + httpRequest.toString());

        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in createWebConfig : " + e.getMessage());
            return null;
        }
        return httpRequest;
    }



    /*
     * @Description : this method is responsible for setting application details on server and get profile in return.
     * */
    public String getProfile(String profileUrl, String jsonObject) {
        SdkLogger.logInfo(tag, "Getting Profile from server : " + profileUrl + "\n" + jsonObject);

        // The start timestamp keys the "Profiling" record, so the later updates change the same
        // row.
        long timestamp = System.currentTimeMillis();

        try {

            CallDetailDBHelper.getInstance(context).insert(timestamp, "Profiling", "Server API");

            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Profile", HttpMethod.POST, UploadDataType.JSON, true, true,false);


            /* Getting basic headers required for request */
            Map<String, String> headers = createHeaders();

            /* Calling HTTP request to get response from server */
            ServerResponse response = HttpService.getInstance(context).sendHttpRequest
                    (context, profileUrl, httpRequest, headers, jsonObject,
                            "text/plain", null, null,
                            null, null);
            String result = response.getResult();

            /* Checking response */
            if (response.getStatusCode() == 200) {
                ProfileConverter.getInstance(context);
                // Treats a null body, or a case-insensitive match of any of the four failure
                // strings, as a failure. For example, "FAILURE" or "fail" both count.
                boolean isResultNull = result == null || "{\"result\":\"failure\"}".equalsIgnoreCase(result)
                        || "failure".equalsIgnoreCase(result) || "App module is null".equalsIgnoreCase(result)
                        || "Fail".equalsIgnoreCase(result);

                /* Checking result for failure responses */
                if (!isResultNull) {
                    SdkLogger.logInfo(tag, "Profile Response JSON : " + result);

                    // Handling of success and fail response for Profile
                    if (result != null && !"{\"result\":\"failure\"}".equalsIgnoreCase(result) && !"Fail".equalsIgnoreCase(result)) {

                        // A 200 response whose body passed the failure checks marks the record
                        // "Success".
                        CallDetailDBHelper.getInstance(context).update(timestamp, "Profiling", "Server API",
                                "Success");

                    } else {

                        CallDetailDBHelper.getInstance(context).update(timestamp, "Profiling", "Server API", "Fail");
                    }

                    return result;

                } else {
                    // A 200 response with a failure body marks the record failed and returns null,
                    // not the body.
                    CallDetailDBHelper.getInstance(context).update(timestamp, "Profiling", "Server API", "Fail");
                    return null;
                }

            } else {
                // Profile fail
                CallDetailDBHelper.getInstance(context).update(timestamp, "Profiling", "Server API", "Fail");
            }

            // For a non-200 status, the raw body is returned even though the record was marked
            // "Fail".
            return result;

        } catch (Exception e) {
            SdkLogger.logDebug(tag, "Exception in getProfile() : " + e.getMessage());
            // Any exception, including a null response or request, marks the record failed and
            // returns null.
            CallDetailDBHelper.getInstance(context).update(timestamp, "Profiling", "Server API", "Fail");
        }
        return null;
    }

    /*
     * @Description : This method is responsible to upload zip file on server.
     * */
    public StringBuilder uploadFile(String csvFileUploadUrl, File zipFile, String zipFileName) {

        long timeStamp = System.currentTimeMillis();
        try {

            // Adds the "Upload CSV" record. It is updated only on the exception path.
            CallDetailDBHelper.getInstance(context).insert(timeStamp, "Upload CSV", "Server API");


            StringBuilder uploadFile = new StringBuilder();

            SdkLogger.logDebug(tag, "uploadFile(), Going to upload zip file, URL = " + csvFileUploadUrl + " : FileName = " + zipFileName);

            SdkLogger.logInfo(tag, "Going to upload zip file, URL = " + csvFileUploadUrl + ", FileName = " + zipFileName);

            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Upload File", HttpMethod.POST, UploadDataType.FILE, false, false,false);

            /* Getting basic headers required for request */
            Map<String, String> headers = createHeaders();
            // Adds a fixed Signature header on top of the common headers.
            headers.put("Signature", "SIGNATURE_PLACEHOLDER");

            // The media type is whatever URLConnection guesses from the
            // file name.
            String mediaType = null, fileKey = "file", fileNameKey = "fileName";

            /* list of all keys of data to be uploaded */
            List<FileParam> multipartDataHolderList =
                    getMultipartDataHolderList(zipFile, fileKey, fileNameKey,
                            URLConnection.guessContentTypeFromName(zipFile.getName()));

            /* Calling HTTP request to upload zip file */
            mediaType = URLConnection.guessContentTypeFromName(zipFile.getName());

            // The string body is null because the file travels in the multipart list.
            ServerResponse response =
                    HttpService.getInstance(context).sendHttpRequest(context, csvFileUploadUrl, httpRequest, headers,
                            null, mediaType, null, multipartDataHolderList,
                            null, null);

            String result = response.getResult();

            SdkLogger.logDebug(tag, "uploadFile(), Upload result : " + result + " , Response Code : " + response.getStatusCode());
            SdkLogger.logInfo(tag, "Upload response : " + result + "," + "Response Code : " + response.getStatusCode());

            // StringBuilder.append with a null String appends the text "null", so a null body
            // returns a builder containing "null", not null.
            uploadFile.append(result);

            return uploadFile;
        } catch (Exception e) {

            // Removing the pending zip file left behind by the failed upload.

            File customCacheDir = CaptureController.getInstance().getCacheDirectory(context);
            // Deletes the fixed-name PassiveDataZip.zip in the SDK cache directory. This is not
            // necessarily the zipFile that was passed in.
            File tempFile = new File(customCacheDir, "PassiveDataZip" + ".zip");

            SdkLogger.logDebug(tag, "uploadFile(), Is pending File Exists: " + tempFile.exists());

            if (tempFile.exists()) {
                boolean isFileDeleted = tempFile.delete();
                SdkLogger.logDebug(tag, "uploadFile: Deleting Pending file: " + isFileDeleted);
            }
            SdkLogger.logError(tag, "Exception in  uploadFile() : " + e.getMessage());
            // Marks the upload record failed after the cache cleanup.
            CallDetailDBHelper.getInstance(context).update(timeStamp, "Upload CSV", "Server API", "Fail");
        }
        return null;
    }

    /*
     * @Parameter : file, fileKey, fileNameKey, mediaType.
     * @Description : This method is responsible to create the multipartdata holder list for uploading CSV file.
     * */
    private List<FileParam> getMultipartDataHolderList(File zipFile, String fileKey, String fileNameKey, String mediaType) {
        // Always returns a list. It holds one FileParam, or is empty if a setter threw.
        List<FileParam> multipartDataHolderList = new ArrayList<>();
        try {
            FileParam multipartDataHolder = new FileParam();
            multipartDataHolder.setFile(zipFile);
            multipartDataHolder.setFileKey(fileKey);
            multipartDataHolder.setFileNameKey(fileNameKey);
            multipartDataHolder.setMediaType(mediaType);
            multipartDataHolderList.add(multipartDataHolder);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getMultipartDataHolderList : " + e.getMessage());
        }
        return multipartDataHolderList;
    }

    public String uploadDataForCustomerCare(String customerCareData) {

        String result;

        try {
            ServerEndpoints.getInstance(context);
            // The URL is the PassiveManager server URL plus a fixed customer-care sync path.
            String uploadRestUrl = PassiveManager.getInstance(context).getServerUrl() + "/consumer/rest/sync/customerCare";
            SdkLogger.logInfo(tag, "Uploading data for Customer Care : " + uploadRestUrl + "\n" + customerCareData);

            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "Upload Customer Care Data", HttpMethod.POST, UploadDataType.JSON, true, false,false);

            /* Getting basic headers required for request */
            Map<String, String> headers = createHeaders();
            headers.put("Content-Type", "text/plain");

            /* Calling HTTP request to upload customer care data */
            ServerResponse response = HttpService.getInstance(context).sendHttpRequest
                    (context, uploadRestUrl, httpRequest, headers,
                            customerCareData, "text/plain", null, null,
                            null, null);
            result = response.getResult();
            int responseCode = response.getStatusCode();

            SdkLogger.logInfo(tag, "Customer Care Response : " + result + ", " + "Response Code: " + responseCode);
            SdkLogger.logDebug(tag, "uploadDataForCustomerCare(), Customer Care Response : " + result + ", " + "Response Code" + responseCode);
            // The body is returned whatever the status code. No call record is kept for this
            // request.
            return result;
        } catch (RuntimeException e) {
            // RuntimeException is caught first only to log it with a different message. Both catch
            // paths return null.
            SdkLogger.logError(tag, "Exception in uploadDataForCustomerCare" + " RuntimeException : " + e.getMessage());
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception: " + "uploadDataForCustomerCare()" + e.getMessage());
        }
        return null;

    }

    public String sendAcknowledgementOfNotification(String notificationJSON, String serverDomain, String actionType) {

        String notificationResponse;

        try {

            // actionType is appended as-is as the remark query parameter on the given domain.
            String serverUrlForRequest = serverDomain + "/consumer/rest/NVConsumer/updateNotificationForAcknowledgement?remark=" + actionType;

            SdkLogger.logInfo(tag, "Sending acknowledge to the server : " + serverUrlForRequest);


            /* Getting web request config */
            HttpRequest httpRequest = createWebConfig(true, "ACK Notification", HttpMethod.POST, UploadDataType.JSON, true, true,false);

            /* Getting basic headers required for request */
            Map<String, String> headers = createHeaders();
            String referer = ServerEndpoints.REFERER;
            // Overrides the createHeaders Referer with REFERER alone, as uploadDataToServer does.
            headers.put("Referer", referer);

            /* Calling HTTP request to send the acknowledgement */
            ServerResponse response = HttpService.getInstance(context).sendHttpRequest
                    (context, serverUrlForRequest, httpRequest, headers,
                            notificationJSON, "text/plain", null, null,
                            null, null);


            // The raw body is returned for any status code. Only an exception yields null.
            notificationResponse = response.getResult();


        } catch (Exception e) {

            notificationResponse = null;
            SdkActiveLogging.e(tag, "Exception in sendAcknowledgementOfNotification() : "+ e.getMessage());
        }

        return notificationResponse;
    }

    @Override
    public void onProgress(int progress) {
        // Only logs the reported progress value; nothing else reacts to it.
        SdkLogger.logDebug(tag, "onProgress, Progress of the call is : " + progress);
    }
}
