/*
 * Lazily builds one shared client configuration from ConfigConstants values and fixed literals,
 * and returns that same object on every later call. getClientConfig creates the bean and stores it
 * in the static field first. applyClientConfig then fills it through setters, with the FTP part
 * already built by createFtpConfig as one of its arguments. applyClientConfig writes to the static
 * field directly, so it only works after getClientConfig has assigned it.
 */
package com.welvador.passivesdk.config.defaults;

import com.welvador.passivesdk.clientconfig.beans.ClientConfigBean;
import com.welvador.passivesdk.clientconfig.beans.ClientFtpConfigbean;
import com.welvador.passivesdk.config.constants.ConfigConstants;
import com.welvador.passivesdk.service.SdkLogger;

public class DefaultClientConfig {

    private static String logTag = "a";
    private static ClientConfigBean clientConfig;

    public static ClientConfigBean getClientConfig() {
        // return late init clientConfig if it is already initialised. No need to initialise again.
        if (clientConfig != null) {
            return clientConfig;
        }

        // init and return clientConfigBean, but only when its not already initialised
        clientConfig = new ClientConfigBean();

        try {
            // The arguments follow applyClientConfig's parameter order. ftpFilePath is passed as
            // both the download and the upload path, and the last three flags are strings while
            // the HTTP flag is a boolean.
            applyClientConfig(
                    ConfigConstants.baseUrl,
                    ConfigConstants.baseUrlUpload,
                    "SAMPLE_CLIENT_PRODUCTION",
                    true,
                    "speed-test-1.mobile-network.example,7080",
                    createFtpConfig(
                            ConfigConstants.ftpHost,
                            ConfigConstants.ftpUserName,
                            ConfigConstants.ftpPassword,
                            ConfigConstants.ftpFilePath,
                            ConfigConstants.ftpFilePath,
                            ConfigConstants.ftpDownloadFileName),
                    "SIMAPP_PASSIVE",
                    "true",
                    "true",
                    "false");
        } catch (Exception exception) {
            // This catch sees failures from createFtpConfig, which runs while the arguments are
            // evaluated; failures inside applyClientConfig are caught there instead.
            SdkLogger.logError(logTag, "Exception in getClientConfiguration : " + exception.getMessage());
        }

        return clientConfig;
    }

    private static void applyClientConfig(
            String baseUrlProfile,
            String baseUrlUpload,
            String clientName,
            boolean isDefaultHttp,
            String speedTestUrl,
            ClientFtpConfigbean ftpConfiguration,
            String apkId,
            String twoFaEnable,
            String registeredByAndroidId,
            String validateCertificate) {
        try {
            clientConfig.setClientName(clientName);
            clientConfig.setDefaultHttp(isDefaultHttp);
            clientConfig.setHttpSpeedTestServerDetails(speedTestUrl);
            clientConfig.setFtpConfiguration(ftpConfiguration);
            clientConfig.setBaseUrl(baseUrlProfile);
            clientConfig.setBaseUrlUpload(baseUrlUpload);
            clientConfig.setApkId(apkId);
            clientConfig.setTwoFAEnable(twoFaEnable);
            clientConfig.setRegisteredByAndroidId(registeredByAndroidId);
            clientConfig.setValidateCertificate(validateCertificate);
        } catch (Exception exception) {
            SdkLogger.logError(logTag, "Exception in setUpClientConfiguration : " + exception.getMessage());
        }
    }

    /**
     * Copies the six values into a new bean without checks, so nulls pass through unchanged.
     */
    private static ClientFtpConfigbean createFtpConfig(
            String host,
            String username,
            String password,
            String downloadFilePath,
            String uploadFilePath,
            String downloadFileName) {

        ClientFtpConfigbean config = new ClientFtpConfigbean();
        config.setFtpHost(host);
        config.setFtpUserName(username);
        config.setFtpPassword(password);
        config.setDownloadFilePath(downloadFilePath);
        config.setUploadFilePath(uploadFilePath);
        config.setDownloadFileName(downloadFileName);
        return config;
    }
}
