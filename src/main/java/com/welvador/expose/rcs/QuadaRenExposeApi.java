/*
 * Defines the abstract API a client uses for call tracking, speed tests, feedback uploads and
 * device and version queries, and getInstance supplies the concrete QuadaRenExposeImpl. The
 * call-related methods take a call id, state, direction or type string alongside the Context.
 */
package com.welvador.expose.rcs;

import app.quadaren.expose.QuadaRenExposeImpl;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;

/**
 * Most operations return a String result and take a Context per call; what the strings contain is
 * defined by QuadaRenExposeImpl.
 */
public abstract class QuadaRenExposeApi {
    /**
     * Method to call constructor from implementation
     *
     * @param context
     */
    public static QuadaRenExposeApi getInstance(Context context) {
        // The context argument is not used here, and each call returns a newly constructed
        // QuadaRenExposeImpl rather than a cached one.
        return new QuadaRenExposeImpl();
    }

    public abstract String init(Config callConfig, Context context);

    public abstract void registerFeedbackNetworkSwitcher(Context context, DataCollectionCallBack quadaRenDataCallBack);

    /**
     * Unlike most operations here, this one and removeCallBacks declare a checked Exception, so
     * callers must catch or rethrow it.
     */
    public abstract String uploadFeedbackData(Context context, String callType, DataCollectionCallBack callBacks, String callId) throws Exception;

    public abstract String createCall(String callId, String internalCallId, Context context);

    public abstract String setWebrtcStats(String callId, Context context);

    public abstract String setCallToken(String callId, Context context);

    public abstract String updateCallState(String state, Context context);

    public abstract String updateCallDirection(String callState, Context context);

    public abstract String updateCallType(String callType, Context context);

    public abstract SpeedTestData getLastSpeedTestResult(Context context);

    public abstract String uploadNonSyncQuadaRenData(Context context);

    public abstract String getDeviceID(Context context);

    public abstract void removeCallBacks(Context context) throws Exception;

    public abstract String getNVSdkVersionName(Context context);

    /**
     * Takes its own Config and callback object, separate from the Config passed to init.
     */
    public abstract String startSpeedTest(Context context, Config config, DataCollectionCallBack callBacks);

    public abstract void stopSpeedTest(Context context);

    public abstract String hangup(String callId, Context context);
}
