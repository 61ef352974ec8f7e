package jp.co.valvilio.reward.rewardsdk.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * An image held as base64 encoded PNG text.
 */
public class Base64Image {

   private final String base64Png;

   public Base64Image(final String base64Png) {
      this.base64Png = base64Png;
   }

   public Drawable toDrawable(final Context context) {
      byte[] bytes = Base64.decode(base64Png, Base64.DEFAULT);
      return new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
   }
}
