/*
 * Shows the consent screen for passive network measurement and records the user's answer. onCreate
 * first makes sure the terms URL is loaded, fetching the version data again when
 * USER_POLICY_MOBILE_URL is empty, and then builds the text, links and buttons. Agree starts
 * measurement through PassiveExposeApi and stores true. Disagree may stop measurement and stores
 * false. Both buttons log two Firebase events first and end with RESULT_OK. Close and back act as
 * disagree until a choice has been stored in SharedPreferencesUtils, and after that they just
 * finish.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.welvador.expose.PassiveExposeApi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.type.VersionType;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.NetworkUtils;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;

public class RbNetVelocitySettingActivity extends RbSimBaseActivity {

    /**
     * Pattern shared by getJPNDate and getTimeStamp: a four-digit year, month and day separated by
     * slashes, then 24-hour time with seconds.
     */
    private static final String FORMATTER = "yyyy/MM/dd HH:mm:ss";
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netvelocity_settings);
        // Firebaseインスタンスを生成する
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // reGetVersion ends in listener.onSuccess on success, on a 401, on failure and when
        // skipped offline, so init runs in every case.
        if (RbApiConstants.API_URL.USER_POLICY_MOBILE_URL == null || "".equals(RbApiConstants.API_URL.USER_POLICY_MOBILE_URL)) {
            RbNetVelocitySettingActivity activity = RbNetVelocitySettingActivity.this;
            reGetVersion(new GetVersionJsonListener() {
                @Override
                public void onSuccess() {
                    activity.init();
                }
            });
        } else {
            init();
        }
    }

    private void init() {
        setContents();
        setLinks();
        setButtons();
    }

    private void setContents() {
        TextView contents = findViewById(R.id.nv_settings_contents);
        // 利用者に向けての説明文
        contents.setText(Html.fromHtml(getString(R.string.nv_offering_provide_location_info_contents)));
    }

    private void setLinks() {
        // 利用規約リンク
        TextView terms = findViewById(R.id.nv_settings_terms);
        // Each URL fills a placeholder in an HTML string resource, and LinkMovementMethod makes
        // the resulting anchors tappable.
        terms.setText(Html.fromHtml(getString(R.string.nv_terms_of_service, RbApiConstants.API_URL.USER_POLICY_MOBILE_URL)));
        terms.setMovementMethod(LinkMovementMethod.getInstance());

        // プライバシーポリシーリンク
        TextView policy = findViewById(R.id.nv_settings_policy);
        policy.setText(Html.fromHtml(getString(R.string.nv_privacy_policy, RbApiConstants.API_URL.PRIVACY_POLICY_MOBILE_URL)));
        policy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setButtons() {
        // ×ボタン
        View closeBtn = findViewById(R.id.nv_settings_close);
        closeBtn.setOnClickListener(v -> clickedClose());

        // 動意するボタン
        View agreeBtn = findViewById(R.id.nv_settings_button_agree);
        // The events are logged before the action, so they are sent even when the measurement call
        // then fails.
        agreeBtn.setOnClickListener(v -> {
            // FireBaseイベントの発火
            fire(getString(R.string.f_nv_agree));
            fireNVClickEvent(true);

            clickedAgree();
        });

        // 動意しないボタン
        View disAgreeBtn = findViewById(R.id.nv_settings_button_disagree);
        disAgreeBtn.setOnClickListener(v -> {
            // FireBaseイベントの発火
            fire(getString(R.string.f_nv_disagree));
            fireNVClickEvent(false);

            clickedDisAgree();
        });
    }

    private void clickedAgree() {
        try {
            // パッシブ計測開始
            PassiveExposeApi.init().startPassive(getApplicationContext());
        } catch (Exception e) {
            // If starting measurement throws, the alert's OK still ends the screen with RESULT_OK,
            // but the agreement is not stored.
            showAlertDialog(getString(R.string.alert_title_NV_err), getString(R.string.alert_msg_NV_err),
                    (dialog, which) -> {
                setResult(RESULT_OK);
                finish();
            });
            e.printStackTrace();
            return;
        }
        SharedPreferencesUtils.setNetVelocityAgreement(getApplicationContext(), true);
        setResult(RESULT_OK);
        finish();
    }

    private void clickedDisAgree() {
        // This local holds the isAlreadyCheckedNetVelocityAgreement flag, meaning a choice has
        // already been stored.
        boolean isTransitionFromLoginHome = SharedPreferencesUtils.isAlreadyCheckedNetVelocityAgreement(getApplicationContext());
        boolean isAlreadyAgreed = SharedPreferencesUtils.isNetVelocityGotAgreed(getApplicationContext());

        // Stop is skipped only when a choice is stored and it was a refusal. Not checked leads to
        // stop; checked and agreed leads to stop; checked and not agreed skips the stop.
        if (!isTransitionFromLoginHome || isAlreadyAgreed) {
            try {
                // パッシブ計測停止
                PassiveExposeApi.init().stopPassive(getApplicationContext());
            } catch (Exception e) {
                // As with agree, a failed stop finishes with RESULT_OK without storing false.
                showAlertDialog(getString(R.string.alert_title_NV_err), getString(R.string.alert_msg_NV_err),
                        (dialog, which) -> {
                    setResult(RESULT_OK);
                    finish();
                });
                e.printStackTrace();
                return;
            }
        }
        SharedPreferencesUtils.setNetVelocityAgreement(getApplicationContext(), false);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Before any choice is stored, closing counts as a refusal. After that it finishes without
     * setResult, so the caller receives RESULT_CANCELED.
     */
    private void clickedClose() {
        boolean isTransitionFromLoginHome = SharedPreferencesUtils.isAlreadyCheckedNetVelocityAgreement(getApplicationContext());
        if (!isTransitionFromLoginHome) {
            clickedDisAgree();
        } else {
            finish();
        }
    }

    private void reGetVersion(RbSimBaseActivity.GetVersionJsonListener listener) {
        // When offline, the listener runs at once, with no dialog and no request.
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            LogCat.out("RbNetVelocitySettingActivity", "Version 通信不可");
            listener.onSuccess();
            return;
        }
        showProgress();
        // All three outcomes close the dialog and continue the same way.
        versionRequest(new RbSimBaseActivity.VersionRequestListener() {
            @Override
            public void onSuccess(VersionType response) {
                LogCat.out("RbNetVelocitySettingActivity", "Version再取得完了");
                dismissProgress();
                listener.onSuccess();
            }

            @Override
            public void onUnAuthorizedError() {
                LogCat.out("RbNetVelocitySettingActivity", "Version Responseエラー（401）");
                dismissProgress();
                listener.onSuccess();
            }

            @Override
            public void onFailed() {
                LogCat.out("RbLoginActivity", "Version Responseエラー（OTHER）");
                dismissProgress();
                listener.onSuccess();
            }
        });
    }

    private void showProgress() {
        // This guard stops a second dialog from stacking over one that is already showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(FontSizeFixed.fontSizeFixed(this,
                this.getResources().getString(R.string.dialog_message_login), 14));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 戻るボタン動作
     */
    @Override
    public void onBackPressed() {
        // Back closes the screen as × does; clickedClose sets the result and finishes.
        clickedClose();
    }

    /**
     * Firebaseイベントを発火させる
     */
    private void fire(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        // Logs a generic select_content event with the resource string as the item ID.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * Logs one custom event whose name and parameter keys come from string resources. It carries
     * the status word, the Firebase Instance ID and the Tokyo-time timestamp.
     */
    private void fireNVClickEvent(boolean isAgreed) {
        // 「同意ステータス」送信
        String status = getAgreementStatus(isAgreed);
        // 「device_id_2」送信（Firebase Instance ID）
        String deviceId = getDeviceId_2();
        // 「timestamp」送信
        String timestamp = getTimeStamp();
        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.f_nv_event_type), status);
        bundle.putString(getString(R.string.f_nv_device_id), deviceId);
        bundle.putString(getString(R.string.f_nv_timestamp), timestamp);
        mFirebaseAnalytics.logEvent(getString(R.string.f_nv_offering), bundle);
    }

    /**
     * デバイスID取得
     */
    private String getDeviceId_2() {
        return FirebaseInstanceId.getInstance().getId();
    }

    /**
     * タイムスタンプ時刻抽出 {1} 提供同意または {2} 提供同意拒否の日時
     */
    private String getTimeStamp() {
        // The Date from getJPNDate reads Tokyo wall-clock time in the device zone, so formatting
        // it here with the default zone prints Tokyo time.
        Date date = getJPNDate();
        SimpleDateFormat sdf = new SimpleDateFormat(FORMATTER, Locale.ENGLISH);
        return sdf.format(date);
    }

    /**
     * Formats the current time in Asia/Tokyo and parses the text back in the device zone. On a
     * device set to UTC with its clock at 03:00, Tokyo reads 12:00, the parse yields 12:00 UTC,
     * and getTimeStamp prints 12:00. On a parse error the plain current time is returned, which
     * prints device-local time.
     */
    private Date getJPNDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMATTER, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        String strJst = dateFormat.format(new Date());
        dateFormat.setTimeZone(TimeZone.getDefault());
        try {
            return dateFormat.parse(strJst);
        } catch (ParseException e) {
            return new Date();
        }
    }

    private void showAlertDialog(String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(FontSizeFixed.fontSizeFixed(this,
                title, 14));
        builder.setMessage(FontSizeFixed.fontSizeFixed(this,
                message, 14));

        // The caller's listener runs on OK; setCancelable(false) means back and outside taps do
        // not close the dialog.
        builder.setPositiveButton(getString(R.string.dialog_select_ok), listener);


        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14));
        dialog.show();
    }

    /**
     * 同意ステータス抽出 {1} 提供同意または {2} 提供同意拒否
     */
    private String getAgreementStatus(boolean isAgreed) {
        return isAgreed ? "agree" : "disagree";
    }
}
