package app.feedback.capture;

import android.content.Context;

import app.feedback.upload.FeedbackUploader;

/**
 * Uploads the feedback rows kept in the store once the device can reach the server (after
 * registration, the profile call or the server configuration).
 */
public class FeedbackCapturer {
    private static FeedbackCapturer instance;
    private final FeedbackUploader uploader;

    private FeedbackCapturer(Context context) {
        uploader = new FeedbackUploader(context.getApplicationContext());
    }

    public static synchronized FeedbackCapturer getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackCapturer(context);
        }
        return instance;
    }

    public void uploadFeedbackData(Context context) {
        FeedbackUploader.startUpload(uploader, context);
    }
}
