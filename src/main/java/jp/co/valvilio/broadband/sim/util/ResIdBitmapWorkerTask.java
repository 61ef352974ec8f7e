/*
 * Loads a bitmap from a drawable resource ID into an ImageView off the UI thread, using the shared
 * bitmap worker code.
 */
package jp.co.valvilio.broadband.sim.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ResIdBitmapWorkerTask extends AbstractBitmapWorkerTask<Integer> {

    public static void loadBitmapAsync(Context context, Integer resId, ImageView imageView,
                                       Bitmap placeholder) {
        // Creates a fresh task for each call and lets BitmapWorkerUtils run it with the
        // placeholder.
        BitmapWorkerUtils.loadBitmapAsync(
                context, resId,
                new ResIdBitmapWorkerTask(context, imageView),
                placeholder
        );
    }

    public ResIdBitmapWorkerTask(Context context, ImageView imageView) {
        super(context, imageView);
    }

    @Override
    protected final Bitmap loadBitmap(Context context, Integer resId) {
        // Decodes at full size with default options; BitmapFactory returns null when the resource
        // cannot be decoded.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
