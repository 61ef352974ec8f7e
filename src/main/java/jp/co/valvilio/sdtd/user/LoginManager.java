package jp.co.valvilio.sdtd.user;

import android.content.Context;

import jp.co.valvilio.sdtd.user.account.AccountService;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintService;

/**
 * Entry point of the login SDK: its services, set up once per process by initialize (ProcessInit
 * calls it at process start).
 */
public final class LoginManager {

    private static LoginManager instance;

    private final LoginService loginService;
    private final AccountService accountService;
    private final FingerprintService fingerprintService;

    private LoginManager(Context context) {
        accountService = new AccountService(context);
        loginService = new LoginService(context, accountService);
        fingerprintService = new FingerprintService(context);
    }

    public static synchronized void initialize(Context context) {
        instance = new LoginManager(context.getApplicationContext());
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("LoginManager is not initialized");
        }
        return instance;
    }

    public LoginService getLoginService() {
        return loginService;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    public FingerprintService getFingerprintService() {
        return fingerprintService;
    }

    public boolean isLoggedIn() {
        return loginService.isLoggedIn();
    }
}
