package com.welvador.passivesdk.endpoints;

/**
 * Constants shared by the passive SDK: country codes (ITU MCCs), the operators whose LTE band is
 * looked up (Rakuten 440-11, Smartfren 510-09/510-28) and fallback values.
 */
public interface CommonConstants {

    /** Returned by the time getters when the preferences file could not be opened. */
    long DEFAULT_TIME_VALUE = -1L;

    Integer MCC_JAPAN_1 = 440;
    Integer MCC_JAPAN_2 = 441;
    Integer MCC_INDONESIA = 510;

    int MCC_FIRST = 440;
    int MCC_SECOND = 441;

    int BAND_MCC_PRIMARY = 440;
    int BAND_MCC_SECONDARY = 510;
    int BAND_MNC_FIRST = 11;
    int BAND_MNC_SECOND = 9;
    int BAND_MNC_THIRD = 28;

    /** Lower-case operator names matched against the network operator name. */
    String SF_OPERATOR_NAME = "smartfren";
    String OPERATOR_KEYWORD = "smartfren";

    String NULL_VALUE = "null";
    String DEFAULT_DEVICE_ID = "null";
}
