package com.welvador.nvcore.android10.commonsim.model;

import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * Receives the combined parameters of both SIMs and the signal values of the data SIM.
 */
public interface DataCollectionCallBack {

    void onCommonParameters(CommonParameters commonParameters);

    void onSignalParametersReceived(SdkSignalParameters sdkSignalParameters);
}
