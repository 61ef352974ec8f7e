package com.welvador.passivesdk.serverconfiguration.mccmncoperatorconfig;

import java.util.List;

/**
 * The MCC/MNC to operator name mappings of one MCC.
 */
public class MccMncConfigDetail {

    private String mcc;
    private List<String> mccMncOperatorMapping;

    public String getMcc() {
        return mcc;
    }

    public List<String> getMccMncOperatorMapping() {
        return mccMncOperatorMapping;
    }
}
