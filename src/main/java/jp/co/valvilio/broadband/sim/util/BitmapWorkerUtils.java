/*
 * Starts bitmap tasks for image views and finds the task currently bound to a view.
 * loadBitmapAsync first lets cancelPotentialWork cancel any different pending load, then installs
 * the placeholder AsyncDrawable before executing, so the task's own identity check in
 * doInBackground finds itself bound to the view.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.concurrent.RejectedExecutionException;

public class BitmapWorkerUtils {

    private BitmapWorkerUtils() {
    }

    /**
     * Expects the task's view to still be reachable, since its drawable is set directly; if the
     * item matches the load already bound to the view, nothing new starts.
     */
    public static <T> void loadBitmapAsync(Context context, T item, AbstractBitmapWorkerTask<T> task, Bitmap placeholderBitmap) {
        if (cancelPotentialWork(item, task.getImageView())) {
            // If the executor rejects the task, the exception is swallowed and the view keeps the
            // placeholder drawable.
            try {
                final AbstractBitmapWorkerTask.AsyncDrawable asyncDrawable = new AbstractBitmapWorkerTask.AsyncDrawable(context.getResources(), placeholderBitmap, task);
                task.getImageView().setImageDrawable(asyncDrawable);
                task.execute(item);
            } catch (RejectedExecutionException tooManyTaskInQueueException) {
                // NOOP
            }
        }
    }

    /**
     * Returns null for a null view or one whose drawable is not an AsyncDrawable; the cast is
     * unchecked, so T is only what the caller assumes.
     */
    public static <T> AbstractBitmapWorkerTask<T> getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AbstractBitmapWorkerTask.AsyncDrawable) {
                AbstractBitmapWorkerTask.AsyncDrawable asyncDrawable = (AbstractBitmapWorkerTask.AsyncDrawable) drawable;
                return (AbstractBitmapWorkerTask<T>) asyncDrawable.getBitmapWorkerTask();
            }
        }

        return null;
    }

    private static <T> boolean cancelPotentialWork(T item, ImageView imageView) {
        final AbstractBitmapWorkerTask<T> bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            final T bitmapItem = bitmapWorkerTask.getItem();
            // Items are compared by reference, not equals, so two equal but distinct keys still
            // cancel and restart the load; cancel(true) may interrupt the running thread.
            if (bitmapItem == item) {
                // The same work is already in progress
                return false;
            } else {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }
}
