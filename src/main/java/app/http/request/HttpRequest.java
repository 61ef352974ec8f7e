/*
 * Carries the options for one HTTP call: its name, method, body type, encoding, TLS version,
 * certificate checking, and flags for binary streaming, server configuration calls, JSON encoding
 * of the request and decoding of the response, and mutual TLS with an alias name. It has only
 * getters and setters and does no checks, so unset boolean flags read false and unset object
 * fields read null.
 */
package app.http.request;

import okhttp3.TlsVersion;

public class HttpRequest {

    private String apiCallName;
    private HttpMethod method;//Method name
    /**
     * Tells which body shape to build, such as a file, JSON, multipart or form body.
     */
    private UploadDataType dataType;
    private String encodingType;
    /**
     * OkHttp's TlsVersion enum; it stays null until a setter assigns a value.
     */
    private TlsVersion tlsVersion;
    /**
     * A boxed Boolean, so until it is set its value is null rather than false.
     */
    private Boolean validateCertificate;
    private boolean binaryStream;
    private boolean serverConfigCall;
    private boolean encodeRequestJson;
    private boolean decodeResponseJson;
    private boolean applyMtls;
    private String aliasName;

    public void setValidateForCertificate(Boolean validateForCertificate) {
        this.validateCertificate = validateForCertificate;
    }

    public String getApiCallName() {
        return apiCallName;
    }

    public UploadDataType getDataType() {
        return dataType;
    }

    public void setDecodeResponseJson(boolean toDecodeResponseJson) {
        this.decodeResponseJson = toDecodeResponseJson;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public TlsVersion getTlsVersion() {
        return tlsVersion;
    }

    public boolean isBinaryStream() {
        return binaryStream;
    }

    public boolean isServerConfigCall() {
        return serverConfigCall;
    }

    public boolean isApplyMtls() {
        return applyMtls;
    }

    public boolean isDecodeResponseJson() {
        return decodeResponseJson;
    }

    public boolean isEncodeRequestJson() {
        return encodeRequestJson;
    }

    public void setMethod(HttpMethod methodName) {
        this.method = methodName;
    }

    public void setApiCallName(String callName) {
        this.apiCallName = callName;
    }

    public void setEncodingType(String encodingType) {
        this.encodingType = encodingType;

    }

    public String getEncodingType() {
        return this.encodingType;
    }

    public void setEncodeRequestJson(boolean toEncodeRequestJson) {
        this.encodeRequestJson = toEncodeRequestJson;
    }

    public void setDataType(UploadDataType dataTypeToUpload) {
        this.dataType = dataTypeToUpload;
    }

    public void setServerConfigCall(boolean serverConfigurationCall) {
        this.serverConfigCall = serverConfigurationCall;
    }

    public void setApplyMtls(boolean toApplyMtls) {
        this.applyMtls = toApplyMtls;
    }

    public void setBinaryStream(boolean byteStream) {
        this.binaryStream = byteStream;
    }

    public void setTlsVersion(TlsVersion tlsVersion) {
        this.tlsVersion = tlsVersion;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }
}
