package jp.co.valvilio.broadband.sim.util;

import static jp.co.valvilio.sdtd.user.ui.LoginScreensTest.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbLoginActivity;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.internal.ProcessInit;
import jp.co.valvilio.sdtd.user.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardLoginTaskTest {

    @Test
    public void anEasyLoginSignsTheUserIntoTheRewardService() throws Exception {
        SignInServer server = new SignInServer("taro", "secret", "Taro", "Yamada");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(LoginService.SETTINGS, 0).edit()
                .putString(LoginService.KEY_AUTH_URL, server.start()).commit();
        Robolectric.setupContentProvider(ProcessInit.class); // the login SDK's process start
        try {
            RbLoginActivity screen = Robolectric.buildActivity(RbLoginActivity.class).setup().get();
            screen.findViewById(R.id.login_easy_button).performClick();
            LoginManager.getInstance().getLoginService().login("taro", "secret"); // the login SDK's screen
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);

            await(() -> ShadowLog.getLogsForTag(RewardLoginTask.TAG).stream()
                    .anyMatch(log -> log.msg.equals("onRakutenRewardSigninSuccess")));
            RakutenReward.getInstance().logAction("check");

            assertTrue(ShadowLog.getLogsForTag("RakutenReward").stream()
                    .anyMatch(log -> log.msg.equals("action check user taro")));
        } finally {
            server.stop();
        }
    }
}
