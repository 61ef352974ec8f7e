package jp.co.valvilio.reward.rewardsdk.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

/**
 * Screen sizes, density and colours.
 */
public class DisplayUtil {

   public static int getColor(final Context context, final int colorId) {
      return ContextCompat.getColor(context, colorId);
   }

   public static int dpToPx(final Resources resources, final int dp) {
      return Math.round(dp * resources.getDisplayMetrics().density);
   }

   public static double getDensity(final Resources resources) {
      return resources.getDisplayMetrics().density;
   }

   public static int getScreenWidth(final Context context) {
      return context.getResources().getDisplayMetrics().widthPixels;
   }
}
