/*
 * Sends blocking HTTP GET and POST calls through OkHttp from one process-wide instance and wraps
 * each result in a ServerResponse. sendHttpRequest reloads settings from ConfigStore, lets
 * getClient pick or build a cached client (mutual-TLS via a KeyChain alias, a separate client for
 * server-config calls, or a default one), builds the request and body for the caller's data type,
 * executes it and passes the response to parseResponse. Instance fields carry state between these
 * steps: timeouts feed every client built later, and encryptionKey and the last* flags are copied
 * from the request after the call so parseResponse uses them. Built clients are cached, so later
 * setting changes reach only clients built afterwards.
 */
package app.net.http;

import app.crypto.AesStringCipher;
import app.http.request.FileParam;
import app.http.request.HttpRequest;
import app.http.request.ProgressListener;
import app.http.request.RequestConfig;
import app.http.request.ResponseCallback;
import app.http.request.ServerResponse;
import app.logging.AppLogger;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URLConnection;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.TlsVersion;

public class HttpService {
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    private String tag = HttpService.class.getSimpleName();
    /**
     * Default timeouts in seconds, replaced only by positive configured values; they are read when
     * a client is built, so a cached client keeps the values it was built with.
     */
    private int connectTimeoutSeconds = 25;
    private int readTimeoutSeconds = 25;
    /**
     * Chooses in getClient between createClient and createBypassCertificateClient, but only while
     * no default client exists yet.
     */
    private boolean useSslConfig;
    /**
     * Key handed to the decodability check and AES decryption in parseResponse; assigned from the
     * request only after execute returns, just before parsing.
     */
    private String encryptionKey;
    /**
     * Replaced on every request by initializeTimeouts, possibly with null; getClient reads its
     * certificate flag from here.
     */
    private RequestConfig config;
    /**
     * These four values are copied from the request in sendHttpRequest; when the request is null
     * they keep whatever the previous call stored.
     */
    private String lastCallName = null;
    private boolean lastDecodeResponse = false;
    private boolean lastIsByteStream = false;
    private boolean lastIsByteStreamForImageDownload = false;
    /**
     * Three cached clients, one per route in getClient; each stays until replaced, and a null
     * result from a builder is retried on the next request.
     */
    private OkHttpClient defaultClient = null;
    private OkHttpClient flaggedClient = null;
    private OkHttpClient keyChainClient = null;
    /**
     * Alias and TLS version the cached KeyChain client was built for; a request differing in
     * either causes a rebuild.
     */
    private String keyChainAlias = null;
    private TlsVersion keyChainTlsVersion = null;

    /**
     * Holds the application context rather than the caller's; if the first getInstance call passes
     * null it stays null for the life of the singleton.
     */
    private Context appContext;
    private static HttpService instance;

    private HttpService(Context context) {
        if (context != null)
            appContext = context.getApplicationContext();
    }

    /**
     * @param context The context
     * @return HttpService singleton instance
     * @description Returns singleton instance of HttpService
     */
    public static HttpService getInstance(Context context) {
        // Creation is not synchronized, and only the context passed on the very first call is
        // kept.
        if (instance == null)
            instance = new HttpService(context);
        return instance;
    }

