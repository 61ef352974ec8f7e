package com.welvador.passivesdk.serverconfiguration;

import java.util.List;

/**
 * The server configuration JSON: the entries the SDK picks its base URLs and client settings from.
 */
public class SdkServerConfigurationHolder {

    private ServerConfig serverConfig;

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * The configured entries, in the order they are tried.
     */
    public static class ServerConfig {

        private List<ConfigDetail> configDetails;

        public List<ConfigDetail> getConfigDetails() {
            return configDetails;
        }
    }
}
