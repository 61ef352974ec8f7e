package com.welvador.passivesdk.serverconfiguration;

/**
 * One entry of the server configuration: the application, country, MCC, operator and technology it
 * applies to, with the base URLs and client settings to use there.
 */
public class ConfigDetail {

    private String applicationName;
    private String countryCode;
    private String mcc;
    private String operator;
    private String technology;
    private UrlConfig urlConfig;
    private ClientConfig clientConfig;

    public String getApplicationName() {
        return applicationName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMcc() {
        return mcc;
    }

    public String getOperator() {
        return operator;
    }

    public String getTechnology() {
        return technology;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Client settings of a config: device registration by Android id, two-factor authentication
     * and certificate validation.
     */
    public static class ClientConfig {

        private String registrationWithAndroidId;
        private String twoFa;
        private String certificateValidation;

        public String getRegistrationWithAndroidId() {
            return registrationWithAndroidId;
        }

        public String getTwoFa() {
            return twoFa;
        }

        public String getCertificateValidation() {
            return certificateValidation;
        }
    }
}
