package com.welvador.expose;

import android.content.Context;

import com.welvador.activetest.holder.SpeedTestData;
import com.welvador.callback.DataCollectionCallBack;
import com.welvador.callback.NetworkSignalParamCallBack;
import com.welvador.passivesdk.expose.PassiveExposeApiImpl;

/**
 * @class          : PassiveExposeApi
 * @description    : PassiveExposeApi is used as bridge of communication between client and SDK.
 *
 *
 */

public abstract class PassiveExposeApi {
    /**
     * Method to call constructor from implementation
     */
    public static PassiveExposeApi init() {
        // Runs before construction and currently does nothing.
        doProbe();
        // Each call returns a new instance; state is not shared between instances through this
        // class.
        return new PassiveExposeApiImpl();
    }

    private static void doProbe() {

    }

    /**
     * Method to start the Passive data querying with the valid Configuration params for the Data
     *
     * @throws Exception returns the exception for the invalid params received
     */

    public abstract void startPassive(Context context) throws Exception;


    /**
     * Method to stop the Passive data querying with the valid Configuration params for the Data
     *
     * @throws Exception returns the exception for the invalid params received
     */

    public abstract void stopPassive(Context context) throws Exception;

    /**
     * set the configuration
     *
     * @throws Exception returns the exception for the invalid params received
     */

    public abstract void setConfiguration(Context context, Config config) throws Exception;

    /**
     * All methods below take a Context per call rather than holding one. They declare a broad
     * Exception, so callers must catch Exception.
     */
    public abstract void exposeFiles(Context context) throws Exception;

    public abstract String getDeviceID(Context context) throws Exception;

    public abstract String getSdkVersionName(Context context)throws Exception;

    /**
     * Results arrive through the callback, not through a return value.
     */
    public abstract void startSpeedTest(Context context, Config config, DataCollectionCallBack callBacks)throws Exception;

    public abstract void stopSpeedTest(Context context) throws Exception;

    public abstract SpeedTestData getLastSpeedTestResult(Context context) throws Exception;

    public abstract void uploadFeedbackData(Context context, String callId, DataCollectionCallBack dataCollectionCallBack) throws Exception;

    /**
     * The signal values are delivered asynchronously through the given callback.
     */
    public abstract void getSignalStrengthQualityInfo(Context context, NetworkSignalParamCallBack callback) throws Exception;

    /**
     * Pairs with the callback-taking methods above, which hand in the callbacks it removes.
     */
    public abstract void removeCallBacks(Context context) throws Exception;
}