    /**
     * @param webApiConfig Http Request
     * @return OkHttpClient client
     * @description Returns the OkHttpClient for the request, creating it if needed.
     */
    private OkHttpClient getClient(HttpRequest webApiConfig) {
        // Starts from the default client, so a null request, or an exception while building,
        // returns whatever default client exists, which may still be null.
        OkHttpClient client = defaultClient;
        try {
            if (webApiConfig != null) {
                // The mutual-TLS flag is checked first, so it wins over the server-config flag
                // when both are set.
                if (webApiConfig.isApplyMtls()) {
                    // Rebuilds when no client exists or alias or TLS version differ; for example a
                    // client cached for alias "a" with TLS 1.2 is replaced when a request asks for
                    // alias "b" with TLS 1.2. TextUtils.equals treats two null aliases as equal.
                    if (keyChainClient == null || !TextUtils.equals(keyChainAlias, webApiConfig.getAliasName())
                            || keyChainTlsVersion != webApiConfig.getTlsVersion()) {
                        // If this throws, the catch below leaves the alias and version fields
                        // unchanged and the method returns the default client instead.
                        keyChainClient = createKeyChainClient(webApiConfig.getAliasName(), webApiConfig);
                        keyChainAlias = webApiConfig.getAliasName();
                        keyChainTlsVersion = webApiConfig.getTlsVersion();
                    }
                    client = keyChainClient;
                } else if (webApiConfig.isServerConfigCall()) {
                    // Built once, with the TLS version of the first server-config request; later
                    // server-config requests reuse it whatever version they ask for.
                    if (flaggedClient == null)
                        flaggedClient = createClient(webApiConfig);
                    client = flaggedClient;
                } else {
                    if (defaultClient == null) {
                        // config here is what initializeTimeouts just loaded; when it is null,
                        // useSslConfig keeps the value from setInitialConfiguration, or false.
                        if(config != null)
                            useSslConfig = config.isValidateForCertificate();
                        // Both branches store into defaultClient, so once a non-null client exists
                        // the certificate choice no longer changes.
                        if (useSslConfig)
                            client = defaultClient = createClient(webApiConfig);
                        else
                            client = defaultClient = createBypassCertificateClient(webApiConfig);
                    } else
                        client = defaultClient;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in createClient : " + e.getMessage());
        }

        return client;
    }

    /**
     * @return OkHttpClient client
     * @description Returns a new OkHttpClient restricted to the requested TLS version.
     */
    private OkHttpClient createClient(HttpRequest apiRequest) {
        OkHttpClient client = null;
        try {
            AppLogger.logDebug(tag, "Instantiating HttpClient");
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS);
            // Restricts the client to exactly one TLS version, the request's own or TLS 1.2 when
            // none is given, with cipher suites taken from MODERN_TLS.
            ConnectionSpec spec;
            if (apiRequest.getTlsVersion() != null)
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(apiRequest.getTlsVersion())
                        .build();
            else
                spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

            // Only this TLS spec is set, so OkHttp refuses plain http URLs on clients built here,
            // since no cleartext spec is listed.
            builder.connectionSpecs(Collections.singletonList(spec));
            client = builder.build();
        } catch (Exception e) {
            // On failure the method returns null; getClient passes that on and sendHttpRequest
            // then skips the call.
            AppLogger.logError(tag, "Exception in instantiateHttpClient : " + e.getMessage());
        }

        return client;
    }

    /**
     * @param context Activity context
     * @param config  Request configuration
     * @description Stores the configuration and applies its timeout and certificate settings
     */
    public void setInitialConfiguration(Context context, RequestConfig config) {
        try {
            // AppLogger receives the context even when config is null; the remaining steps run
            // only with a config.
            AppLogger.setContext(context);
            if (config != null) {
                AppLogger.setConfig(context, config);
                // Persisting the config lets initializeTimeouts, which runs on every request, read
                // it back later.
                ConfigStore.getInstance(context).setInitialConfiguration(context, config);
                // Zero or negative timeouts are ignored, so the 25-second defaults or earlier
                // values remain.
                if (config.getConnectionTimeout() > 0) {
                    connectTimeoutSeconds = config.getConnectionTimeout();
                }
                if (config.getSocketTimeout() > 0) {
                    readTimeoutSeconds = config.getSocketTimeout();
                }
                // Has effect only if the default client has not been built yet.
                useSslConfig = config.isValidateForCertificate();
            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in setInitialConfiguration : " + e.getMessage());
        }
    }

    /**
     * @description Returns a client that checks the chain against the platform's trust store and
     * the validity dates of the first certificate, and verifies the host name.
     */
    private OkHttpClient createBypassCertificateClient(HttpRequest apiRequest) {
        try {
            AppLogger.logDebug(tag, "Bypassing certificate");
            // Fetched once here; checkServerTrusted delegates to it first, so a chain the platform
            // rejects fails before any date check.
            final X509TrustManager platformTrust = platformTrustManager();
            final TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

                @Override
                public void checkClientTrusted(
                        java.security.cert.X509Certificate[] chain,
                        String authType) throws CertificateException {
                    try {
                        // For client chains only the first certificate's validity dates are
                        // checked against the current time; an empty chain also ends in the
                        // CertificateException below.
                        chain[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Platform path validation runs first and its own exception propagates
                    // unchanged.
                    platformTrust.checkServerTrusted(chain, authType);
                    try {
                        // The leaf's validity dates are checked again; any failure is rethrown
                        // with a fixed message and the original exception is not attached.
                        chain[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }

                @Override
                public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                    // Reports no accepted issuers.
                    return new java.security.cert.X509Certificate[]{};
                }
            }};
            SSLContext sslContext;
            // The SSLContext protocol comes from the request's TLS version Java name, falling back
            // to "TLSv1.2".
            if (apiRequest.getTlsVersion() != null)
                sslContext = SSLContext.getInstance(apiRequest.getTlsVersion().javaName());
            else
                sslContext = SSLContext.getInstance("TLSv1.2");

            // No key managers are given, so clients built here present no client certificate.
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // connectionSpecs is left at OkHttp's defaults, unlike createClient, so cleartext URLs
            // are not refused here.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                    .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
            return builder.build();
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in byPassCertificate : " + e.getMessage());
        }
        // Reached only after a logged exception; getClient then caches null and retries on the
        // next call.
        return null;
    }

    /**
     * @param multipartDataHolderList Input files
     * @return RequestBody
     * @description Returns RequestBody from multipartDataHolderList values, plus one part listing all file names
     */
    private RequestBody buildMultipartBodyWithNames(List<FileParam> multipartDataHolderList) {
        MultipartBody multipartBody = null;
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            String contentType;
            if (multipartDataHolderList != null && multipartDataHolderList.size() > 0) {
                // Collects the names of the files actually added, in list order, for the summary
                // part.
                List<String> fileNames = new ArrayList<>();
                for (FileParam fileParam : multipartDataHolderList) {
                    if (fileParam != null) {
                        File file = fileParam.getFile();
                        if (file != null) {
                            RequestBody fileRequestBody;
                            contentType = fileParam.getMediaType();
                            // Content type is the given media type, else guessed from the file
                            // extension, else "content/unknown"; for example a "photo.jpg" with no
                            // media type gets the type guessed from ".jpg".
                            if (TextUtils.isEmpty(fileParam.getMediaType())) {
                                contentType = URLConnection.guessContentTypeFromName(file.getName());
                                if (contentType == null)
                                    contentType = "content/unknown";
                            }
                            fileRequestBody = RequestBody.create(file, MediaType.parse(contentType));
                            String fileName = file.getName();
                            fileNames.add(fileName);
                            // Each file becomes one part named by its file key, carrying the
                            // file's own name as the filename.
                            multipartBuilder.addFormDataPart(fileParam.getFileKey(), fileName, fileRequestBody);
                        }
                        multipartBuilder.setType(MultipartBody.FORM);
                    }
                }
                // Adds one text part named by the first entry's file-name key, holding
                // List.toString of the names; files a.png and b.png give "[a.png, b.png]". A null
                // first entry makes this throw, so the method logs it and returns null.
                multipartBuilder.addFormDataPart(multipartDataHolderList.get(0).getFileNameKey(), fileNames.toString());
                multipartBuilder.setType(MultipartBody.FORM);
            }
            // With a null or empty list no part was added, and OkHttp's builder throws on a body
            // with no parts, so the catch returns null.
            multipartBody = multipartBuilder.build();
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in getRequestBodyForMultipart : " + e.getMessage());
        }
        return multipartBody;
    }

    /**
     * @description Initialize for timeout values
     */
    private void initializeTimeouts() {
        try {
            // Runs on every request so configuration stored after this instance was created
            // applies to clients built from now on.
            config = ConfigStore.getInstance(appContext).getInitialConfiguration(appContext);
            if (config != null) {
                if (config.getConnectionTimeout() > 0)
                    connectTimeoutSeconds = config.getConnectionTimeout();
                if (config.getSocketTimeout() > 0)
                    readTimeoutSeconds = config.getSocketTimeout();
            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in initializeTimeoutValues : " + e.getMessage());
        }
    }

    /**
     * @param url                         input url
     * @param apiRequest                  HttpRequest object
     * @param headers                     input headers
     * @param jsonString                  input json string data
     * @param contentType                 input content type
     * @param singleFileData              form body parameters
     * @param multipartDataHolderList     multipart files input
     * @param progressListener            callback method for progress
     * @param responseCallback            callback method for response
     */
    public ServerResponse sendHttpRequest(Context context, String url, final HttpRequest apiRequest, Map<String, String> headers,
                                          String jsonString, String contentType, Map<String, String> singleFileData,
                                          List<FileParam> multipartDataHolderList, ProgressListener progressListener,
                                          final ResponseCallback responseCallback) {
        // A non-null ServerResponse is always returned; when no client or request could be made it
        // carries no status or result.
        ServerResponse serverResponse = new ServerResponse();
        try {
            AppLogger.setContext(context);
            // Obtained here with the caller's context ahead of buildRequest and parseResponse,
            // which fetch it with appContext.
            DataCodecHelper.getInstance(context);
            // Must precede getClient, since a client built there takes these timeouts and
            // getClient reads the certificate flag from config.
            initializeTimeouts();
            AppLogger.setConfig(context, config);
            AppLogger.logDebug(tag, "Http Request URL : " + url);
            OkHttpClient client = getClient(apiRequest);
            Request request = buildRequest(url, apiRequest, headers, jsonString, contentType, singleFileData, multipartDataHolderList, progressListener);
            if (request != null)
                AppLogger.logDebug(tag, "Http Request is : " + request.toString());
            if (client != null && request != null) {
                // execute blocks until the response arrives, so on Android this must not run on
                // the main thread.
                Response response = client.newCall(request).execute();
                if (apiRequest != null) {
                    // Set after the call and before parseResponse, which reads encryptionKey from
                    // the field rather than from the request.
                    lastDecodeResponse = apiRequest.isDecodeResponseJson();
                    lastCallName = apiRequest.getApiCallName();
                    lastIsByteStream = apiRequest.isBinaryStream();
                    // Always reset to false here, so parseResponse's image-download early return
                    // is never taken from this path.
                    lastIsByteStreamForImageDownload = false;
                    encryptionKey = apiRequest.getEncodingType();
                }
                serverResponse = parseResponse(response, lastCallName, lastDecodeResponse, lastIsByteStream, lastIsByteStreamForImageDownload);
            }
        } catch (Exception e) {
            // Network, timeout and builder exceptions end here, recorded with message and cause;
            // the status code stays unset.
            serverResponse.setExceptionMessage("Exception : " + e.getMessage() + ", Cause : " + e.getCause());
            AppLogger.logError(tag, "Exception in sendHttpRequest : " + e.getMessage());
        }
        return serverResponse;
    }

    /**
     * @param url                         input url
     * @param apiRequest                  HttpRequest object
     * @param headers                     input headers
     * @param jsonString                  json string data
     * @param singleFileData              form body parameters
     * @param multipartDataHolderList     list of multipart data
     * @param progressListener            Callback method for progress details
     * @return Request
     * @description Returns Request from input parameters
     */
    private Request buildRequest(String url, HttpRequest apiRequest, Map<String, String> headers, String jsonString, String contentType,
                                 Map<String, String> singleFileData, List<FileParam> multipartDataHolderList, ProgressListener progressListener) {
        Request request = null;
        try {
            if (apiRequest != null) {
                String encodedJsonString;
                boolean encodeRequestJson = apiRequest.isEncodeRequestJson();
                String dataEncodingKey = apiRequest.getEncodingType();
                // Only the JSON string is encoded, and only when the flag is set and the string is
                // non-null; form fields and files go out unchanged.
                if (encodeRequestJson && jsonString != null)
                    encodedJsonString = DataCodecHelper.getInstance(appContext).encodeData(jsonString, dataEncodingKey);
                else
                    encodedJsonString = jsonString;
                // Only GET and POST build a request; any other method leaves it null, so
                // sendHttpRequest makes no call.
                switch (apiRequest.getMethod()) {
                    case GET:
                        Request.Builder builderGet = new Request.Builder()
                                .url(url);
                        // GET sends headers only; JSON, form and file inputs are ignored.
                        addHeaders(builderGet, headers);
                        request = builderGet.get().build();
                        break;
                    case POST:
                        // If buildRequestBody returns null, the POST builder throws because POST
                        // needs a body, and the catch below returns a null request.
                        RequestBody postBody = buildRequestBody(apiRequest, encodedJsonString, contentType, singleFileData, multipartDataHolderList);
                        Request.Builder requestBuilderPost = new Request.Builder()
                                .url(url);
                        addHeaders(requestBuilderPost, headers);
                        if (progressListener != null) {
                            // With a listener the body is wrapped in ProgressRequestBody together
                            // with that listener; otherwise it is posted as is.
                            requestBuilderPost.post(new ProgressRequestBody(postBody, progressListener));
                            request = requestBuilderPost.build();
                        } else {
                            request = requestBuilderPost.post(postBody).build();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in getRequest : " + e.getMessage());
        }
        return request;
    }

    /**
     * @param webApiConfig HttpRequest
     * @param businessData json string
     * @param mediaType    text/json type
     * @param formFields   form body parameters
     * @return RequestBody
     * @description Returns RequestBody from input parameters
     */
    private RequestBody buildRequestBody(HttpRequest webApiConfig, String businessData, String mediaType,
                                         Map<String, String> formFields, List<FileParam> multipartInputData) {
        RequestBody requestBody = null;
        try {
            // The body is chosen by the request's data type; the contentType argument is used only
            // for JSON.
            switch (webApiConfig.getDataType()) {
                case JSON:
                    // MediaType.parse yields null for a malformed type string, in which case the
                    // body carries no content type.
                    requestBody = RequestBody.create(businessData, MediaType.parse(mediaType));
                    break;
                case FORM_BODY:
                    FormBody.Builder builder = new FormBody.Builder();
                    addFormBodyParams(builder, formFields);
                    requestBody = builder.build();
                    break;
                case MULTIPART:
                    // MULTIPART and FILE share the same two-parts-per-file layout;
                    // MULTIPART_SINGLE_JSON uses the variant with one summary names part.
                    requestBody = buildMultipartBody(multipartInputData);
                    break;
                case MULTIPART_SINGLE_JSON:
                    requestBody = buildMultipartBodyWithNames(multipartInputData);
                    break;
                case FILE:
                    requestBody = buildMultipartBody(multipartInputData);
                    break;
                // Any other data type leaves the body null, which then makes a POST fail in
                // buildRequest.
                default:
                    break;
            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in getRequestBody : " + e.getMessage());
        }
        return requestBody;
    }

    /**
     * @param multipartDataHolderList Input files
     * @return RequestBody
     * @description Returns RequestBody from multipartDataHolderList values
     */
    private RequestBody buildMultipartBody(List<FileParam> multipartDataHolderList) {
        MultipartBody multipartBody = null;
        try {
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            String contentType;
            if (multipartDataHolderList != null && multipartDataHolderList.size() > 0) {
                for (FileParam fileParam : multipartDataHolderList) {
                    if (fileParam != null) {
                        File file = fileParam.getFile();
                        if (file != null) {
                            RequestBody fileRequestBody;
                            contentType = fileParam.getMediaType();
                            // Same content-type fallback as in buildMultipartBodyWithNames: given
                            // type, then guess from the name, then "content/unknown".
                            if (TextUtils.isEmpty(fileParam.getMediaType())) {
                                contentType = URLConnection.guessContentTypeFromName(file.getName());
                                if (contentType == null)
                                    contentType = "content/unknown";
                            }
                            fileRequestBody = RequestBody.create(file, MediaType.parse(contentType));
                            String fileName = file.getName();
                            // Each file yields two parts in order: a text part under the file-name
                            // key holding the name, then the file itself under the file key;
                            // report.pdf gives "nameKey=report.pdf" followed by the file part.
                            multipartBuilder.addFormDataPart(fileParam.getFileNameKey(), fileName);
                            multipartBuilder.addFormDataPart(fileParam.getFileKey(), fileName, fileRequestBody);
                        }
                        multipartBuilder.setType(MultipartBody.FORM);
                    }
                }
            }
            // An empty or null list, or one with no usable files, gives a builder with no parts,
            // whose build throws; the catch then returns null.
            multipartBody = multipartBuilder.build();
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in getRequestBodyForMultipart : " + e.getMessage());
        }
        return multipartBody;
    }

    /**
     * @param builder    FormBody.Builder object
     * @param formParams Form body parameters
     * @return FormBody.Builder
     * @description Returns Builder object with the form parameters added
     */
    private FormBody.Builder addFormBodyParams(FormBody.Builder builder, Map<String, String> formParams) {
        if (formParams != null) {
            try {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    try {
                        // Each entry has its own try, so an entry the builder rejects, such as a
                        // null value, is logged and skipped while the rest are still added.
                        builder.add(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        AppLogger.logError(tag, "Exception in addFormBodyParams in while : " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                AppLogger.logError(tag, "Exception in addFormBodyParams : " + e.getMessage());
            }
        }
        // Returns the same builder it was given, now holding the added pairs.
        return builder;
    }

    /**
     * @param builder Request.Builder object
     * @param headers Header data
     * @return Request.Builder
     * @description Returns Builder object with headers
     */
    private Request.Builder addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null) {
            try {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    try {
                        // addHeader appends, so repeated names produce repeated headers; entries
                        // OkHttp rejects, such as null values or illegal characters, are logged
                        // and skipped.
                        builder.addHeader(entry.getKey(), entry.getValue());
                    } catch (Exception e) {
                        AppLogger.logError(tag, "Exception in addHeaders in while : " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                AppLogger.logError(tag, "Exception in addHeaders : " + e.getMessage());
            }
        }
        return builder;
    }

    /**
     * @param response                     HttpResponse object
     * @param callName                     API call name
     * @param isToDecodeResponse           true to decode the response body when it is decodable
     * @param isByteStream                 true for binary stream
     * @param isByteStreamForImageDownload true to leave the body unread for an image download
     * @return Http Response
     * @description Returns ServerResponse built from the OkHttp response
     */
    private ServerResponse parseResponse(Response response, String callName, boolean isToDecodeResponse, boolean isByteStream, boolean isByteStreamForImageDownload) {
        ServerResponse serverResponse = new ServerResponse();
        if (response != null) {
            try {
                // Status and raw Response are stored before the body is read, so they remain even
                // if reading fails later.
                int statusCode = response.code();
                ResponseBody body = response.body();
                serverResponse.setStatusCode(statusCode);
                serverResponse.setResponse(response);
                String responseString;
                if (body != null) {
                    if (!isByteStream) {
                        if (isByteStreamForImageDownload) {
                            // For image downloads the body is left unread and reaches the caller
                            // only through the stored raw Response.
                            return serverResponse;
                        }
                        // Reads the whole body into memory and closes it.
                        responseString = body.string();
                        // Decrypts only when decoding was requested and the helper judges the text
                        // decodable with the current key; otherwise the raw text is kept.
                        if (isToDecodeResponse && DataCodecHelper.getInstance(appContext).isDecodable(responseString, encryptionKey))
                            serverResponse.setResult(AesStringCipher.decrypt(responseString, encryptionKey));
                        else
                            serverResponse.setResult(responseString);
                    } else {
                        if (isByteStreamForImageDownload) {
                            return serverResponse;
                        }
                        // The stored stream is fully read and closed by the reader below, so a
                        // caller receiving it from ServerResponse finds it exhausted.
                        InputStream responseByteStream = response.body().byteStream();
                        serverResponse.setByteStream(responseByteStream);
                        StringBuilder result = new StringBuilder();
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(responseByteStream))) {
                            String line;
                            // readLine drops line breaks, so lines are joined without separators;
                            // a body "ab\ncd" becomes "abcd".
                            while ((line = reader.readLine()) != null) {
                                result.append(line);
                            }
                        } catch (Exception e) {
                            serverResponse.setExceptionMessage("Exception : " + e.getMessage() + ", Cause : " + e.getCause());
                            AppLogger.logError(tag, "Exception in getResponseFromServer while appending data : " + e.getMessage());
                        }
                        // Whatever was read before a failure is still used as the result
                        responseString = result.toString();
                        // An empty read leaves the result unset instead of storing an empty
                        // string.
                        if (!TextUtils.isEmpty(responseString)) {
                            if (isToDecodeResponse && DataCodecHelper.getInstance(appContext).isDecodable(responseString, encryptionKey))
                                serverResponse.setResult(AesStringCipher.decrypt(responseString, encryptionKey));
                            else
                                serverResponse.setResult(responseString);
                        }
                    }
                }
                // Logs the whole ServerResponse text for every call with a response.
                AppLogger.logDebug(tag, "StatusCode : " + statusCode + ", Result : " + serverResponse.toString() + ", API Call Name : " + callName);
            } catch (Exception e) {
                serverResponse.setExceptionMessage("Exception : " + e.getMessage() + ", Cause : " + e.getCause());
                AppLogger.logError(tag, "Exception getResponseFromServer : " + e.getMessage());
            }
        }
        return serverResponse;
    }

    /**
     * @description Builds a client that presents the KeyChain certificate of the given alias
     * for mutual TLS and stores it as the KeyChain client.
     */
    private OkHttpClient createKeyChainClient(String alias, HttpRequest apiRequest) throws KeyChainException, InterruptedException, CertificateException {
        SSLContext sslContext = null;
        // Both KeyChain lookups block and throw to the caller; getClient catches them and falls
        // back to the default client.
        final PrivateKey privateKey = KeyChain.getPrivateKey(appContext, alias);
        final X509Certificate[] certificateChain = KeyChain.getCertificateChain(appContext, alias);
        // The key manager ignores key types and issuers and always answers with the one alias, its
        // key and chain, so the server's certificate request cannot steer the choice.
        X509ExtendedKeyManager keyManager = new X509ExtendedKeyManager() {

            @Override
            public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
                return alias;
            }

            @Override
            public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
                return alias;
            }

            @Override
            public X509Certificate[] getCertificateChain(String alias) {
                return certificateChain;
            }

            @Override
            public String[] getClientAliases(String keyType, Principal[] issuers) {
                return new String[]{alias};
            }

            @Override
            public PrivateKey getPrivateKey(String alias) {
                return privateKey;
            }

            @Override
            public String[] getServerAliases(String keyType, Principal[] issuers) {
                return new String[]{alias};
            }
        };
        // The server is checked against the platform's default trust store.
        X509TrustManager trustManager = platformTrustManager();

        try {
            if (apiRequest.getTlsVersion() != null)
                sslContext = SSLContext.getInstance(apiRequest.getTlsVersion().javaName());
            else
                sslContext = SSLContext.getInstance("TLSv1.2");
            // A null SecureRandom lets the SSLContext use its default randomness source.
            sslContext.init(new KeyManager[]{keyManager}, new TrustManager[]{trustManager}, null);
        } catch (Exception e) {
            AppLogger.logError(tag, "Exception in connect3 : " + e.getMessage());
            // Wrapped as CertificateException so it falls within this method's declared
            // exceptions.
            throw new CertificateException(e);
        }

        // connectionSpecs is left at OkHttp's defaults here, unlike createClient, which pins one
        // TLS version.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        // Stores into the field as well as returning it; getClient assigns the same client again.
        keyChainClient = builder
                .connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
                .build();
        return keyChainClient;
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager)
                    return (X509TrustManager) tm;
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager, which callers then see as a
        // CertificateException.
        throw new CertificateException("No X509TrustManager available");
    }

}
