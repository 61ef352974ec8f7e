package jp.co.valvilio.broadband.sim.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.internal.ProcessInit;
import jp.co.valvilio.sdtd.user.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class RewardLoginTaskTest {

    @Test
    public void signsTheLoggedInUserIntoTheRewardService() throws Exception {
        SignInServer server = new SignInServer("taro", "secret", "Taro", "Yamada");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(LoginService.SETTINGS, 0).edit()
                .putString(LoginService.KEY_AUTH_URL, server.start()).commit();
        Robolectric.setupContentProvider(ProcessInit.class); // the login SDK's process start
        try {
            LoginManager.getInstance().getLoginService().login("taro", "secret");

            new RewardLoginTask().execute().get(10, TimeUnit.SECONDS);
            RakutenReward.getInstance().logAction("check");

            assertTrue(ShadowLog.getLogsForTag("RakutenReward").stream()
                    .anyMatch(log -> log.msg.equals("action check user taro")));
        } finally {
            server.stop();
        }
    }
}
