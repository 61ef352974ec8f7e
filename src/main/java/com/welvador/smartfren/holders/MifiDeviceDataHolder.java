package com.welvador.smartfren.holders;

/**
 * A MiFi router's status page, read from its XML.
 */
public class MifiDeviceDataHolder {

    private Engineer engineer;

    public Engineer getEngineer() {
        return engineer;
    }

    /**
     * The engineering page: band, cell and signal values, each a comma-separated list, and the
     * page's login and timeout.
     */
    public static class Engineer {

        private String bandwidthInfo;
        private String cellInfo;
        private String signalInfo;
        private String login;
        private String timeout;

        public String getBandwidthInfo() {
            return bandwidthInfo;
        }

        public String getCellInfo() {
            return cellInfo;
        }

        public String getSignalInfo() {
            return signalInfo;
        }

        public String getLogin() {
            return login;
        }

        public String getTimeout() {
            return timeout;
        }
    }
}
