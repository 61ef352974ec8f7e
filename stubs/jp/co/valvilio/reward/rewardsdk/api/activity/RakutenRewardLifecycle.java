package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.app.Activity;

/**
 * Stand-in for the outside reward service (points/ads), which is not rebuilt: the lifecycle hooks
 * every app screen calls. It keeps the last call ("onStart RbSplashActivity") for checking.
 */
public class RakutenRewardLifecycle {

   private static String lastCall;

   public static void onCreate(final Activity activity) {
      record("onCreate", activity);
   }

   public static void onStart(final Activity activity) {
      record("onStart", activity);
   }

   public static void onResume(final Activity activity) {
      record("onResume", activity);
   }

   public static void onPause(final Activity activity) {
      record("onPause", activity);
   }

   public static void onDestroy() {
      lastCall = "onDestroy";
   }

   public static String lastCall() {
      return lastCall;
   }

   private static void record(final String call, final Activity activity) {
      lastCall = call + " " + activity.getClass().getSimpleName();
   }
}
