package app.analytics.data;

/**
 * Operators whose calls are analysed (the home network; test networks when the field config is in
 * testing mode) and the delay before a network change triggers the upload of unsent calls.
 */
public interface QuadaRenListener {
    Integer PRIMARY_MCC = 440;
    Integer PRIMARY_MNC = 11;
    Integer TEST_MCC_1 = 1;
    Integer TEST_MCC_2 = 999;
    Integer TEST_MNC_1 = 1;
    Integer TEST_MNC_2 = 2;
    Integer TEST_MNC_3 = 99;
    long delayMillis = 5000L;
}
