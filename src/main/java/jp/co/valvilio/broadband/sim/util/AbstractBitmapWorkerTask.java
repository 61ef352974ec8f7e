/*
 * Loads a bitmap off the UI thread for an ImageView and shows it only if that view still points at
 * this task. A subclass supplies loadBitmap; BitmapWorkerUtils.loadBitmapAsync installs an
 * AsyncDrawable holding a weak reference back to the task, and both doInBackground and
 * onPostExecute compare the view's current AsyncDrawable task with this one, so a view reused for
 * another item never gets a stale image. The view and the task reach each other only through weak
 * references, so neither keeps the other alive.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Simple async bitmap loading task
 *
 */
abstract public class AbstractBitmapWorkerTask<T> extends AsyncTask<T, Void, Bitmap> {

    private final WeakReference<ImageView> mImageViewReference;
    private Context mContext;
    private BitmapWorkerTaskEventListener mListener;
    /**
     * Set only in doInBackground when work proceeds and null before that; BitmapWorkerUtils
     * compares it by reference to avoid restarting the same load.
     */
    private T mItem;

    public AbstractBitmapWorkerTask(Context context, ImageView imageView) {
        super();
        mContext = context;
        // Use a WeakReference to ensure the ImageView can be garbage collected
        mImageViewReference = new WeakReference<ImageView>(imageView);
    }

    public AbstractBitmapWorkerTask(Context context, ImageView imageView, BitmapWorkerTaskEventListener listener) {
        this(context, imageView);
        this.mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public T getItem() {
        return mItem;
    }

    /**
     * Returns null once the view has been garbage collected, so every caller must check.
     */
    public ImageView getImageView() {
        if (mImageViewReference != null) {
            return mImageViewReference.get();
        } else {
            return null;
        }
    }

    @Override
    protected Bitmap doInBackground(T... params) {
        Bitmap bitmap = null;
        ImageView imageView = getImageView();
        AbstractBitmapWorkerTask<?> bitmapWorkerTask = BitmapWorkerUtils.getBitmapWorkerTask(imageView);
        if (!isCancelled() && this == bitmapWorkerTask && imageView != null) {
            // Get the key from params passed in
            mItem = params[0];
            bitmap = loadBitmap(mContext, mItem);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread; a null result from a skipped or failed load, or a cancellation,
        // leaves the placeholder in place.
        if (isCancelled() || bitmap == null) {
            return;
        }

        ImageView imageView = getImageView();
        // Checked again because another load may have replaced this view's AsyncDrawable while the
        // background work ran.
        final AbstractBitmapWorkerTask<?> bitmapWorkerTask = BitmapWorkerUtils.getBitmapWorkerTask(imageView);
        if (this == bitmapWorkerTask && imageView != null) {
            imageView.setImageBitmap(bitmap);
            // The listener fires only after the bitmap is actually set on the view.
            if (mListener != null) {
                mListener.onDisplayed(bitmap);
            }
        }
    }

    /**
     * Subclass hook called on the background thread with the first param; returning null means
     * nothing is shown and the listener is not called.
     */
    abstract protected Bitmap loadBitmap(Context context, T item);

    /**
     * Placeholder drawable that lets a view point back to its pending task; getBitmapWorkerTask
     * returns null once the task has been collected.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<AbstractBitmapWorkerTask<?>> mBitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, AbstractBitmapWorkerTask<?> bitmapWorkerTask) {
            super(res, bitmap);
            mBitmapWorkerTaskReference = new WeakReference<AbstractBitmapWorkerTask<?>>(bitmapWorkerTask);
        }

        public AbstractBitmapWorkerTask<?> getBitmapWorkerTask() {
            return mBitmapWorkerTaskReference.get();
        }
    }

    /**
     * Called on the UI thread after a loaded bitmap has been set on the view.
     */
    public interface BitmapWorkerTaskEventListener {
        public void onDisplayed(Bitmap bitmap);
    }
}
