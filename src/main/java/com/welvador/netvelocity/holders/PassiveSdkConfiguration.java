/*
 * Holds the passive SDK's settings as a mutable bean: the main and upload base URLs, where server
 * and operator configuration come from, the log level, the TLS version, SSL pinning and mTLS
 * switches, and build flags. There is no constructor and no validation. A fresh instance therefore
 * holds null strings, a null TLS version and false for every flag until its setters run. Callers
 * must set each value they rely on before any code reads it.
 */
package com.welvador.netvelocity.holders;

import okhttp3.TlsVersion;

public class PassiveSdkConfiguration {

    /**
     * Kept apart from baseUrlUpload, so uploads can target a different host from the other
     * requests.
     */
    private  String baseUrl ;
    private  String baseUrlUpload;
    /**
     * The boolean setters assign these is-prefixed fields directly, so setSslPinning(true) makes
     * isSslPinning() return true. Each flag starts as false.
     */
    private boolean isServerConfiguration;
    private  String serverConfigurationUrl;
    private  String operatorConfigurationUrl ;
    /**
     * Stored as free text. Nothing here parses or checks it, so any string, including null, is
     * accepted.
     */
    private String logLevel;
    private boolean isRcpSendBoxBuild;
    private boolean isSslPinning;
    /**
     * An okhttp3 enum value such as TlsVersion.TLS_1_2. It stays null until setTlsVersion is
     * called, because this class picks no default.
     */
    private TlsVersion tlsVersion;
    private String sdkVersion;
    private String aliasName;
    private boolean isTestingConfig;
    private boolean isToApplyMtls;

    public String getAliasName() {
        return aliasName;
    }

    public String getBaseUrlUpload() {
        return baseUrlUpload;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public TlsVersion getTlsVersion() {
        return tlsVersion;
    }

    public boolean isServerConfiguration() {
        return isServerConfiguration;
    }

    public String getServerConfigurationUrl() {
        return serverConfigurationUrl;
    }

    public String getLogLevel() {
        return logLevel;
    }


    public String getOperatorConfigurationUrl() {
        return operatorConfigurationUrl;
    }


    public String getBaseUrl() {
        return baseUrl;
    }


    public boolean isRcpSendBoxBuild() {
        return isRcpSendBoxBuild;
    }


    public boolean isSslPinning() {
        return isSslPinning;
    }


    public boolean isTestingConfig() {
        return isTestingConfig;
    }

    public boolean isToApplyMtls() {
        return isToApplyMtls;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }


    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBaseUrlUpload(String baseUrlUpload) {
        this.baseUrlUpload = baseUrlUpload;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public void setOperatorConfigurationUrl(String operatorConfigurationUrl) {
        this.operatorConfigurationUrl = operatorConfigurationUrl;
    }

    public void setRcpSendBoxBuild(boolean rcpSendBoxBuild) {
        isRcpSendBoxBuild = rcpSendBoxBuild;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setServerConfiguration(boolean serverConfiguration) {
        isServerConfiguration = serverConfiguration;
    }

    public void setServerConfigurationUrl(String serverConfigurationUrl) {
        this.serverConfigurationUrl = serverConfigurationUrl;
    }

    public void setSslPinning(boolean sslPinning) {
        isSslPinning = sslPinning;
    }

    public void setTestingConfig(boolean testingConfig) {
        isTestingConfig = testingConfig;
    }

    public void setTlsVersion(TlsVersion tlsVersion) {
        this.tlsVersion = tlsVersion;
    }

    public void setToApplyMtls(boolean toApplyMtls) {
        isToApplyMtls = toApplyMtls;
    }
}
