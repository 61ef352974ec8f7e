/*
 * Reports a fixed action code to the reward SDK singleton each time checkPortal is called.
 */
package jp.co.valvilio.broadband.sim.util;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;

public class RewardActionWrapper {
    private static final String KEY_CHECK_PORTAL = "YOUR_REWARD_ACTION_CODE";

    public static void checkPortal() {
        RakutenReward.getInstance().logAction(KEY_CHECK_PORTAL);
    }
}
