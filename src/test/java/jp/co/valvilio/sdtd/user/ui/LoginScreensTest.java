package jp.co.valvilio.sdtd.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.LoginService;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.ProcessInit;
import jp.co.valvilio.sdtd.user.signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private final SignInServer server = new SignInServer("taro", "secret", "Taro", "Yamada");
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(LoginService.SETTINGS, 0).edit()
                .putString(LoginService.KEY_AUTH_URL, server.start()).commit();
        Robolectric.setupContentProvider(ProcessInit.class); // the login SDK's process start
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (the login runs on a pool thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    private PasswordLoginActivity passwordLogin(String userId, String password) {
        PasswordLoginActivity screen = Robolectric.buildActivity(PasswordLoginActivity.class,
                new PasswordLoginActivity.Builder(app).build()).setup().get();
        ((EditText) screen.findViewById(R.id.user__userid)).setText(userId);
        ((EditText) screen.findViewById(R.id.user__password)).setText(password);
        screen.findViewById(R.id.user__login).performClick();
        return screen;
    }

    @Test
    public void passwordLoginWithTheKnownUserReturnsOk() throws Exception {
        PasswordLoginActivity screen = passwordLogin("taro", "secret");
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        assertEquals("secret", LoginManager.getInstance().getAccountService().getPassword("taro"));
    }

    @Test
    public void wrongPasswordShowsTheErrorText() throws Exception {
        PasswordLoginActivity screen = passwordLogin("taro", "wrong");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(app.getString(R.string.user__error_invalid_credentials), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void logoutConfirmsLogsOutAndCloses() throws Exception {
        LoginManager.getInstance().getLoginService().login("taro", "secret");
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class,
                new LogoutActivity.Builder(app).appName("App").build()).setup().get();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void ssoLoginWithTheAccountOnTheDeviceReturnsOk() throws Exception {
        LoginService service = LoginManager.getInstance().getLoginService();
        service.login("taro", "secret");
        service.logout();
        SsoLoginActivity screen = Robolectric.buildActivity(SsoLoginActivity.class,
                new SsoLoginActivity.Builder(app).build()).setup().get();
        await(() -> screen.findViewById(R.id.user__main_view).getVisibility() == View.VISIBLE);
        assertEquals(Html.fromHtml(app.getString(R.string.user__welcome_user, "Taro Yamada")).toString(),
                ((TextView) screen.findViewById(R.id.user__welcome)).getText().toString());

        screen.findViewById(R.id.user__login).performClick();
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(service.isLoggedIn());
    }

    @Test
    public void ssoLoginWithoutAnAccountFallsBackToThePasswordScreen() throws Exception {
        SsoLoginActivity screen = Robolectric.buildActivity(SsoLoginActivity.class,
                new SsoLoginActivity.Builder(app).build()).setup().get();
        await(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);

        assertEquals(PasswordLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void verificationByPasswordReturnsOk() throws Exception {
        LoginManager.getInstance().getLoginService().login("taro", "secret");
        VerificationActivity screen = Robolectric.buildActivity(VerificationActivity.class,
                new VerificationActivity.Builder(app).build()).setup().get();
        await(() -> screen.findViewById(R.id.user__scroll_view).getVisibility() == View.VISIBLE);
        assertEquals(Html.fromHtml(app.getString(R.string.user__verification_user, "Taro Yamada")).toString(),
                ((TextView) screen.findViewById(R.id.user__name)).getText().toString());

        ((EditText) screen.findViewById(R.id.user__password)).setText("secret");
        screen.findViewById(R.id.user__confirm).performClick();
        await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void verificationStartsTheFingerprintOnlyWhenEnabled() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        LoginManager.getInstance().getLoginService().login("taro", "secret");
        VerificationActivity off = Robolectric.buildActivity(VerificationActivity.class,
                new VerificationActivity.Builder(app).fingerprintEnabled(false).build()).setup().get();
        await(() -> off.findViewById(R.id.user__scroll_view).getVisibility() == View.VISIBLE);
        assertThrows(IllegalStateException.class, sensor::authenticationSucceeds);

        VerificationActivity on = Robolectric.buildActivity(VerificationActivity.class,
                new VerificationActivity.Builder(app).build()).setup().get();
        await(() -> on.findViewById(R.id.user__scroll_view).getVisibility() == View.VISIBLE);
        sensor.authenticationSucceeds();
        await(on::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(on).getResultCode());
    }
}
