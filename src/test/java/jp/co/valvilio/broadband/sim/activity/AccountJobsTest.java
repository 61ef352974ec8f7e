package jp.co.valvilio.broadband.sim.activity;

import static jp.co.valvilio.sdtd.user.ui.LoginScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.application.AppConfig;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.fcm.FirebaseRegistrationIntentService;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;
import jp.co.valvilio.broadband.sim.stub.AccountRoutes;
import jp.co.valvilio.broadband.sim.stub.AppServer;
import jp.co.valvilio.broadband.sim.type.PointUsageTypeEnum;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;
import jp.co.valvilio.broadband.sim.util.RbEvaluationDialog;
import jp.co.valvilio.broadband.sim.util.RbEvaluationManagement;
import jp.co.valvilio.broadband.sim.util.RbPushConfirmationDialog;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;
    private AppServer server;
    private AccountRoutes account;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new AppServer().useFor(app);
        account = new AccountRoutes("taro", "secret", "09012345678", "08098765432").install(server);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The login screen, once it has fetched the API URLs of this server. */
    private RbLoginActivity loginScreen() throws InterruptedException {
        RbLoginActivity login = Robolectric.buildActivity(RbLoginActivity.class).setup().get();
        await(() -> (server.baseUrl() + "auth").equals(RbApiConstants.API_URL.AUTH_URL));
        return login;
    }

    private RbLoginActivity loginWith(String password) throws InterruptedException {
        RbLoginActivity login = loginScreen();
        login.findViewById(R.id.login_telno_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.userid)).setText("taro");
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in by ID and password and opens the home screen it starts, once it shows the data left. */
    private RbHomeActivity home() throws InterruptedException {
        RbLoginActivity login = loginWith("secret");
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RbHomeActivity.class.getName(), next.getComponent().getClassName());
        RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class, next).setup().get();
        await(() -> text(home, R.id.home_remaining_data).length() > 0);
        return home;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loginThenTheDashboardShowsTheDataLeft() throws Exception {
        RbHomeActivity home = home();
        assertEquals("3.00GB", text(home, R.id.home_remaining_data));
        assertEquals("09012345678", text(home, R.id.home_phone_number));
    }

    @Test
    public void aLaterStartFetchesTheApiUrlsThenShowsTheDataLeft() throws Exception {
        home();
        for (Field url : RbApiConstants.API_URL.class.getFields()) {
            url.set(null, null); // a new process holds no fetched URLs
        }
        RbHomeActivity later = Robolectric.buildActivity(RbHomeActivity.class).setup().get();
        await(() -> text(later, R.id.home_remaining_data).length() > 0);
        assertEquals("3.00GB", text(later, R.id.home_remaining_data));
    }

    @Test
    public void ratingPromptOnHomeAfterTheCountedStarts() throws Exception {
        home();
        for (int start = 1; start < 5; start++) {
            RbEvaluationManagement.getInstance().countStartup(app);
        }
        app.getSharedPreferences("EvaluationSetting", Context.MODE_PRIVATE).edit()
                .putLong("FirstLaunchTime", System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000).commit();
        RbSimBaseActivity.setIntentFromBackGround(); // the fifth start, from the launcher
        RbHomeActivity later = Robolectric.buildActivity(RbHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RbEvaluationDialog prompt = (RbEvaluationDialog) later.getSupportFragmentManager().findFragmentByTag("dialog");
        assertNotNull(prompt);

        RbApiConstants.API_URL.BUG_NOTIFICATION_URL = null; // お問い合わせ fetches it again
        prompt.getDialog().findViewById(R.id.Contact_button).performClick();
        prompt.dismiss(); // closed before the answer
        await(() -> RbApiConstants.API_URL.BUG_NOTIFICATION_URL != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePushConfirmationOnTheFirstLoginTurnsThePushSwitchOn() throws Exception {
        RbHomeActivity home = home();
        RbApplication.confirmationdialog.findViewById(R.id.dialog_btn_push_left).performClick();
        assertTrue(((CompoundButton) home.findViewById(R.id.push_switch)).isChecked());
        assertEquals(FirebaseRegistrationIntentService.class.getName(),
                shadowOf(home).getNextStartedService().getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.isFirstLogin(app));
    }

    @Test
    public void theRewardButtonOpensThePortal() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.action_bar_reward).performClick();
        assertEquals(RakutenRewardSDKActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDrawersApnEntryOpensTheApnOfTheUsersBrand() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.drawer_apn).performClick();
        Intent apn = shadowOf(home).getNextStartedActivity();
        assertEquals(RbApnFragment.Bland.L2, apn.getSerializableExtra("brand_select"));
        Robolectric.buildActivity(RbApnActivity.class, apn).setup();
    }

    @Test
    public void aWrongPasswordShowsTheErrorText() throws Exception {
        RbLoginActivity login = loginWith("wrong");
        await(() -> app.getString(R.string.alert_msg_auth).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(login.isFinishing());
    }

    @Test
    public void aSinglePhoneNumberLogsInWithoutTheList() throws Exception {
        server.close();
        server = new AppServer().useFor(app);
        new AccountRoutes("taro", "secret", "09012345678").install(server);
        loginScreen();
        AppConfig.INSTANCE.setToken("rae-token"); // what the easy login hands on
        RbLoginListActivity list = Robolectric.buildActivity(RbLoginListActivity.class).setup().get();
        await(list::isFinishing);
        assertEquals(RbHomeActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosingAPhoneNumberFromTheListLogsInWithIt() throws Exception {
        loginScreen();
        AppConfig.INSTANCE.setToken("rae-token"); // what the easy login hands on
        RbLoginListActivity list = Robolectric.buildActivity(RbLoginListActivity.class).setup().get();
        ListView numbers = list.findViewById(R.id.login_user_list);
        await(() -> numbers.getAdapter() != null);
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        await(list::isFinishing);
        RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> "08098765432".equals(text(home, R.id.home_phone_number)));
    }

    @Test
    public void highSpeedSwitchesOffAndOn() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.home_kousoku_button).performClick();
        await(() -> Boolean.FALSE.equals(home.findViewById(R.id.home_kousoku_button).getTag()));
        assertFalse(account.highSpeed);
        home.findViewById(R.id.home_kousoku_button).performClick();
        await(() -> Boolean.TRUE.equals(home.findViewById(R.id.home_kousoku_button).getTag()));
        assertTrue(account.highSpeed);
    }

    @Test
    public void aChargeShowsInTheHistory() throws Exception {
        account.payments.put("202401", 1480);
        RbHomeActivity home = home();
        home.findViewById(R.id.home_button_datacharge).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> "4.00GB".equals(text(home, R.id.home_remaining_data)));
        home.findViewById(R.id.home_footer_bill).performClick();
        await(() -> app.getString(R.string.home_footer_bill).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog bill = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] lines = shadowOf(bill).getItems();
        assertEquals(2, lines.length);
        assertTrue(lines[0].toString().contains("1100円"));
        assertEquals(app.getString(R.string.home_bill_line, "2024/01", 1480, 0), lines[1].toString());
    }

    @Test
    public void theContractShowsThePlanFromTheUserInfo() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.home_footer_contract).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("プラン: PL0002", text(home, R.id.contractual1));
    }

    @Test
    public void thePointPaymentSettingReachesTheServer() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.home_footer_member).performClick();
        await(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("1200"));
        home.onChangePointPayType(PointUsageTypeEnum.USE_ALL, 0);
        await(() -> "USE_ALL".equals(account.pointUsageType));
    }

    @Test
    public void aLaterLoginWithPushOnDoesNotAsk() throws Exception {
        SharedPreferencesUtils.saveNowPushStatus(app, true); // as an earlier login's registration left it
        SharedPreferencesUtils.saveLogout(app);
        RbHomeActivity home = home();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(RbPushConfirmationDialog.class.getSimpleName()));
        assertFalse(SharedPreferencesUtils.isFirstLogin(app));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        RbHomeActivity home = home();
        home.findViewById(R.id.drawer_logout).performClick();
        await(home::isFinishing);
        assertEquals(RbLoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", RbAuthInfoManagement.getInstance().loadLoginToken(app));
    }
}
