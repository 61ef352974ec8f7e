/*
 * Maps the current activity type to an INDOOR or OUTDOOR answer. The constructor builds one
 * ActivityRecognitionService with a context, and getLocationByActivity reads that service's three
 * confidence holders on every call. The Google client setup and the connection callbacks only
 * write debug logs.
 */
package com.welvador.passivesdk.detect;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.welvador.passivesdk.service.SdkLogger;

public class ActivityRecognitionClient implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final String tag = ActivityRecognitionClient.class.getSimpleName();
    private Context context;
    private ActivityRecognitionService service;

    public ActivityRecognitionClient(Context mContext) {
        context = mContext;
        initGoogleClient();
        service = new ActivityRecognitionService(context);
    }

    private void logAwarenessResult() {
        SdkLogger.logDebug(tag, "getResultFromAwarenessApi()");
    }

    private void initGoogleClient() {
        SdkLogger.logDebug(tag, "initGoogleClientAndConnect()");
    }

    /**
     * Reads activityType from a newly built service, not the one held in the field, so the result
     * is that field's initial value, DetectedActivity.UNKNOWN.
     */
    public int getActivityType() {
        logAwarenessResult();
        ActivityRecognitionService obj = new ActivityRecognitionService();
        return obj.activityType;
    }

    public String getLocationByActivity() {

        try {

            logAwarenessResult();
            // The same array, holding the service's own holders, comes back on every call,
            // refreshed for the current activity type.
            ActivityConfidence confidences[] = service.updateConfidences();

            double profile[];
            profile = new double[3];
            // A null array leaves all three totals at 0.0, which matches none of the branches
            // below and yields null.
            if (confidences != null) {
                profile[0] = profile[0] + confidences[0].getConfidence();
                profile[1] = profile[1] + confidences[1].getConfidence();
                profile[2] = profile[2] + confidences[2].getConfidence();
            }

            // Indoor wins only when strictly above both others. With the one-hot scores from
            // updateConfidences, (1, 0, 0) for UNKNOWN gives INDOOR, and (0, 0, 1) for IN_VEHICLE
            // gives OUTDOOR through the last branch.
            if (profile[0] > profile[2] && profile[0] > profile[1]) {
                return "INDOOR";
            } else if ((profile[1] > profile[0]) && (profile[1] >= profile[2])) {
                return "OUTDOOR";

            } else if (profile[2] > profile[0]) {
                return "OUTDOOR";
            }
        } catch (Exception e) {
            SdkLogger.logError(tag, "Exception in getLocationByActivityRecognition() :" + e.getMessage());
        }
        // Null results from ties such as all zeros and after an exception has been logged.
        return null;
    }

    public void unregisterActivityRecognition() {
        SdkLogger.logDebug(tag, "unregisterActivityRecognition()");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        logAwarenessResult();
    }

    @Override
    public void onConnectionSuspended(int i) {
        SdkLogger.logDebug(tag, "onConnectionSuspended() : " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        SdkLogger.logDebug(tag, "onConnectionSuspended() connectionResult : " + connectionResult);
    }
}
