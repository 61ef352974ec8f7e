/*
 * Shows a user name and password form and calls the inherited login. After a successful login it
 * saves the credential through the Credentials API, then finishes with RESULT_OK. The Builder puts
 * the user ID and the intents for password reset, registration, privacy policy and help into the
 * launch intent; onCreate hides each link whose intent is absent, and a tap sends a local
 * broadcast before launching the stored intent. On success the flow runs through onAuthSuccess,
 * the account holder name lookup, the credential save, its status callback, an optional resolution
 * returning through onActivityResult, and then postSmartLockSavedCredential. Every branch of that
 * flow shown here ends in postSmartLockSavedCredential.
 */
package jp.co.valvilio.sdtd.user.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.member.NameInfo;
import jp.co.valvilio.sdtd.user.ui.internal.AccountHolderNameTask;

/**
 * A class for handling user name/password logins.
 */
public class PasswordLoginActivity extends BaseLoginActivity {

    /**
     * Result code for the caller, set in onActivityResult when the application details request
     * returns. It is distinct from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_RETRY_SSO = 100;

    private static final String LOG_TAG = PasswordLoginActivity.class.getCanonicalName();

    private interface IntentExtras {

        String USER_ID = "userId";

        String PASSWORD_RESET_INTENT = "passwordResetIntent";

        String REGISTRATION_INTENT = "registrationIntent";

        String PRIVACY_POLICY_INTENT = "ppIntent";

        String HELP_INTENT = "helpIntent";
    }


    /**
     * Request codes that onActivityResult routes; any other code goes to the base class.
     */
    private interface RequestCodes {

        int SHOW_APPLICATION_DETAILS = 1;

        int SAVE_SMART_LOCK_CREDENTIAL = 2;
    }


    /**
     * Checked for null in onAuthSuccess; a null client skips the credential save and finishes
     * right away.
     */
    private GoogleApiClient smartLockClient;
    private AccountHolderNameTask accountHolderNameTask;
    private AccountHolderNameTask.Callback accountHolderNameCallback;

    /**
     * Set from the form on each login tap, and userId also from the prefill. onAuthSuccess reads
     * both to build the saved credential.
     */
    private String userId;
    private String password;

    private EditText userIdView;
    private EditText passwordView;
    private CheckBox showPasswordView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        smartLockClient = UiUtils.newSmartLockClient(this, 99991);

        Intent intent = getIntent();
        // Checked before inflating; any of these links whose intent is absent is hidden below.
        // Registration has no such check, and Builder.build always supplies a registration intent.
        boolean hasPasswordResetIntent = intent.hasExtra(IntentExtras.PASSWORD_RESET_INTENT);
        boolean hasPrivacyPolicyIntent = intent.hasExtra(IntentExtras.PRIVACY_POLICY_INTENT);
        boolean hasHelpIntent = intent.hasExtra(IntentExtras.HELP_INTENT);

        setContentView(R.layout.user__base_activity);
        progressBar = findViewById(R.id.progress_bar);

        // Inflate all the unique components first.
        ViewStub viewStub = findViewById(R.id.user__main_view_stub);
        viewStub.setLayoutResource(R.layout.user__passwordlogin_main_view);
        viewStub.inflate();

        setTitle(R.string.user__login);

        Button loginButton = findViewById(R.id.user__login);
        Button registerButton = findViewById(R.id.user__register);
        TextView forgotView = findViewById(R.id.user__forgot_userid_password);
        TextView privacyPolicyView = findViewById(R.id.user__privacy_policy);
        TextView helpView = findViewById(R.id.user__help);

        // Make buttons invisible, if necessary.
        if (!hasPasswordResetIntent) {
            forgotView.setVisibility(View.GONE);
        }

        if (!hasPrivacyPolicyIntent) {
            privacyPolicyView.setVisibility(View.GONE);
        }

        if (!hasHelpIntent) {
            helpView.setVisibility(View.GONE);
        }

        loginButton.setOnClickListener(wrappedClickListener((View view) -> {
            // Unchecking first re-masks the password through the checked-change listener before
            // the values are read.
            showPasswordView.setChecked(false);
            userId = userIdView.getText().toString();
            password = passwordView.getText().toString();
            login(userId, password);
        }));

        registerButton.setOnClickListener(wrappedClickListener((View view) -> {
            sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.register");
            // The intent is read at tap time from the launch intent captured above.
            UiUtils.launchIntent(this, intent.getParcelableExtra(IntentExtras.REGISTRATION_INTENT));
        }));

        forgotView.setOnClickListener(wrappedClickListener((View view) -> {
            sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.forgot_password");
            UiUtils.launchIntent(this, intent.getParcelableExtra(IntentExtras.PASSWORD_RESET_INTENT));
        }));

