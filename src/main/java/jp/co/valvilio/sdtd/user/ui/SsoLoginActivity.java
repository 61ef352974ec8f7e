/*
 * Runs a single-sign-on login screen. It first loads the accounts stored on the device through
 * LoginHelper and shows a "log in as" prompt for the chosen one. If no account fits, it asks Smart
 * Lock once for a saved credential, and otherwise falls back to a password login activity. Flags
 * and the chosen user are saved across recreation so a restored instance resumes instead of
 * starting the flow again. Results come back through onActivityResult by request code, and Builder
 * makes the intent that starts this activity, with optional help, privacy policy and custom
 * password-login intents.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;

import com.android.volley.AuthFailureError;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.sdtd.user.AuthIntentException;
import jp.co.valvilio.sdtd.user.NotLoggedInException;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.account.AccountInfo;
import jp.co.valvilio.sdtd.user.account.AccountNotFoundException;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

public class SsoLoginActivity extends BaseLoginActivity {

    /**
     * Request codes given to startActivityForResult and startResolutionForResult and switched on
     * in onActivityResult, so the two values must stay distinct.
     */
    private interface RequestCodes {
        int LOGIN_WITH_USER_INPUT_PASSWORD = 1;
        int REQUEST_SMART_LOCK_ACCOUNT = 2;
    }

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; each key must match
     * between the two.
     */
    private interface PersistedState {
        String IS_SMART_LOCK_REQUESTING = "isSmartLockRequesting";
        String IS_SMART_LOCK_RESOLVING = "isSmartLockResolving";
        String SMART_LOCK_CREDENTIAL = "smartLockCredential";

        String USER_ID = "userId";
        String USER_NAME = "userName";
        String IS_SHOWING_PASSWORD_LOGIN_ACTIVITY = "isShowingPasswordLoginActivity";
    }

    /**
     * Extra keys written by Builder.build and read from getIntent(); whether the help and privacy
     * policy keys are present decides if their links are shown.
     */
    private interface IntentExtras {
        String PASSWORD_INPUT_LOGIN_INTENT = "passwordInputLoginIntent";

        String HELP_INTENT = "helpIntent";

        String PRIVACY_POLICY_INTENT = "ppIntent";
    }

    private static final String LOG_TAG = "SsoLoginActivity";

    /**
     * The account offered on the login button; a null userName hides the main view in updateUi.
     */
    private String userId;
    private NameInfo userName;
    /**
     * True only when a Smart Lock client could be created; launchSmartLockActivity clears it, so
     * one instance requests Smart Lock at most once. It is not saved in the bundle.
     */
    private boolean useSmartLock;
    /**
     * Requesting is true while the credential request is pending, and resolving is true while the
     * resolution UI is shown; isSmartLockStarted combines both with smartLockCredential.
     */
    private boolean isSmartLockRequesting;
    private boolean isSmartLockResolving;
    private Credential smartLockCredential;
    /**
     * Saved across recreation so that onCreate does not reload accounts while the password screen
     * is on top.
     */
    private boolean isShowingPasswordLoginActivity;

    /**
     * Kept so that cancelLoadAccounts can stop a running load before a new one starts or when the
     * activity is destroyed.
     */
    private AsyncTask<Void, Void, List<AccountInfo>> loadAccountsTask;
    private GoogleApiClient smartLockClient;

    /**
     * The constructor fills help and privacy policy from the default URL resources, so build adds
     * those extras unless the caller replaces them with a null Intent.
     */
    public static class Builder {
        private final Context context;
        private Intent helpIntent;
        private Intent privacyPolicyIntent;
        private Intent passwordInputLoginIntent;

        public Builder(Context context) {
            this.context = context;
            privacyPolicy(R.string.user__privacy_policy_default_url);
            help(R.string.user__help_default_url);
        }

        public Builder passwordInputLogin(Intent intent) {
            this.passwordInputLoginIntent = intent;
            return this;
        }

        public Builder privacyPolicy(CharSequence url) {
            return privacyPolicy(UiUtils.getWebIntent(url));
        }

        public Builder privacyPolicy(int urlRes) {
            return privacyPolicy(context.getText(urlRes));
        }

        public Builder privacyPolicy(Intent intent) {
            privacyPolicyIntent = intent;
            return this;
        }

        public Builder help(CharSequence url) {
            return help(UiUtils.getWebIntent(url));
        }

        public Builder help(int urlRes) {
            return help(context.getText(urlRes));
        }

        public Builder help(Intent intent) {
            helpIntent = intent;
            return this;
        }

        /**
         * Only non-null intents become extras, and a missing extra hides the matching link in
         * onCreate.
         */
        public Intent build() {
            Intent intent = new Intent(context, SsoLoginActivity.class);
            if (passwordInputLoginIntent != null) {
                intent.putExtra(IntentExtras.PASSWORD_INPUT_LOGIN_INTENT, passwordInputLoginIntent);
            }
            if (helpIntent != null) {
                intent.putExtra(IntentExtras.HELP_INTENT, helpIntent);
            }
            if (privacyPolicyIntent != null) {
                intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT, privacyPolicyIntent);
            }
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartLockClient = UiUtils.newSmartLockClient(this, 99992);
        // A null client turns off the Smart Lock fallback for the whole life of this instance.
        useSmartLock = smartLockClient != null;

        // Restores the flow state; a restored userId or an active Smart Lock step stops onCreate
        // from loading accounts again.
        if (savedInstanceState != null) {
            isSmartLockRequesting = savedInstanceState.getBoolean(PersistedState.IS_SMART_LOCK_REQUESTING);
            isSmartLockResolving = savedInstanceState.getBoolean(PersistedState.IS_SMART_LOCK_RESOLVING);
            smartLockCredential = savedInstanceState.getParcelable(PersistedState.SMART_LOCK_CREDENTIAL);
            userId = savedInstanceState.getString(PersistedState.USER_ID);
            userName = savedInstanceState.getParcelable(PersistedState.USER_NAME);
            isShowingPasswordLoginActivity = savedInstanceState.getBoolean(PersistedState.IS_SHOWING_PASSWORD_LOGIN_ACTIVITY);
        }

        setTitle(R.string.user__login);
        setMainView(R.layout.user__ssologin_main_view);

        findViewById(R.id.user__login_other_account).setOnClickListener((view) -> {
            onLoginWithOtherAccountButtonClicked();
        });

        View privacyPolicyLink = findViewById(R.id.user__privacy_policy);
        privacyPolicyLink.setOnClickListener((view) -> {
            onPrivacyPolicyLinkClicked();
        });
        if (!getIntent().hasExtra(IntentExtras.PRIVACY_POLICY_INTENT)) {
            privacyPolicyLink.setVisibility(View.GONE);
        }

        View helpLink = findViewById(R.id.user__help);
        helpLink.setOnClickListener((view) -> {
            onHelpLinkClicked();
        });
        if (!getIntent().hasExtra(IntentExtras.HELP_INTENT)) {
            helpLink.setVisibility(View.GONE);
        }

        findViewById(R.id.user__login).setOnClickListener((view) -> {
            onLoginButtonClicked();
        });

        // Called before the flow starts, so a restored userName is shown at once and the main view
        // stays hidden when there is none.
        updateUi();

        // If user id is already set, function as a "resume", otherwise begin loading accounts.
        if (userId == null) {
            // Skipped while a Smart Lock step or the password screen is pending, because their
            // results arrive later through onActivityResult and a second flow would overlap them.
            if (!isSmartLockStarted() && !isShowingPasswordLoginActivity) {
                loadAccounts();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(PersistedState.IS_SMART_LOCK_REQUESTING, isSmartLockRequesting);
        outState.putBoolean(PersistedState.IS_SMART_LOCK_RESOLVING, isSmartLockResolving);
        outState.putParcelable(PersistedState.SMART_LOCK_CREDENTIAL, smartLockCredential);

        outState.putString(PersistedState.USER_ID, userId);
        outState.putParcelable(PersistedState.USER_NAME, userName);
        outState.putBoolean(PersistedState.IS_SHOWING_PASSWORD_LOGIN_ACTIVITY, isShowingPasswordLoginActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelLoadAccounts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unknown codes go to the base class, which may have launched activities of its own.
        switch (requestCode) {
            case RequestCodes.LOGIN_WITH_USER_INPUT_PASSWORD:
                onLoginActivityResult(resultCode, data);
                break;
            case RequestCodes.REQUEST_SMART_LOCK_ACCOUNT:
                onSmartLockCredentialActivityResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void onLoginButtonClicked() {
        // Checked in this order: a Smart Lock credential logs in with its id and password; no
        // known user opens the password screen with an empty id; otherwise it signs in by SSO with
        // userId.
        if (smartLockCredential != null) {
            login(smartLockCredential.getId(), smartLockCredential.getPassword());
        } else if (userId == null) {
            launchLoginActivity("", true);
        } else {
            ssoLogin(userId);
        }
    }

    private void onLoginWithOtherAccountButtonClicked() {
        launchLoginActivity("", true);
    }

    private void onHelpLinkClicked() {
        UiUtils.launchIntent(this, getIntent().getParcelableExtra(IntentExtras.HELP_INTENT));
        // Each link click also sends a local broadcast naming which link was used on this screen.
        sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.help_at_ssologin");
    }

    private void onPrivacyPolicyLinkClicked() {
        UiUtils.launchIntent(this, getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT));
        sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.privacypolicy_at_ssologin");
    }

    /**
     * Starts loading accounts on the local device.
     */
    private void loadAccounts() {
        // If already in progress, cancel existing task first
        cancelLoadAccounts();

        showProgress(R.string.user__progress_general);
        // The callback holds the activity only weakly, and the returned task is kept so it can be
        // cancelled.
        loadAccountsTask = LoginHelper.getAvailableAccounts(new LoadAccountCallback(this));
    }

    /**
     * Cancels in-progress loading of accounts.
     */
    private void cancelLoadAccounts() {
        // Cancelling with true lets the task be interrupted; hideProgress runs in every case, so
        // this also ends the spinner after a load finishes.
        if (loadAccountsTask != null) {
            loadAccountsTask.cancel(true);
            loadAccountsTask = null;
        }

        hideProgress();
    }

    /**
     * Called by {@link LoadAccountCallback} on successful load of accounts.
     *
     * @param accounts a possibly-empty list of accounts available on the device
     */
    private void onAccountLoaded(List<AccountInfo> accounts) {
        // Called first to drop the finished task reference and hide the progress spinner.
        cancelLoadAccounts();

        AccountInfo accountInfo = null;
        if (!accounts.isEmpty()) {
            // Takes the first account when no userId is known, or else the first whose id equals
            // userId. For example, userId "b" with accounts [a, b] picks b, and userId null picks
            // a; if nothing matches, accountInfo stays null.
            for (AccountInfo info : accounts) {
                if (TextUtils.isEmpty(userId) || info.getUserId().equals(userId)) {
                    accountInfo = info;
                    break;
                }
            }
        }

        updateUserInfo(accountInfo);
    }

    /**
     * Called by {@link LoadAccountCallback} if there was an error loading account info.
     *
     * @param e the error
     */
    private void onAccountError(Exception e) {
        cancelLoadAccounts();

        Log.w(LOG_TAG, "Unable to load list of accounts", e);

        // An AuthIntentException is passed to LoginHelper.resolveError; any other error goes
        // straight to the password screen without a transition.
        if (e instanceof AuthIntentException) {
            LoginHelper.resolveError(this, e);
        } else {
            launchLoginActivity("", false);
        }
    }

    /**
     * Updates activity's user information and launches logic to obtain user's credential, such as
     * launching the Smart Lock account picker if the account info is null and smart lock is enabled.
     *
     * @param info an account record for the current user, or null if not found
     */
    private void updateUserInfo(AccountInfo info) {
        // No usable account, so the user is cleared. The Smart Lock branch returns before
        // updateUi, because onCredential refreshes the UI later. A second null after Smart Lock
        // was used goes to the password screen, since useSmartLock is then false.
        if (info == null) {
            userId = null;
            userName = null;

            if (useSmartLock) {
                launchSmartLockActivity();
                return; // early exit
            } else {
                launchLoginActivity("", false);
            }
        } else {
            // Records that the credential came from the device account.
            Analytics.trackSsoCredentialSource(this, "device");

            userId = info.getUserId();
            userName = NameInfo.fromAccountInfo(info);
        }

        updateUi();
    }

    @Override
    public void onAuthError(Exception e) {
        hideProgress();

        // These three failure types send the user to the password screen pre-filled with the
        // current userId; any other error is handled by the base class.
        if (e instanceof AuthFailureError || e instanceof AccountNotFoundException || e instanceof NotLoggedInException) {
            // sso login failed by one of these 3 reasons
            Log.w(LOG_TAG, "Authentication error during sso login", e);
            launchLoginActivity(userId, true);
        } else {
            super.onAuthError(e);
        }
    }

    /**
     * Builds the PasswordLoginActivity intent with the same help and privacy extras. A null
     * username adds no user id, but an empty string is still passed on.
     */
    private void launchLoginActivity(String username, boolean animate) {
        Intent helpIntent = getIntent().getParcelableExtra(IntentExtras.HELP_INTENT);
        Intent ppIntent = getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT);

        PasswordLoginActivity.Builder builder = new PasswordLoginActivity.Builder(this);
        if (helpIntent != null) {
            builder.help(helpIntent);
        }
        if (ppIntent != null) {
            builder.privacyPolicy(ppIntent);
        }
        if (username != null) {
            builder.userId(username);
        }
        Intent loginIntent = builder.build();

        Intent intentFromClient = getIntent().getParcelableExtra(IntentExtras.PASSWORD_INPUT_LOGIN_INTENT);

        Bundle intentBundle = loginIntent.getExtras();

        // With a client-supplied intent, the built extras are merged under the client's own
        // extras, so the client's values win on any shared key. The client intent is then launched
        // in place of the built one, carrying both sets of extras.
        if ((intentFromClient != null) && (intentBundle != null)) {
            Bundle bundle = intentFromClient.getExtras();

            if (bundle != null) {
                intentBundle.putAll(bundle);
            }

            intentFromClient.putExtras(intentBundle);
        }
        if (intentFromClient != null) {
            loginIntent = intentFromClient;
        }

        ActivityOptionsCompat compat;
        // A non-animated launch uses zero animation resources, so the password screen appears with
        // no transition.
        if (animate) {
            compat = ActivityOptionsCompat.makeBasic();
        } else {
            compat = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(), 0, 0);
        }

        startActivityForResult(loginIntent, RequestCodes.LOGIN_WITH_USER_INPUT_PASSWORD, compat.toBundle());

        // Set after the launch so that a recreated instance does not start loading accounts while
        // this screen is on top.
        isShowingPasswordLoginActivity = true;
    }

    private void onLoginActivityResult(int resultCode, Intent data) {
        isShowingPasswordLoginActivity = false;

        // Result code 100 restarts account loading. Every other code, RESULT_OK and
        // RESULT_CANCELED included, becomes this activity's own result, and the activity then
        // finishes.
        if (resultCode == 100) {
            // upon result, retry attempting to load account information
            loadAccounts();
        } else {
            hideProgress();

            setResult(resultCode);
            finish();
        }
    }

    private void updateUi() {
        if (userName != null) {
            // userId is passed along with the name, so the display name can be formed from both.
            String displayName = userName.getDisplayName(this, userId);

            setViewText(R.id.user__welcome, Html.fromHtml(getString(R.string.user__welcome_user, displayName)));
            setViewText(R.id.user__login_other_account_label, getString(R.string.user__login_other_account_label, displayName));
            setViewText(R.id.user__login, getString(R.string.user__login_as, displayName));

            final Button loginButton = (Button) findViewById(R.id.user__login);
            // After layout, the text is measured, and if it does not fit inside the button's
            // padded width, the display name is cut one character at a time and an ellipsis is
            // added until the "log in as" text fits. The listener removes itself first, so it runs
            // once for each updateUi call.
            loginButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    removeOnGlobalLayoutListener(loginButton.getViewTreeObserver(), this);

                    TextPaint textPaint = loginButton.getPaint();

                    String textNoEllipsis = loginButton.getText().toString();
                    float textWidth = textPaint.measureText(textNoEllipsis);

                    float maxTextWidth = loginButton.getWidth() - loginButton.getPaddingLeft() - loginButton.getPaddingRight();
                    if (textWidth >= maxTextWidth) {
                        String tempDisplayName = displayName;
                        int length = tempDisplayName.length();

                        // Stops at length zero, so a very narrow button ends up showing only the
                        // ellipsis inside the format string, even if that still does not fit.
                        while (textWidth >= maxTextWidth && length != 0) {
                            length--;
                            tempDisplayName = tempDisplayName.substring(0, length);
                            textWidth = textPaint.measureText(getString(R.string.user__login_as, tempDisplayName + "\u2026"));
                        }
                        loginButton.setText(getString(R.string.user__login_as, tempDisplayName + "\u2026"));
                    }
                }
            });
        }

        // The main view is shown only once a user is known, from the device, Smart Lock or
        // restored state.
        findViewById(R.id.user__main_view).setVisibility(userName == null ? View.GONE : View.VISIBLE);
    }

    private void onSmartLockCredentialRequestResult(CredentialRequestResult result) {
        Status status = result.getStatus();
        // Success yields a credential at once. A resolvable failure shows the system picker, whose
        // result arrives under REQUEST_SMART_LOCK_ACCOUNT. Any other failure, or a resolution that
        // fails to start, is treated as no credential and leads to the password screen.
        if (status.isSuccess()) {
            Credential credential = result.getCredential();
            onCredential(credential);
        } else {
            if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED && status.hasResolution()) {
                Log.i(LOG_TAG, "Starting requested SmartLock resolution for status: " + status.getStatusMessage());
                try {
                    status.startResolutionForResult(this, RequestCodes.REQUEST_SMART_LOCK_ACCOUNT);
                    // Set only after the resolution starts without an exception.
                    isSmartLockResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    Log.e(LOG_TAG, "Could not start SmartLock resolution: " + e.getLocalizedMessage());
                    onCredential(null);
                }
            } else {
                String statusMessage = status.getStatusMessage();
                Log.e(LOG_TAG, "Non-resolvable SmartLock error: " + (statusMessage != null ? statusMessage : status.toString()));
                onCredential(null);
            }
        }
    }

    private void onSmartLockCredentialActivityResult(int resultCode, Intent data) {
        // Both flags are cleared before handling the result; any result code other than RESULT_OK
        // counts as no credential.
        isSmartLockRequesting = false;
        isSmartLockResolving = false;

        if (resultCode == RESULT_OK) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            onCredential(credential);

        } else {
            onCredential(null);
        }
    }

    private void onCredential(Credential credential) {
        hideProgress();

        isSmartLockRequesting = false;
        isSmartLockResolving = false;

        // Stored even when null, so isSmartLockStarted then depends only on the two cleared flags.
        smartLockCredential = credential;

        if (credential != null) {
            userId = smartLockCredential.getId();
            // The name source is picked in order: given plus family name when both exist, then the
            // full name, then the credential id. For example, a given name with no family name but
            // a full name "A B" gives NameInfo("A B", null).
            if (smartLockCredential.getGivenName() != null && smartLockCredential.getFamilyName() != null) {
                userName = new NameInfo(smartLockCredential.getGivenName(), smartLockCredential.getFamilyName());
            } else if (smartLockCredential.getName() != null) {
                userName = new NameInfo(smartLockCredential.getName(), null);
            } else {
                userName = new NameInfo(userId, null);
            }

            updateUi();

            Analytics.trackSsoCredentialSource(this, "smart-lock");

        } else {
            Log.i(LOG_TAG, "Unable to obtain SmartLock credential");

            // Without a credential, the password screen opens with an empty user id and no
            // transition.
            launchLoginActivity("", false);
        }
    }

    private void launchSmartLockActivity() {
        // Cleared before the request, so even a failed request is not retried by updateUserInfo.
        useSmartLock = false; // only allow smart lock to be launched once
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build();

        showProgress(R.string.user__progress_general);

        try {
            // Requests credentials that support password login; the callback is given a 15 second
            // limit.
            Auth.CredentialsApi.request(smartLockClient, request)
                    .setResultCallback(new SmartLockCredentialRequestCallback(this),
                            15, TimeUnit.SECONDS);
            // Set only when the request call did not throw; the catch below shows the password
            // screen instead.
            isSmartLockRequesting = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not request Smart Lock credential: " + e.toString());

            hideProgress();
            launchLoginActivity("", false);
        }
    }

    private boolean isSmartLockStarted() {
        // A stored credential also counts as started, so a recreated instance that already has a
        // Smart Lock choice does not reload accounts.
        return isSmartLockRequesting || isSmartLockResolving || smartLockCredential != null;
    }

    private void setViewText(int resId, CharSequence text) {
        TextView textView = (TextView) findViewById(resId);
        textView.setText(text);
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive; the
     * result is dropped if the activity has already been collected.
     */
    private static class SmartLockCredentialRequestCallback implements ResultCallback<CredentialRequestResult> {
        private final WeakReference<SsoLoginActivity> activity;

        SmartLockCredentialRequestCallback(SsoLoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(CredentialRequestResult result) {
            SsoLoginActivity activity = this.activity.get();
            if (activity != null) {
                activity.onSmartLockCredentialRequestResult(result);
            }
        }
    }

    /**
     * Passes account loading results back to the activity through a weak reference; the callback
     * does nothing once the activity is gone.
     */
    private static class LoadAccountCallback implements LoginHelper.AuthCallback<List<AccountInfo>> {
        private final WeakReference<SsoLoginActivity> activity;

        LoadAccountCallback(SsoLoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onAuthError(Exception error) {
            SsoLoginActivity activity = this.activity.get();
            if (activity != null) {
                activity.onAccountError(error);
            }
        }

        @Override
        public void onAuthSuccess(List<AccountInfo> result) {
            SsoLoginActivity activity = this.activity.get();
            if (activity != null) {
                activity.onAccountLoaded(result);
            }
        }
    }

    /**
     * Used by the one-shot layout listener in updateUi to detach itself after its first call.
     */
    private static void removeOnGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }
}
