/*
 * An IntentService whose intents are only logged. Its working part is updateConfidences, which
 * turns activityType into one-hot confidences. The Context constructor builds a three-slot array
 * that aliases the three holder fields, so each call rewrites the same objects and returns the
 * same array, and callers that kept it see later updates. An instance made with the no-arg
 * constructor has no array, so its updateConfidences returns null.
 */
package com.welvador.passivesdk.detect;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.DetectedActivity;
import com.welvador.passivesdk.service.SdkLogger;

public class ActivityRecognitionService extends IntentService {


    /**
     * Starts at DetectedActivity.UNKNOWN, which updateConfidences maps to (1, 0, 0).
     */
    protected int activityType = DetectedActivity.UNKNOWN;
    private ActivityConfidence[] confidences;
    private String tag = ActivityRecognitionService.class.getSimpleName();
    /**
     * Built here for both constructors; the Context constructor replaces them with new holders
     * before placing those in the array.
     */
    private ActivityConfidence firstConfidence = new ActivityConfidence();
    private ActivityConfidence secondConfidence = new ActivityConfidence();
    private ActivityConfidence thirdConfidence = new ActivityConfidence();

    public ActivityRecognitionService() {
        super("ActivityRecognitionActivity");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SdkLogger.logDebug(tag, "onHandleIntent() Intent : " + intent);
    }

    /*
     * Creates the confidence holders returned by updateConfidences()
     * */
    public ActivityRecognitionService(Context context) {
        super("ActivityRecognitionActivity");
        // Exactly three slots, read by index 0, 1 and 2 in the callers' comparisons.
        confidences = new ActivityConfidence[3];
        firstConfidence = new ActivityConfidence();
        secondConfidence = new ActivityConfidence();
        thirdConfidence = new ActivityConfidence();

        // The slots alias the fields, so setConfidence calls made through the fields show up in
        // the returned array.
        confidences[0] = firstConfidence;
        confidences[1] = secondConfidence;
        confidences[2] = thirdConfidence;

    }

    /**
     * There is no default branch, so an unlisted type leaves the holders at their previous values,
     * which are 0.0 for fresh holders. Vehicle, bicycle and running score outdoor. On foot, still,
     * unknown, tilting and walking score indoor. Every listed case sets the uncertain slot to 0.0.
     */
    public ActivityConfidence[] updateConfidences() {
        // sets the confidences (indoor, uncertain, outdoor) for the current activity type
        switch (activityType) {
            case DetectedActivity.IN_VEHICLE:
                SdkLogger.logDebug(tag, "IN VEHICLE: ");
                firstConfidence.setConfidence(0.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(1.0);
                break;
            case DetectedActivity.ON_BICYCLE:
                SdkLogger.logDebug(tag, "ON BICYCLE: ");
                firstConfidence.setConfidence(0.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(1.0);
                break;
            case DetectedActivity.ON_FOOT:
                SdkLogger.logDebug(tag, "ON FOOT: ");
                firstConfidence.setConfidence(1.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(0.0);
                break;
            case DetectedActivity.STILL:
                SdkLogger.logDebug(tag, "STILL: ");
                firstConfidence.setConfidence(1.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(0.0);
                break;
            case DetectedActivity.UNKNOWN:
                SdkLogger.logDebug(tag, "UNKNOWN: ");
                firstConfidence.setConfidence(1.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(0.0);
                break;
            case DetectedActivity.TILTING:
                SdkLogger.logDebug(tag, "TILTING: ");
                firstConfidence.setConfidence(1.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(0.0);
                break;
            case DetectedActivity.WALKING:
                SdkLogger.logDebug(tag, "WALKING: ");
                firstConfidence.setConfidence(1.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(0.0);
                break;
            case DetectedActivity.RUNNING:
                SdkLogger.logDebug(tag, "RUNNING: ");
                firstConfidence.setConfidence(0.0);
                secondConfidence.setConfidence(0.0);
                thirdConfidence.setConfidence(1.0);
                break;
        }
        return confidences;
    }

}
