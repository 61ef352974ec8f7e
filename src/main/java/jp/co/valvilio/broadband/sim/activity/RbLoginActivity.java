package jp.co.valvilio.broadband.sim.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.application.AppConfig;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;
import jp.co.valvilio.broadband.sim.fragment.RbLoginSelectFragment;
import jp.co.valvilio.broadband.sim.fragment.RbTelNoLoginFragment;
import jp.co.valvilio.broadband.sim.request.AuthRequest;
import jp.co.valvilio.broadband.sim.type.AuthType;
import jp.co.valvilio.broadband.sim.type.VersionType;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;
import jp.co.valvilio.broadband.sim.util.RbUpdateCheckTask;
import jp.co.valvilio.broadband.sim.util.RewardLoginTask;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;
import jp.co.valvilio.sdtd.user.auth.AuthResponse;
import jp.co.valvilio.sdtd.user.ui.SsoLoginActivity;
import jp.co.valvilio.sdtd.user.util.LoginHelper;

/**
 * ログイン画面. ログイン方法の選択（かんたんログイン／電話番号ログイン）とID・パスワードでのログインを行う.
 * かんたんログインは楽天IDでログインし、そのトークンで電話番号選択画面へ進む.
 */
public class RbLoginActivity extends RbSimBaseActivity implements
        RbLoginSelectFragment.RbLoginSelectFragmentListener, RbTelNoLoginFragment.RbTelNoLoginFragmentListener {

    private static final int REQUEST_EASY_LOGIN = 1;
    /** かんたんログインで取得するトークンのスコープ */
    private static final String EASY_LOGIN_SCOPE = "broadband_sim";

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_rb);
        ((TextView) findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_login);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RbLoginSelectFragment()).commit();

        // API URLの取得（成否はログイン時に判定する）
        versionRequest(new VersionRequestListener() {
            @Override
            public void onSuccess(VersionType type) {
                LogCat.out("RbLoginActivity", "Version取得完了");
            }

            @Override
            public void onFailed() {
                LogCat.out("RbLoginActivity", "Version Responseエラー（OTHER）");
            }

            @Override
            public void onUnAuthorizedError() {
                LogCat.out("RbLoginActivity", "Version Responseエラー（401）");
            }
        });
        if (getIntent().getBooleanExtra("update_check", false)) {
            new RbUpdateCheckTask(this, this).execute();
        }
    }

    @Override
    public void onClickEasyLogin() {
        startActivityForResult(new SsoLoginActivity.Builder(this).build(), REQUEST_EASY_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_EASY_LOGIN || resultCode != RESULT_OK) {
            return;
        }
        // ログインSDKのユーザーでリワードにサインインする
        new RewardLoginTask().execute();
        LoginHelper.authRequest(EASY_LOGIN_SCOPE, LoginHelper.<AuthResponse<String>>authCallback(response -> {
            AppConfig.INSTANCE.setToken(response.getResult());
            SharedPreferencesUtils.saveLoginType(this, true);
            setIntentFromActivity();
            startActivity(new Intent(this, RbLoginListActivity.class));
            finish();
        }, error -> showAlertDialog(getString(R.string.alert_title_auth),
                LoginHelper.toLocalizedMessage(this, error))));
    }

    @Override
    public void onClickTelNoLink() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RbTelNoLoginFragment()).addToBackStack(null).commit();
    }

    @Override
    public void onClickApnLink() {
        setIntentFromActivity();
        startActivity(new Intent(this, RbApnActivity.class).putExtra("brand_select", RbApnFragment.Bland.Normal));
    }

    @Override
    public void onClickResetIdPass() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RbApiConstants.API_URL.ANDROID_ID_PASSWORD_URL)));
    }

    /**
     * ID・パスワードで認証し、トークンを保存してホーム画面へ進む.
     */
    @Override
    public void onClickTelNoLoginButton(String userId, String password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(FontSizeFixed.fontSizeFixed(this, getString(R.string.dialog_message_login), 14));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String hsd = Hmac.getSha256("usr=" + userId + "&pwd=" + password + "HS_KEY_PLACEHOLDER");
        addRequest(new AuthRequest(RbApiConstants.API_URL.AUTH_URL, userId, password, hsd, response -> {
            progressDialog.dismiss();
            if (!"1".equals(response.brand) && !"3".equals(response.brand)) {
                showAlertDialog(getString(R.string.alert_title_auth), getString(R.string.alert_msg_brand));
                return;
            }
            saveAuthInfo(response);
            SharedPreferencesUtils.saveLoginId(this, userId);
            SharedPreferencesUtils.saveLoginPassword(this, password);
            SharedPreferencesUtils.saveLoginType(this, false);
            setIntentFromActivity();
            Intent home = new Intent(this, RbHomeActivity.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
            finish();
        }, error -> {
            progressDialog.dismiss();
            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                showAlertDialog(getString(R.string.alert_title_auth), getString(R.string.alert_msg_auth));
            } else {
                showAlertDialog(getString(R.string.alert_title_network), getString(R.string.alert_msg_network));
            }
        }));
    }

    private void saveAuthInfo(AuthType auth) {
        RbAuthInfoManagement rbAuth = RbAuthInfoManagement.getInstance();
        rbAuth.saveLoginToken(auth.login_tkn, auth.login_tkn_expire, this);
        rbAuth.saveRefreshToken(auth.refresh_tkn, auth.refresh_tkn_expire, this);
        rbAuth.saveSimType(auth.service_type, this);
        rbAuth.savebrand(auth.brand, this);
        rbAuth.saveMvnoId(auth.mvno_id, this);
    }

    @Override
    public void showAlertDialog(String _title, String _message) {
        new AlertDialog.Builder(this)
                .setTitle(FontSizeFixed.fontSizeFixed(this, _title, 14))
                .setMessage(FontSizeFixed.fontSizeFixed(this, _message, 14))
                .setPositiveButton(R.string.dialog_select_ok, null)
                .show();
    }
}
