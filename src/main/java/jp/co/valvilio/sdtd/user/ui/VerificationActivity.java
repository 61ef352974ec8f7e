/*
 * Shows a password re-entry screen for the user who is already signed in, can offer fingerprint
 * verification instead, and reports the outcome as the activity result. onCreate reads its options
 * from intent extras, which the nested Builder usually writes. It hides the form and fetches the
 * account holder's name asynchronously; when the lookup returns, the name is shown and fingerprint
 * authentication is started. Password submissions go through the base class's login and come back
 * through onAuthSuccess or onAuthError, while fingerprint outcomes arrive through the
 * FingerprintVerificationCallback methods. Both success paths and a fingerprint cancel end in
 * submitAndFinish, which sets RESULT_OK or RESULT_CANCELED and closes the screen.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.fingerprint.FingerprintVerificationCallback;
import jp.co.valvilio.sdtd.user.internal.Analytics;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.ui.internal.AccountHolderNameTask;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

public class VerificationActivity extends BaseLoginActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, FingerprintVerificationCallback {

    /**
     * Request codes for activities started for a result; onActivityResult matches the returned
     * code against these and passes any other code to the base class.
     */
    private interface RequestCodes {
        int ASK_FOR_GET_ACCOUNT_PERMISSION = 1;
    }

    /**
     * Keys of the launch intent extras. The three link keys hold Intents, not URLs, and when a
     * link key is missing the matching link is hidden.
     */
    public interface IntentExtras {
        String MESSAGE = "message";
        String PASSWORD_RESET_INTENT = "passwordResetIntent";
        String PRIVACY_POLICY_INTENT = "ppIntent";
        String HELP_INTENT = "helpIntent";
        String FINGERPRINT_ENABLED = "fingerprintEnabled";
    }

    /**
     * Callback and task of the pending name lookup; onDestroy cancels the task and clears the
     * field.
     */
    private AccountHolderNameTask.Callback accountHolderNameCallback;
    private AccountHolderNameTask accountHolderNameTask;
    private View scrollLayout;
    private TextView nameView;
    private EditText passwordView;
    private CheckBox showPasswordView;
    private String userId;

    /**
     * Set when the account permission request returns RESULT_OK; onResumeFragments reads it once
     * and clears it.
     */
    private boolean showFingerprintVerificationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cancelIfNotLoggedIn();

        // Set the main content view and its elements
        setMainView(R.layout.user__verification_main_view);

        Analytics.trackVerificationStarted(this);

        Button confirmButton = (Button) findViewById(R.id.user__confirm);
        TextView messageView = (TextView) findViewById(R.id.user__message);
        TextView forgotPasswordView = (TextView) findViewById(R.id.user__forgot_userid_password);
        TextView ppView = (TextView) findViewById(R.id.user__privacy_policy);
        TextView helpView = (TextView) findViewById(R.id.user__help);

        // Set UI listeners and values
        confirmButton.setOnClickListener(this);

        // Message can be null
        messageView.setText(getIntent().getStringExtra(IntentExtras.MESSAGE));

        // Forgot password? link
        forgotPasswordView.setOnClickListener(this);
        // Each link is visible only when its intent extra is present; Builder leaves the extra out
        // when that URL was set to null.
        forgotPasswordView.setVisibility(getIntent().hasExtra(IntentExtras.PASSWORD_RESET_INTENT) ?
                View.VISIBLE : View.GONE);

        // Privacy policy link
        ppView.setOnClickListener(this);
        ppView.setVisibility(getIntent().hasExtra(IntentExtras.PRIVACY_POLICY_INTENT) ?
                View.VISIBLE : View.GONE);

        // Help link
        helpView.setOnClickListener(this);
        helpView.setVisibility(getIntent().hasExtra(IntentExtras.HELP_INTENT) ?
                View.VISIBLE : View.GONE);

        // scroll view
        scrollLayout = findViewById(R.id.user__scroll_view);

        // Name field
        nameView = (TextView) findViewById(R.id.user__name);

        // Password field
        passwordView = (EditText) findViewById(R.id.user__password);

        //Show password check box
        showPasswordView = (CheckBox) findViewById(R.id.user__show_password);
        showPasswordView.setOnCheckedChangeListener(this);

        // ProgressBar
        progressBar = findViewById(R.id.progress_bar);

        // userId may be null; then no name lookup or fingerprint attempt is made, and the confirm
        // button passes null to login.
        userId = LoginManager.getInstance().getLoginService().getUserId();
        // hide scrollLayout until after the name is fetched
        scrollLayout.setVisibility(View.GONE);

        // Auto-focus on password field and show keyboard
        if (savedInstanceState == null) {
            // Runs only on first creation, when savedInstanceState is null, not on recreation. The
            // keyboard is raised unless fingerprint is both supported by the service and enabled
            // by the extra, which defaults to false when the activity is started without it.
            boolean usingFingerprint = LoginManager.getInstance().getFingerprintService().isFingerprintSupported() &&
                    getIntent().getBooleanExtra(IntentExtras.FINGERPRINT_ENABLED, false);
            showKeyboard(!usingFingerprint);
        }

        // Show the account name
        if (userId != null) {
            // Progress stays up and the form hidden until the callback runs. A null accountInfo
            // still reveals the form, with the raw userId shown as the name, and fingerprint
            // authentication is attempted only after this.
            showProgress(R.string.user__progress_general);
            accountHolderNameCallback = accountInfo -> {
                hideProgress();
                setNameInfo(accountInfo == null ? null : NameInfo.fromAccountInfo(accountInfo));
                showFingerprintVerificationDialog();
            };
            accountHolderNameTask = AccountHolderNameTask.execute(userId, accountHolderNameCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the pending name lookup and any running fingerprint authentication when the screen
        // is destroyed.
        if (accountHolderNameTask != null) {
            accountHolderNameTask.cancel(true);
            accountHolderNameTask = null;
        }
        LoginManager.getInstance().getFingerprintService().stopAuthentication();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handle result of the account permission request.
        if (requestCode == RequestCodes.ASK_FOR_GET_ACCOUNT_PERMISSION) {
            // Permission granted: starting fingerprint is deferred to onResumeFragments through
            // the flag. Denied: the screen falls back to password entry by raising the keyboard.
            if (resultCode == RESULT_OK) {
                showFingerprintVerificationDialog = true;
            } else {
                showKeyboard(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // The flag is cleared before starting, so authentication opens once per granted result,
        // and only after the activity's fragments have resumed.
        if (showFingerprintVerificationDialog) {
            showFingerprintVerificationDialog = false;

            showFingerprintVerificationDialog();

            // Close the keyboard so it doesn't overlap the fragment.
            showKeyboard(false);
        }
    }

    /**
     * Requires a known userId and fingerprint support from the service. The launch extras are
     * forwarded to the service, and this activity is registered as the callback.
     */
    private void showFingerprintVerificationDialog() {
        if (userId != null
                && LoginManager.getInstance().getFingerprintService().isFingerprintSupported()) {
            LoginManager.getInstance().getFingerprintService().startAuthentication(
                    this, userId, getIntent().getExtras(), this);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        if (view.getId() == R.id.user__confirm) {
            // Unchecking the box re-masks the password through onCheckedChanged before the login
            // call.
            showPasswordView.setChecked(false);
            String password = passwordView.getText().toString();
            login(userId, password);

        } else if (view.getId() == R.id.user__forgot_userid_password) {
            // Each link retrieves the Intent that Builder stored; if the extra is missing, intent
            // stays null and nothing is launched.
            intent = getIntent().getParcelableExtra(IntentExtras.PASSWORD_RESET_INTENT);

        } else if (view.getId() == R.id.user__help) {
            intent = getIntent().getParcelableExtra(IntentExtras.HELP_INTENT);

        } else if (view.getId() == R.id.user__privacy_policy) {
            intent = getIntent().getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT);
        }

        if (intent != null) {
            UiUtils.launchIntent(this, intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.user__show_password) {
            // A null transformation shows plain text. Setting the selection to the text length
            // keeps the cursor at the end; for example, with eight characters it sits at position
            // 8.
            passwordView.setTransformationMethod(isChecked? null : new PasswordTransformationMethod());
            passwordView.setSelection(passwordView.getText().length());
        }
    }

    @Override
    public void onAuthSuccess(Void response) {
        Analytics.trackVerificationEnded(this, "password");
        submitAndFinish(RESULT_OK);
    }

    @Override
    public void onAuthError(Exception e) {
        // Unlike onAuthSuccess, this sets no result and does not call finish itself.
        super.onAuthError(e);
        Analytics.trackVerificationEnded(this, "failed");
    }

    /**
     * Shared exit for successful and cancelled verification: hides progress, then sets the result
     * code the launching activity receives, then finishes.
     */
    private void submitAndFinish(int resultCode) {
        hideProgress();
        setResult(resultCode);
        finish();
    }

    private void showKeyboard(boolean show) {
        // The service lookup can return null, and then the call does nothing. Showing focuses the
        // password field first because showSoftInput targets that view; hiding uses the field's
        // window token.
        InputMethodManager imo = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imo != null) {
            if (show) {
                passwordView.requestFocus();
                imo.showSoftInput(passwordView, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imo.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
            }
        }
    }

    private void setNameInfo(NameInfo nameInfo) {
        // Falls back to the raw userId when no name info was fetched. The formatted resource
        // string is parsed as HTML so that markup in it is rendered.
        String userName = nameInfo != null ? nameInfo.getDisplayName(this, userId) : userId;

        // Set text
        nameView.setText(Html.fromHtml(getString(R.string.user__verification_user, userName)));

        // Show layout
        scrollLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoading() {
        // The fingerprint callbacks toggle the shared progressBar directly rather than through
        // showProgress or hideProgress.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFingerprintVerificationSuccess() {
        // Success and cancel both end the activity, with RESULT_OK and RESULT_CANCELED
        // respectively; an error leaves it open and shows a localized message.
        Analytics.trackVerificationEnded(this, "fingerprint");
        progressBar.setVisibility(View.GONE);
        submitAndFinish(RESULT_OK);
    }

    @Override
    public void onFingerprintVerificationCancelled() {
        Analytics.trackVerificationEnded(this, "canceled");
        progressBar.setVisibility(View.GONE);
        submitAndFinish(RESULT_CANCELED);
    }

    @Override
    public void onFingerprintVerificationError(Exception exception) {
        progressBar.setVisibility(View.GONE);
        showMessage(LoginHelper.toLocalizedMessage(this, exception));
    }

    @Override
    public void onUsePasswordVerification() {
        // The user chose the password instead, so focus and the keyboard go to the password field.
        progressBar.setVisibility(View.GONE);
        passwordView.requestFocus();
        showKeyboard(true);
    }

    /**
     * Builds the launch intent for this activity. The constructor fills every option from string
     * resources and enables fingerprint, so callers override only what differs; setting a link URL
     * to null removes that link from the screen.
     */
    public static class Builder {
        private final Context context;
        private String message;
        private String passwordReset;
        private String privacyPolicy;
        private String help;
        private boolean fingerprintEnabled;

        //region Chaining
        public Builder(Context context) {
            this.context = context;
            fingerprintEnabled(true);
            message(context.getText(R.string.user__fingerprint_default_message).toString());
            privacyPolicy(context.getText(R.string.user__privacy_policy_default_url).toString());
            help(context.getText(R.string.user__help_default_url).toString());
            passwordReset(context.getText(R.string.user__forgot_password_default_url).toString());
        }

        /**
         * Each fluent setter returns this for chaining; the no-argument methods below read the
         * current values.
         */
        public Builder message(String m) { this.message = m; return this; }
        public Builder passwordReset(String p) { this.passwordReset = p; return this; }
        public Builder privacyPolicy(String p) { this.privacyPolicy = p; return this; }
        public Builder help(String h) { this.help = h; return this; }
        public Builder fingerprintEnabled(boolean enabled) { this.fingerprintEnabled = enabled; return this; }


        public Context context() { return context; }
        public String message() { return message; }
        public String passwordReset() { return passwordReset; }
        public String privacyPolicy() { return privacyPolicy; }
        public String help() { return help; }
        public boolean fingerprintEnabled() { return fingerprintEnabled; }
        //endregion

        public Intent build() {
            // Null options are left out of the intent; the three link URLs are turned into web
            // Intents by UiUtils.getWebIntent and stored as Parcelable extras.
            Intent intent = new Intent(context, VerificationActivity.class);

            if (message != null) {
                intent.putExtra(IntentExtras.MESSAGE, message);
            }

            if (passwordReset != null) {
                intent.putExtra(IntentExtras.PASSWORD_RESET_INTENT,
                        UiUtils.getWebIntent(passwordReset));
            }

            if (privacyPolicy != null) {
                intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT,
                        UiUtils.getWebIntent(privacyPolicy));
            }

            if (help != null) {
                intent.putExtra(IntentExtras.HELP_INTENT, UiUtils.getWebIntent(help));
            }

            // Always written, so a built intent carries an explicit flag instead of relying on the
            // false default read in onCreate.
            intent.putExtra(IntentExtras.FINGERPRINT_ENABLED, fingerprintEnabled);

            return intent;
        }
    }
}