        privacyPolicyView.setOnClickListener(wrappedClickListener((View view) -> {
            sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.privacypolicy_at_login");
            UiUtils.launchIntent(this, intent.getParcelableExtra(IntentExtras.PRIVACY_POLICY_INTENT));
        }));

        helpView.setOnClickListener(wrappedClickListener((View view) -> {
            sendLocalBroadcast("com.valvilio.esd.sdk.events.user.login.help_at_login");
            UiUtils.launchIntent(this, intent.getParcelableExtra(IntentExtras.HELP_INTENT));
        }));

        // Grab references for later information.
        userIdView = findViewById(R.id.user__userid);
        passwordView = findViewById(R.id.user__password);

        // Set up show password functionality.
        showPasswordView = findViewById(R.id.user__show_password);

        // A null transformation shows the password as plain text. Resetting the selection keeps
        // the cursor at the end after the transformation is swapped.
        showPasswordView.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            passwordView.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
            passwordView.setSelection(passwordView.getText().length());
        });

        // Prefill the user ID passed in the intent on first launch.
        if (savedInstanceState == null) {
            String userId = getIntent().getStringExtra(IntentExtras.USER_ID);

            if (!TextUtils.isEmpty(userId)) {
                this.userId = userId;
                userIdView.setText(userId);
                // With the user ID filled in, focus moves straight to the password field.
                passwordView.requestFocus();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels a name lookup still pending from onAuthSuccess. Clearing the field keeps a
        // second onDestroy from cancelling it again.
        if (accountHolderNameTask != null) {
            accountHolderNameTask.cancel(true);
            accountHolderNameTask = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCodes.SHOW_APPLICATION_DETAILS:
                // Coming back from the application details screen asks the caller to retry SSO.
                setResult(RESULT_RETRY_SSO);
                finish();
                break;

            case RequestCodes.SAVE_SMART_LOCK_CREDENTIAL:
                // Whatever the resolution result, the login is still reported as successful.
                postSmartLockSavedCredential();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Weak reference, so a pending save result (up to 15 seconds) does not hold a destroyed
     * activity; if the activity is gone, the status is dropped.
     */
    private static class SmartLockSaveCredentialCallback implements ResultCallback<Status> {

        private final WeakReference<PasswordLoginActivity> activity;


        SmartLockSaveCredentialCallback(PasswordLoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }


        @Override
        public void onResult(Status status) {
            PasswordLoginActivity loginActivity = activity.get();

            if (loginActivity != null) {
                loginActivity.onSmartLockSaveCredentialStatus(status);
            }
        }
    }


    @Override
    public void onAuthSuccess(Void unused) {
        if (smartLockClient != null) {
            // The credential ID is the user ID typed or prefilled, paired with the typed password.
            final Credential.Builder credentialBuilder = new Credential.Builder(userId)
                    .setPassword(password);

            accountHolderNameCallback = info -> {
                // The display name is set only when the lookup returned info with a first or last
                // name. With both names null, the credential is saved without a name.
                if (info != null) {
                    NameInfo nameInfo = NameInfo.fromAccountInfo(info);
                    if (nameInfo.getFirstName() != null || nameInfo.getLastName() != null) {
                        credentialBuilder.setName(nameInfo.getDisplayName(this, userId));
                    }
                }

                try {
                    // The callback gets a status after at most 15 seconds, whether the save
                    // finished or not.
                    Auth.CredentialsApi.save(smartLockClient, credentialBuilder.build())
                            .setResultCallback(new SmartLockSaveCredentialCallback(this),
                                    15L, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // Any failure to start the save still finishes the login as successful.
                    Log.e(LOG_TAG, "Could not save the credential into Smart Lock: " + e.toString());
                    postSmartLockSavedCredential();
                }
            };

            accountHolderNameTask = AccountHolderNameTask.execute(userId, accountHolderNameCallback);
        } else {
            postSmartLockSavedCredential();
        }
    }


    /**
     * Wraps an input event listener to first perform some input flow cleanup.
     *
     * @param listener the listener to wrap.
     * @return the wrapped listener.
     */
    private View.OnClickListener wrappedClickListener(View.OnClickListener listener) {
        // Clears focus and hides the soft keyboard before the wrapped handler runs, so a handler
        // that launches another screen leaves no keyboard open.
        return (View view) -> {
            if (getCurrentFocus() != null) {
                getCurrentFocus().clearFocus();
            }

            Utils.hideSoftInput(this, view);
            listener.onClick(view);
        };
    }


    @Override
    protected void showProgress(int visibility) {
        super.showProgress(visibility);
        // Moves focus onto the progress bar while work is running.
        progressBar.requestFocus();
    }


    private void onSmartLockSaveCredentialStatus(Status status) {
        // Only RESOLUTION_REQUIRED with an available resolution starts the resolution flow, whose
        // result returns through onActivityResult with SAVE_SMART_LOCK_CREDENTIAL. Any other
        // status, or a failure to send the resolution intent, finishes at once.
        if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED) {
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this, RequestCodes.SAVE_SMART_LOCK_CREDENTIAL);
                    return;
                } catch (IntentSender.SendIntentException ignored) {
                }
            }
        }

        postSmartLockSavedCredential();
    }


    /**
     * Final step of every success path: hides progress and returns RESULT_OK, whether or not the
     * credential was saved.
     */
    private void postSmartLockSavedCredential() {
        hideProgress();

        setResult(Activity.RESULT_OK);
        finish();
    }


    /**
     * A builder class for the PasswordLogin activity.
     */
    public static class Builder {

        private final Context context;

        private String userId;

        private Intent passwordResetIntent;

        private Intent registrationIntent;

        private Intent privacyPolicyIntent;

        private Intent helpIntent;


        /**
         * Defaults for privacy policy, help and password reset come from string resources. A later
         * call replaces them, and passing a null Intent clears one, so build leaves it out and the
         * link is hidden.
         */
        public Builder(Context context) {
            this.context = context;

            // Privacy, help, and password reset have default fallback action values.
            privacyPolicy(R.string.user__privacy_policy_default_url);
            help(R.string.user__help_default_url);
            passwordReset(R.string.user__forgot_password_default_url);
        }


        /**
         * Populates the user ID portion of the login form.
         *
         * @param userId the user ID to set in the log in screen.
         * @return the builder.
         */
        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }


        /**
         * The URL is wrapped into an intent by UiUtils.getWebIntent, which the Intent overload
         * then stores.
         */
        public Builder passwordReset(CharSequence url) {
            return passwordReset(UiUtils.getWebIntent(url));
        }


        /**
         * Sets the password reset Intent to transition into when the password reset button is
         * tapped.
         *
         * @param intent the password reset intent.
         * @return the builder.
         */
        public Builder passwordReset(Intent intent) {
            passwordResetIntent = intent;
            return this;
        }


        /**
         * Sets the password reset link.
         *
         * @param resId the resource ID to extract the link from.
         * @return the builder.
         */
        public Builder passwordReset(int resId) {
            // Resolves the resource text, then goes through the URL overload.
            return passwordReset(context.getText(resId));
        }


        public Builder registration(CharSequence url) {
            return registration(UiUtils.getWebIntent(url));
        }


        public Builder registration(Intent intent) {
            registrationIntent = intent;
            return this;
        }


        public Builder registration(int resId) {
            return registration(context.getText(resId));
        }


        public Builder privacyPolicy(CharSequence url) {
            return privacyPolicy(UiUtils.getWebIntent(url));
        }


        public Builder privacyPolicy(int resId) {
            return privacyPolicy(context.getText(resId));
        }


        public Builder privacyPolicy(Intent url) {
            privacyPolicyIntent = url;
            return this;
        }


        public Builder help(CharSequence url) {
            return help(UiUtils.getWebIntent(url));
        }


        public Builder help(int resId) {
            return help(context.getText(resId));
        }


        public Builder help(Intent url) {
            helpIntent = url;
            return this;
        }


        /**
         * Each extra is added only when set. Registration is the exception: when none was set, it
         * falls back to the default registration URL, so the register button always has an intent
         * to launch.
         */
        public Intent build() {
            Intent intent = new Intent(context, PasswordLoginActivity.class);

            if (userId != null) {
                intent.putExtra(IntentExtras.USER_ID, userId);
            }

            if (passwordResetIntent != null) {
                intent.putExtra(IntentExtras.PASSWORD_RESET_INTENT, passwordResetIntent);
            }

            if (registrationIntent != null) {
                intent.putExtra(IntentExtras.REGISTRATION_INTENT, registrationIntent);
            } else {
                intent.putExtra(IntentExtras.REGISTRATION_INTENT,
                        UiUtils.getWebIntent(context.getText(R.string.user__register_default_url)));
            }

            if (privacyPolicyIntent != null) {
                intent.putExtra(IntentExtras.PRIVACY_POLICY_INTENT, privacyPolicyIntent);
            }

            if (helpIntent != null) {
                intent.putExtra(IntentExtras.HELP_INTENT, helpIntent);
            }

            return intent;
        }
    }
}
