package com.valvilio.tech.mobile.push;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * This class groups together helper methods used by the push manager to execute asynchronous operations.
 */
public final class PushUtil {

    /**
     * Request code for the Play Services error dialog. The dialog's result reaches the activity's
     * onActivityResult with this code, so it must not clash with the activity's other request
     * codes.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * A single worker thread runs all tasks one at a time in submission order, so a slow call
     * delays every later one.
     */
    private static final ExecutorService EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    private PushUtil() {
    }

    /**
     * Checks whether Google Play Services are available on the device.
     *
     * @param activity an Android Activity object.
     * @return true if services are available; false otherwise.
     */
    public static boolean checkPlayServices(@NonNull final Activity activity) {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        final int resultCode = api.isGooglePlayServicesAvailable(activity);
        // A dialog is shown only for errors the user can resolve. The method returns false for
        // every non-success code, so the caller must be on the UI thread.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (api.isUserResolvableError(resultCode)) {
                api.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Executes a callable task asynchronously, then onSuccess/onError.
     * Use this to standardize execution and error handling conventions.
     *
     * @param task            the callable operation to execute in background.
     * @param successListener the optional listener to call when the operation completes successfully.
     * @param errorListener   the optional listener to call if an error occurs during the operation.
     * @param <T>             the type of the object returned by the operation.
     * @return the Future for the running operation.
     */
    @NonNull
    static <T> Future<T> executeTask(@NonNull final Callable<T> task,
                                     @Nullable final PushManager.SuccessListener<T> successListener,
                                     @Nullable final PushManager.ErrorListener errorListener) {
        // The task is wrapped so the caller gets a Future right away and can cancel it. If it is
        // cancelled before the worker reaches it, run() does nothing and no listener is called.
        final FutureTask<T> future = new FutureTask<T>(task);
        // The worker runs the FutureTask itself rather than submitting it, so listeners can be
        // dispatched after the result is known.
        EXECUTOR_SERVICE.execute(() -> runTask(future, successListener, errorListener));
        return future;
    }

    @SuppressWarnings("unchecked")
    private static void runTask(@NonNull final FutureTask future,
                                @Nullable final PushManager.SuccessListener successListener,
                                @Nullable final PushManager.ErrorListener errorListener) {
        try {
            // run() captures any exception the task throws. get() then returns at once and
            // rethrows that exception wrapped in an ExecutionException, so the error listener
            // receives the wrapper, not the original.
            future.run();
            final Object result = future.get();
            // Neither listener is called for a cancelled task.
            if (successListener != null && !future.isCancelled()) {
                // Listeners always run on the main thread, posted after the worker has finished
                // the task.
                runOnUiThread(() -> deliverSuccess(successListener, result));
            }
        } catch (Exception e) {
            if (errorListener != null && !future.isCancelled()) {
                runOnUiThread(() -> deliverError(errorListener, e));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void deliverSuccess(@NonNull final PushManager.SuccessListener successListener,
                                       @Nullable final Object result) {
        successListener.onSuccess(result);
    }

    private static void deliverError(@NonNull final PushManager.ErrorListener errorListener,
                                     @NonNull final Exception e) {
        errorListener.onError(e);
    }

    /**
     * Executes a Runnable on the UI thread.
     *
     * @param runnable the runnable to execute on the UI thread.
     */
    private static void runOnUiThread(@NonNull final Runnable runnable) {
        // The runnable is queued behind work already pending on the main looper, not run
        // immediately.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reads the boolean value for a meta key in the app manifest.
     *
     * @param context an Android Context.
     * @param key     the meta key.
     * @return the meta value.
     */
    static boolean metaBoolean(final Context context, final String key) {
        try {
            final PackageManager manager = context.getPackageManager();
            final int flags = PackageManager.GET_META_DATA;
            final ApplicationInfo application = manager.getApplicationInfo(context.getPackageName(), flags);
            final Bundle metadata = application.metaData;
            // A missing key, missing metadata or a non-boolean value all give false.
            return metadata != null && metadata.getBoolean(key, false);
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Reads the string value for a meta key in the app manifest.
     *
     * @param context an Android Context.
     * @param key     the meta key.
     * @return the meta value.
     */
    static String metaString(final Context context, final String key) {
        try {
            final PackageManager manager = context.getPackageManager();
            final int flags = PackageManager.GET_META_DATA;
            final ApplicationInfo application = manager.getApplicationInfo(context.getPackageName(), flags);
            final Bundle metadata = application.metaData;
            // A manifest value Android parses as a number or boolean is not stored as a String, so
            // getString yields null for it.
            final String value = metadata != null ? metadata.getString(key) : null;
            // Trimming turns a whitespace-only value into "", which callers using
            // TextUtils.isEmpty treat as unset.
            return value != null ? value.trim() : null;
        } catch (final PackageManager.NameNotFoundException ignored) {
        }
        // Returns null when the package info cannot be found.
        return null;
    }
}
