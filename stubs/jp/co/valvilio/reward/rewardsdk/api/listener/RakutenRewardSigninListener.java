package jp.co.valvilio.reward.rewardsdk.api.listener;

/**
 * Stand-in for the outside reward service (points/ads), which is not rebuilt: the sign-in callback
 * of its API.
 */
public interface RakutenRewardSigninListener {
   void onRakutenRewardSigninSuccess();

   void onRakutenRewardSigninFailed(int errorCode);
}
