package jp.co.valvilio.sdtd.user.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.co.valvilio.sdtd.user.LoginManager;
import jp.co.valvilio.sdtd.user.R;
import jp.co.valvilio.sdtd.user.internal.Utils;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * Base of the login screens: the main view under a progress bar, login calls that report back to
 * onAuthSuccess / onAuthError, and the SDK's local event broadcasts. A successful login finishes
 * the screen with RESULT_OK; an error is shown as a message.
 */
public abstract class BaseLoginActivity extends AppCompatActivity implements LoginHelper.AuthCallback<Void> {

    protected View progressBar;

    /**
     * Shows layoutRes as the screen's main view, inflated through user__base_activity's stub.
     */
    protected void setMainView(int layoutRes) {
        setContentView(R.layout.user__base_activity);
        progressBar = findViewById(R.id.progress_bar);

        ViewStub viewStub = findViewById(R.id.user__main_view_stub);
        viewStub.setLayoutResource(layoutRes);
        viewStub.inflate();
    }

    /**
     * Shows the progress bar, described by the text of messageRes.
     */
    protected void showProgress(int messageRes) {
        progressBar.setContentDescription(getText(messageRes));
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void login(String userId, String password) {
        showProgress(R.string.user__progress_general);
        LoginHelper.login(userId, password, this);
    }

    protected void ssoLogin(String userId) {
        login(userId, null);
    }

    protected void sendLocalBroadcast(String action) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(action));
    }

    /**
     * Finishes with RESULT_CANCELED when no user is signed in.
     */
    protected void cancelIfNotLoggedIn() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    protected void showMessage(String message) {
        Utils.showError(this, message);
    }

    @Override
    public void onAuthSuccess(Void response) {
        hideProgress();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onAuthError(Exception error) {
        hideProgress();
        if (!LoginHelper.resolveError(this, error)) {
            showMessage(LoginHelper.toLocalizedMessage(this, error));
        }
    }
}
