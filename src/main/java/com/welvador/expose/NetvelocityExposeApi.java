package com.welvador.expose;

import android.content.Context;

import com.welvador.passivesdk.expose.NetvelocityExposeApiImpl;
import com.welvador.passivesdk.error.SdkWrapperException;

/**
 * @class          : NetvelocityExposeApi
 * @description    : NetVelocityAPI  is used as bridge of communication between client and SDK.
 *
 *
 */

public abstract class NetvelocityExposeApi {
    /**
     * Each call builds a fresh implementation bound to the given context; nothing is cached, so
     * callers should keep the returned instance.
     */
    public static NetvelocityExposeApi init(Context context) {
        doProbe(context);
        return new NetvelocityExposeApiImpl(context);
    }

    /**
     * Runs before the implementation is built; it currently has no effect.
     */
    private static void doProbe(Context context) {

    }

    /**
     * Method to start the Passive data querying with the valid Configuration params for the Data
     * @param isDebugBuild in either Release Mode or In Debug mode
     * @param config default configuration to to assign the values to query the Passive data from Device
     * @throws SdkWrapperException returns the exception for the invalid params received
     */

    public abstract void startPassive(boolean isDebugBuild, Config config) throws SdkWrapperException;

    /**
     * Method to manually upload the passive data to server
     */

    public abstract void uploadPassiveDataManually() throws SdkWrapperException;

    /**
     * Method to get the Passive data for the Dashboard stats
     * @param limit value for the limit
     * @param forDashBoard for dashboard stats
     * @param deviceId for deviceidentifier in the fetching the realtimestats
     * @throws SdkWrapperException exceptions for the wrong params
     * @return this method returns the passive  data in string
     */

    public abstract String getPassiveDataForNvDashBoard(long limit, boolean forDashBoard,String deviceId) throws SdkWrapperException;

    /**
     * Declares SdkWrapperException like the other entry points; callers must handle it.
     */
    public abstract void manageDeviceIdOnSimChange() throws SdkWrapperException;
    /**
     * Method to get the Passive data for the Dashboard Passive stats
     * @param fromDate start date
     * @param duration duration
     * @param deviceId device identifier
     * @throws SdkWrapperException exceptions for the wrong params
     * @return this method returns the passive  data in string
     */

    public abstract String getAvgPassiveDataForChart(long fromDate,String duration,String deviceId) throws SdkWrapperException;
    /**
     * Method to send the Passive data for the Dashboard Reste call 
     * @param  input the data send in json string 
     * @throws SdkWrapperException exceptions for the wrong params
     */

    public abstract void sendDashboardResteData(String input) throws SdkWrapperException;

    /**
     * Method to exposeFiles
     */
    public abstract void exposeFiles();

    /**
     * getNVSdkVersionName - gives the information about the sdk and its version details.
     * @param context Context
     * @return view of text
     *
     */
    public abstract String getNVSdkVersionName(Context context) throws SdkWrapperException;

    /**
     * @param context     context
     * @param title       title for push notification
     * @param subTitle    Sub title for push notification
     * @param config    config value
     * @param headerIntent  header Intent
     * @param backgroundId  Setting background image
     */

    public abstract void notificationSpeedTest(Context context, String title, String subTitle, Config config, String headerIntent, long backgroundId) throws SdkWrapperException;
    /**
     * @throws SdkWrapperException throws Exception Exceptions
     */


    public abstract void recordPassiveDataForCCHotline() throws SdkWrapperException;

    /**
     * The input is passed through as a raw string; any format checks belong to the implementation.
     */
    public abstract void handleCustomerCare(String input) throws SdkWrapperException;

    /**
     * @param isNetworkAvailable     Checking available network
     * @param isActiveTestAvailable  Checking active test availabilities
     * @throws SdkWrapperException   returns the exception for the invalid params received
     */

    public abstract void setNetVelocitySetting(boolean isNetworkAvailable, boolean isActiveTestAvailable, boolean isLoggingAvailable, boolean isUploadingAvailable) throws SdkWrapperException;

    /**
     * Both identifiers are plain strings; no format is enforced here.
     */
    public abstract void setDeviceId(String deviceId, String imeiNumber) throws SdkWrapperException;


    /**
     * Takes a whole Config, but only what the implementation reads from it takes effect.
     */
    public abstract void setLoggingConfiguration(Config config) throws SdkWrapperException;

    /**
     * @throws SdkWrapperException   returns the exception for the invalid params received
     */

    public abstract void setPassiveProfile(String nextProfileProfile, long nextProfileFrequency) throws SdkWrapperException;
    /**
     * @throws SdkWrapperException   returns the exception for the invalid params received
     */

    public abstract void stopPassive() throws SdkWrapperException;

    /**
     * logEnable is a boxed Boolean, so null can be passed alongside the other settings. Every
     * other flag is primitive.
     */
    public abstract void setConfigurationInPassive(String customerId, String hubId, Boolean logEnable, String logLevel, boolean hitServer, String deviceId)throws SdkWrapperException;
}
