/*
 * Lets the user enter and store a Wi-Fi account and password and switch automatic Wi-Fi connection
 * on or off, with all values kept through SharedPreferencesUtils. onCreate sets up the toolbar, an
 * external help link and the save button, then fills the fields from stored values and binds the
 * checkbox. The password is encrypted with RbEncryptor before it is saved and decrypted before it
 * is shown, while the account text is handed over without encryption here. Failures in either
 * direction are swallowed, so the saved or shown password ends up as an empty string.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.security.GeneralSecurityException;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.util.RbEncryptor;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

/**
 * ネットワーク設定アクティビティクラス.
 */
public class RbRakutenConfigActivity extends RbSimBaseActivity {
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * アクティビティ生成.
     *
     * @param savedInstanceState インスタンスステート
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rakutenconfig);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RbRakutenConfigActivity.this);
        setActionBar();
        setLink();
        setSaveButton();
        showAccountPass();
        setCheckBox();
    }

    /**
     * アクションバーの定義.
     * タイトル、戻るボタンを表示します。
     */
    private void setActionBar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolBar);
        ActionBar actionBar = getSupportActionBar();
        // Passing DISPLAY_SHOW_CUSTOM as both the option and the mask turns on only the
        // custom-view bit and leaves the other display bits alone; the calls that follow hide the
        // title and the home/up arrow, so only the actionbar_rb layout is shown.
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM
        );
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_rb);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        ((TextView) findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_rakuten);
        // The layout's return item is hidden by default and is made visible here; tapping it
        // finishes this activity and goes back to whatever started it.
        findViewById(R.id.action_bar_sub_item_return).setVisibility(View.VISIBLE);

        findViewById(R.id.action_bar_sub_item_return).setOnClickListener(v -> finish());
    }

    /**
     * リンク処理.
     * 『楽天モバイルで無線LANを使う』リンクの処理を設定します。
     */
    private void setLink() {
        // 楽天モバイルで無線LANを使うリンク
        findViewById(R.id.rakutenconfig3).setOnClickListener(v -> {
            // The page opens in whichever app handles ACTION_VIEW for this URI, usually a browser.
            Uri uri = Uri.parse("http://mobile.valvilio.co.jp/fee/option/wifi/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
    }

    /**
     * 保存ボタン処理定義.
     * 入力されたアカウント情報とパスワードを保存します.
     */
    private void setSaveButton() {
        // 保存処理
        findViewById(R.id.rakutenconfig_save).setOnClickListener(v -> {
            // Only the text is used. The cast assumes the Editable returned by getText() is a
            // SpannableStringBuilder.
            SpannableStringBuilder editAccount = (SpannableStringBuilder) ((EditText) findViewById(R.id.connectaccount)).getText();
            // No validation is done: an empty field saves an empty account string.
            SharedPreferencesUtils.saveWifiAccount(getApplicationContext(), editAccount.toString());

            SpannableStringBuilder editPass = (SpannableStringBuilder) ((EditText) findViewById(R.id.connectpass)).getText();
            // The password starts out empty, so a failed encryption saves an empty password and
            // overwrites any earlier value.
            String enc = "";
            try {
                // getBytes() uses the platform default charset, which is UTF-8 on Android. The
                // ciphertext string that encrypt returns is what gets stored.
                enc = new RbEncryptor().encrypt(editPass.toString().getBytes());
            } catch (GeneralSecurityException e) {
                // 暗号化失敗時は何もしない
            }

            SharedPreferencesUtils.saveWifiPass(getApplicationContext(), enc);
            // The confirmation is shown after both values have been handed to
            // SharedPreferencesUtils.
            displayToast(R.string.save_completion);
        });
    }

    /**
     * アカウント、パスワードの表示.
     * 保存されたアカウント情報とパスワードを画面に表示します.
     */
    private void showAccountPass() {
        // アカウントの表示
        ((EditText) findViewById(R.id.connectaccount)).setText(
                SharedPreferencesUtils.getWifiAccount(getApplicationContext()), TextView.BufferType.NORMAL);

        // パスワードの復号
        String test = "";
        // Every Exception is caught here, not only GeneralSecurityException, so any failure while
        // reading or decrypting the stored value leaves the password field empty.
        try {
            test = new RbEncryptor().decrypt(SharedPreferencesUtils.getWifiPass(getApplicationContext()));
        } catch (Exception e) {
            // 復号失敗時は何もしない
        }
        ((EditText) findViewById(R.id.connectpass)).setText(test, TextView.BufferType.NORMAL);
    }

    /**
     * Wi-Fi自動接続まわりの処理.
     * Wi-Fi自動接続チェックボックスの処理を定義します.
     */
    private void setCheckBox() {
        CheckBox autorakutencheck = (CheckBox) findViewById(R.id.autorakutencheck);
        // The click listener reads the state after the toggle, so isCheck is the new value. It is
        // attached before setChecked below, but setChecked does not fire click listeners, so
        // restoring the saved state shows no toast.
        autorakutencheck.setOnClickListener((view -> {
            boolean isCheck = ((CheckBox) view).isChecked();
            SharedPreferencesUtils.saveAutoWifiStatus(getApplicationContext(), isCheck);
            displayToast(isCheck ? R.string.autoconnect_on : R.string.autoconnect_off);
        }));
        autorakutencheck.setChecked(SharedPreferencesUtils.isAutoWifiOn(getApplicationContext()));
    }

    /**
     * Toastの表示.
     * 渡されたリソースIDからトーストで表示します.
     *
     * @param resource トースト表示を行うリソースID
     */
    private void displayToast(int resource) {
        // resource is a string resource ID, passed straight to makeText and shown with
        // LENGTH_LONG.
        Toast.makeText(this, resource, Toast.LENGTH_LONG).show();
    }
}
