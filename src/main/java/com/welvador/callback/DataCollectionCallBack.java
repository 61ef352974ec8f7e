package com.welvador.callback;

import java.util.List;

/**
 * The app's callback for speed-test results, progress and feedback responses.
 */
public interface DataCollectionCallBack {

    void onResponse(String response);

    void onResult(String result);

    void onResultPerSecond(String result);

    void onSpeedTestStatus(String message, int percentage);

    void responseInCaseOfRetryMechanism(List<String> responseList);
}
