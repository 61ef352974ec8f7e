package com.welvador.passivesdk.csv;

import android.content.Context;
import android.location.Location;

import com.welvador.nvcore.android10.commonsim.model.CommonParameters;
import com.welvador.nvcore.android10.commonsim.model.NetworkData;
import com.welvador.nvcore.bean.NeighbourInfoParams;
import com.welvador.nvcore.bean.SdkNetworkParamHolder;
import com.welvador.nvcore.bean.SdkSignalParameters;
import com.welvador.passivesdk.passivedata.PassiveData;
import com.welvador.passivesdk.service.SdkLogger;

import app.coroutine.CoroutineTask;
import app.sim.telephony.SimParameterCollector;

/**
 * One passive capture started by CaptureController.captureAndPersistData: network, signal and
 * neighbour parameters, the record, the indoor/outdoor verdict, then the write to the database
 * (the same steps as continueCapturingRsrpEvent, on a background thread). The signal comes from
 * the data SIM's listener that GlobalService runs.
 */
public class PassiveDataTask extends CoroutineTask<Void, Void, Void> {

    private final String tag = PassiveDataTask.class.getSimpleName();
    private final Context context;
    private final Long capturedTime;
    private final String networkCategory;
    private final String requester;
    private final Location location;
    private final NetworkData networkData;

    public PassiveDataTask(Context context, Long capturedTime, String networkCategory, String requester,
                           Location location, NetworkData networkData) {
        this.context = context.getApplicationContext();
        this.capturedTime = capturedTime;
        this.networkCategory = networkCategory;
        this.requester = requester;
        this.location = location;
        this.networkData = networkData;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            PassiveDataCollector collector = PassiveDataCollector.getInstance(context);
            CommonParameters commonParameters = SimParameterCollector.getInstance(context).getCommonParams();
            // the cell is read now, as continueCapturingRsrpEvent does; the signal is the SIM
            // listener's last one
            SdkNetworkParamHolder networkParams = PassiveDataCapture.captureNetworkParams(context, capturedTime,
                    networkCategory, requester, networkData);
            SdkSignalParameters currentSignal = commonParameters == null ? null
                    : collector.getSdkSignalParametersFromCommonData(commonParameters, null);
            SdkSignalParameters signalParams = collector.initializePreviousSignalParams(null, currentSignal);
            NeighbourInfoParams neighbourInfo = collector.captureNeighbourInfo(null, networkParams, networkCategory);
            PassiveData passiveData = collector.collectPassiveData(signalParams, networkParams, neighbourInfo,
                    capturedTime, networkCategory, requester, location, networkData);
            CaptureController.getInstance().captureIndoorOutdoorData(passiveData, context);
            CaptureController.getInstance().writeDataIntoFile(context, networkCategory, requester, passiveData);
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in doInBackground() : " + e.getMessage());
        }
        return null;
    }
}
