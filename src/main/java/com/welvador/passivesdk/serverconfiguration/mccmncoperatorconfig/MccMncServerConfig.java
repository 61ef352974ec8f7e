package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import java.util.List;

/**
 * The operator configuration of the server, read from its XML: MCC/MNC to operator name mappings.
 */
public class MccMncServerConfig {

    private MccMncConfig mccMncConfig;

    public MccMncConfig getMccMncConfig() {
        return mccMncConfig;
    }

    /**
     * The mappings, one entry per MCC.
     */
    public static class MccMncConfig {

        private List<MccMncConfigDetail> mccMncConfigDetails;

        public List<MccMncConfigDetail> getMccMncConfigDetails() {
            return mccMncConfigDetails;
        }
    }
}
