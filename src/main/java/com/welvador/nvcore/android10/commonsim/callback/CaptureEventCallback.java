package com.welvador.nvcore.android10.commonsim.callback;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Told when an LTE RSRP reading crosses the configured signal threshold.
 */
public interface CaptureEventCallback {

    void onSignalRsrpThresholdChanged(String networkType, SdkSignalParameters sdkSignalParameters);
}
