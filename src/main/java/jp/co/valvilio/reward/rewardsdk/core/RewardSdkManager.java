package jp.co.valvilio.reward.rewardsdk.core;

import android.app.Activity;

/**
 * Holds whether the portal is showing, in which activity and at which URL.
 */
public class RewardSdkManager {

   private static final RewardSdkManager INSTANCE = new RewardSdkManager();

   private boolean portalOpen;
   private Activity activity;
   private String url;

   public static RewardSdkManager getInstance() {
      return INSTANCE;
   }

   public void setState(final boolean portalOpen, final Activity activity, final String url) {
      this.portalOpen = portalOpen;
      this.activity = activity;
      this.url = url;
   }
}
