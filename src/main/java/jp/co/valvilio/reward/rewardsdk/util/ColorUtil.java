package jp.co.valvilio.reward.rewardsdk.util;

import android.graphics.Color;

/**
 * Colours of the portal header.
 */
public class ColorUtil {

   public static int getTextColor() {
      return Color.rgb(51, 51, 51);
   }
}
