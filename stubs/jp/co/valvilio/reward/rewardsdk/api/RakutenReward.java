package jp.co.valvilio.reward.rewardsdk.api;

import android.content.Context;
import android.util.Log;

import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSigninListener;
import jp.co.valvilio.reward.rewardsdk.api.listener.RakutenRewardSignoutListener;

/**
 * Stand-in for the outside reward service (points/ads), which is not rebuilt: its API entry. It
 * keeps the signed-in user in memory, answers sign-in and sign-out at once and logs actions.
 */
public class RakutenReward {

   private static final RakutenReward INSTANCE = new RakutenReward();

   private String userId;

   public static RakutenReward getInstance() {
      return INSTANCE;
   }

   public void doSignin(final Context context, final String userId, final String password, final RakutenRewardSigninListener listener) {
      this.userId = userId;
      listener.onRakutenRewardSigninSuccess();
   }

   public void doSignout(final Context context, final RakutenRewardSignoutListener listener) {
      userId = null;
      listener.onRakutenRewardSignoutSuccess();
   }

   public void logAction(final String actionCode) {
      Log.d("RakutenReward", "action " + actionCode + " user " + userId);
   }
}
