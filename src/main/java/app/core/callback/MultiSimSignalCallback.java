package app.core.callback;

import com.welvador.nvcore.android10.commonsim.model.DataCollectionCallBack;
import com.welvador.nvcore.bean.SdkSignalParameters;

/**
 * A data collection callback that also takes the single-listener signal updates of SignalMonitor.
 */
public interface MultiSimSignalCallback extends DataCollectionCallBack {

    void onSignalStrengthChanged(SdkSignalParameters sdkSignalParameters);
}
