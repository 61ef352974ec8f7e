package jp.co.valvilio.reward.rewardsdk.api.listener;

/**
 * Stand-in for the outside reward service (points/ads), which is not rebuilt: the sign-out callback
 * of its API.
 */
public interface RakutenRewardSignoutListener {
   void onRakutenRewardSignoutSuccess();

   void onRakutenRewardSignoutFailed(int errorCode);
}
