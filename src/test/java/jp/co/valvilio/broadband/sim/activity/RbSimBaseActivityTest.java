package jp.co.valvilio.broadband.sim.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle;

@RunWith(RobolectricTestRunner.class)
public class RbSimBaseActivityTest {

    @Test
    public void screenLifecycleReachesTheRewardLifecycle() {
        ActivityController<RbRakutenConfigActivity> screen =
                Robolectric.buildActivity(RbRakutenConfigActivity.class).create().start();
        assertEquals("onStart RbRakutenConfigActivity", RakutenRewardLifecycle.lastCall());
        screen.resume();
        assertEquals("onResume RbRakutenConfigActivity", RakutenRewardLifecycle.lastCall());
        screen.pause();
        assertEquals("onPause RbRakutenConfigActivity", RakutenRewardLifecycle.lastCall());
        screen.stop().destroy();
        assertEquals("onDestroy", RakutenRewardLifecycle.lastCall());
    }
}
