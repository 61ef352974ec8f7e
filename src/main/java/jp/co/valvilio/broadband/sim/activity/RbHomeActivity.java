package jp.co.valvilio.broadband.sim.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvilio.tech.mobile.push.PushManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants.API_URL;
import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.fcm.FirebaseRegistrationIntentService;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;
import jp.co.valvilio.broadband.sim.fragment.RbContractualFragment;
import jp.co.valvilio.broadband.sim.fragment.RbCopyrightFragment;
import jp.co.valvilio.broadband.sim.fragment.RbHomeFragment;
import jp.co.valvilio.broadband.sim.fragment.RbStartGuideFragment;
import jp.co.valvilio.broadband.sim.fragment.RbWifispotFragment;
import jp.co.valvilio.broadband.sim.request.ChargeRequest;
import jp.co.valvilio.broadband.sim.request.IIJ_BucketUseOffRequest;
import jp.co.valvilio.broadband.sim.request.IIJ_BucketUseOnRequest;
import jp.co.valvilio.broadband.sim.request.IIJ_GetCouponStopStatusRequest;
import jp.co.valvilio.broadband.sim.request.IIJ_GetUserInfoRequest;
import jp.co.valvilio.broadband.sim.request.IIJ_RechargeHistoryRequest;
import jp.co.valvilio.broadband.sim.request.L2_BucketUseOffRequest;
import jp.co.valvilio.broadband.sim.request.L2_BucketUseOnRequest;
import jp.co.valvilio.broadband.sim.request.L2_GetUserInfoRequest;
import jp.co.valvilio.broadband.sim.request.L2_SimInfoRequest;
import jp.co.valvilio.broadband.sim.request.LogoutRequest;
import jp.co.valvilio.broadband.sim.request.PaymentHistoryRequest;
import jp.co.valvilio.broadband.sim.request.RefreshRequest;
import jp.co.valvilio.broadband.sim.request.SetPointUsageTypeRequest;
import jp.co.valvilio.broadband.sim.request.SimpleGetPointRequest;
import jp.co.valvilio.broadband.sim.type.IIJGetUserInfo_ValidCouponsType;
import jp.co.valvilio.broadband.sim.type.IIJRechargeHistoryType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_CreditsType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_ShareCreditsType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_UserServicesType;
import jp.co.valvilio.broadband.sim.type.L2GetUserInfo_UserStatusType;
import jp.co.valvilio.broadband.sim.type.PaymentHistoryType;
import jp.co.valvilio.broadband.sim.type.PointUsageTypeEnum;
import jp.co.valvilio.broadband.sim.type.RankPaymentLimitType;
import jp.co.valvilio.broadband.sim.type.RankType;
import jp.co.valvilio.broadband.sim.type.VersionType;
import jp.co.valvilio.broadband.sim.util.ChUnit;
import jp.co.valvilio.broadband.sim.util.PaytypeSettingDialog;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;
import jp.co.valvilio.broadband.sim.util.RbEvaluationDialog;
import jp.co.valvilio.broadband.sim.util.RbEvaluationManagement;
import jp.co.valvilio.broadband.sim.util.RbPushConfirmationDialog;
import jp.co.valvilio.broadband.sim.util.RbUpdateCheckTask;
import jp.co.valvilio.broadband.sim.util.RewardActionWrapper;
import jp.co.valvilio.broadband.sim.util.SharedPreferencesUtils;
import jp.co.valvilio.broadband.sim.view.CustomKousokuButton;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;

/**
 * ホーム画面. ホームフラグメントを表示し、"update_check"が指定されていればアップデートを確認する.
 * 初回ログインではプッシュ通知の確認ダイアログを出す. API URLが未取得ならVersionを取得してから読み込む.
 * 残データ量と高速通信の切替を表示し、チャージ・ポイント・請求・契約内容・ログアウトを行う.
 * ブランド"3"はIIJ、それ以外はL2のAPIを使う.
 */
public class RbHomeActivity extends RbSimBaseActivity implements RbHomeFragment.RbHomeFragmentListener,
        PaytypeSettingDialog.PaytypeSettingDialogListener {

    private RbHomeFragment mHomeFragment;
    private boolean mIIJ;
    private String mPhoneNumber = "";
    private List<String> mOptionCodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_rb);

        mHomeFragment = new RbHomeFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, mHomeFragment).commit();

        DrawerLayout drawer = findViewById(R.id.home_drawer);
        findViewById(R.id.action_bar_menu).setVisibility(View.VISIBLE);
        findViewById(R.id.action_bar_menu).setOnClickListener(v -> drawer.openDrawer(Gravity.START));
        findViewById(R.id.drawer_apn).setOnClickListener(v -> {
            drawer.closeDrawers();
            setIntentFromActivity();
            startActivity(new Intent(this, RbApnActivity.class)
                    .putExtra("brand_select", mIIJ ? RbApnFragment.Bland.IIJ : RbApnFragment.Bland.L2));
        });
        findViewById(R.id.drawer_wifi).setOnClickListener(v -> {
            drawer.closeDrawers();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new RbWifispotFragment()).addToBackStack(null).commit();
        });
        findViewById(R.id.drawer_start_guide).setOnClickListener(v -> {
            drawer.closeDrawers();
            RbStartGuideFragment.newInstance().show(getSupportFragmentManager(), RbStartGuideFragment.class.getSimpleName());
        });
        findViewById(R.id.drawer_copyright).setOnClickListener(v -> {
            drawer.closeDrawers();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new RbCopyrightFragment()).addToBackStack(null).commit();
        });
        findViewById(R.id.drawer_logout).setOnClickListener(v -> {
            drawer.closeDrawers();
            logout();
        });
        findViewById(R.id.action_bar_reward).setOnClickListener(v -> {
            RewardActionWrapper.checkPortal();
            setIntentFromActivity();
            startActivity(new Intent(this, RakutenRewardSDKActivity.class));
        });
        CompoundButton pushSwitch = findViewById(R.id.push_switch);
        pushSwitch.setChecked(SharedPreferencesUtils.getNowPushStatus(this));
        pushSwitch.setOnCheckedChangeListener((button, on) -> switchPush(on));

        if (getIntent().getBooleanExtra("update_check", false)) {
            new RbUpdateCheckTask(this, this).execute();
        }
        if (SharedPreferencesUtils.isFirstLogin(this) && pushSwitch.isChecked()) {
            SharedPreferencesUtils.saveLogin(this); // 受信設定が既にONなら確認することはない
        } else if (SharedPreferencesUtils.isFirstLogin(this)) {
            new RbPushConfirmationDialog().show(getSupportFragmentManager(), RbPushConfirmationDialog.class.getSimpleName());
        }
        if (API_URL.REFRESH_URL != null) {
            loadHome();
            return;
        }
        // 新しいプロセスではAPI URLが未取得のため、Versionの取得後に読み込む（失敗時のエラーはloadHomeが表示する）
        versionRequest(new VersionRequestListener() {
            @Override
            public void onSuccess(VersionType type) {
                loadHome();
            }

            @Override
            public void onFailed() {
                loadHome();
            }

            @Override
            public void onUnAuthorizedError() {
                loadHome();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // アプリ評価ダイアログ（チュートリアルと同じ判定）
        if (RbApplication.evaluationFlag && RbEvaluationManagement.getInstance()
                .checkEvaluationDialog(getApplicationContext())) {
            RbApplication.evaluationFlag = false;
            new RbEvaluationDialog().showDialog(this);
        }
    }

    /**
     * プッシュ通知の受信設定. ONはFCMトークンをプッシュサーバに登録し、OFFは登録を解除する.
     * 確認ダイアログの「受け取る」から来た場合は、初回ログインの確認を済みにする.
     */
    private void switchPush(boolean on) {
        if (RbApplication.notifyPushSettingFlag) {
            RbApplication.notifyPushSettingFlag = false;
            SharedPreferencesUtils.saveLogin(this);
        }
        if (on) {
            startService(new Intent(this, FirebaseRegistrationIntentService.class));
        } else {
            PushManager.instance().unregister(null,
                    () -> SharedPreferencesUtils.saveNowPushStatus(getApplicationContext(), false), null);
        }
    }

    /**
     * ログイントークンが切れていればリフレッシュトークンで更新してから利用状況を取得する.
     * 両方切れていればログイン画面へ.
     */
    private void loadHome() {
        RbAuthInfoManagement rbAuth = RbAuthInfoManagement.getInstance();
        mIIJ = "3".equals(rbAuth.loadbrand(this));
        if (rbAuth.checkLoginToken(this)) {
            loadUserInfo();
        } else if (rbAuth.checkRefreshToken(this)) {
            addRequest(new RefreshRequest(API_URL.REFRESH_URL, response -> {
                rbAuth.saveLoginToken(response.login_tkn, response.login_tkn_expire, this);
                loadUserInfo();
            }, this::onRequestError));
        } else {
            execLoginActivity();
        }
    }

    private void loadUserInfo() {
        if (mIIJ) {
            addRequest(new IIJ_GetUserInfoRequest(API_URL.IIJ_GET_USER_INFO_URL, info -> {
                long left = 0;
                if (info.validCoupons != null) {
                    for (IIJGetUserInfo_ValidCouponsType coupon : info.validCoupons) {
                        left += coupon.coupon;
                    }
                }
                showUsage(left, info.planCode, info.serverDateTime);
            }, this::onRequestError));
            addRequest(new IIJ_GetCouponStopStatusRequest(API_URL.IIJ_GET_BUCKET_USE_STATUS_URL,
                    status -> setKousoku(status.couponStopStatus == 0), this::onRequestError));
            return;
        }
        addRequest(new L2_SimInfoRequest(API_URL.L2_SIM_INFO_URL, sim -> {
            mPhoneNumber = sim.phone_number;
            addRequest(new L2_GetUserInfoRequest(API_URL.L2_GET_USER_INFO_URL, info -> {
                L2GetUserInfo_UserStatusType status = info.userStatus;
                long left = 0;
                for (L2GetUserInfo_UserServicesType service : status.userServicesArray) {
                    for (L2GetUserInfo_CreditsType credits : service.creditsArray) {
                        left += credits.amount;
                    }
                }
                if (status.shareService != null) {
                    for (L2GetUserInfo_ShareCreditsType credits : status.shareService.creditsArray) {
                        left += credits.amount;
                    }
                }
                mOptionCodes = status.optionCodeArray;
                setKousoku(status.bucketUseStatus == 1);
                showUsage(left, status.planCode, status.serverDateTime);
            }, this::onRequestError));
        }, this::onRequestError));
    }

    /** 残データ量（バイト）の表示と契約内容の更新. */
    private void showUsage(long leftBytes, String planCode, String serverDateTime) {
        mHomeFragment.cancelRefreshing();
        ((TextView) findViewById(R.id.home_phone_number)).setText(mPhoneNumber);
        ((TextView) findViewById(R.id.home_remaining_data)).setText(ChUnit.get(leftBytes / 1024));
        RbApplication.contractual = Arrays.asList(
                getString(R.string.contractual_plan, planCode),
                getString(R.string.contractual_phone_number, mPhoneNumber),
                getString(R.string.contractual_mvno_id, RbAuthInfoManagement.getInstance().loadMvnoId(this)),
                getString(R.string.contractual_date, serverDateTime));
    }

    private void setKousoku(boolean on) {
        CustomKousokuButton button = findViewById(R.id.home_kousoku_button);
        button.setEnabled(true, on);
        button.setTag(on);
        button.setOnClickListener(v -> switchKousoku());
    }

    /** 高速通信のON/OFFを切り替える. */
    private void switchKousoku() {
        View button = findViewById(R.id.home_kousoku_button);
        if (!(button.getTag() instanceof Boolean)) {
            return;
        }
        boolean on = (Boolean) button.getTag();
        button.setEnabled(false);
        if (mIIJ) {
            if (on) {
                addRequest(new IIJ_BucketUseOffRequest(API_URL.IIJ_BUCKET_USE_OFF_URL, r -> loadUserInfo(), this::onRequestError));
            } else {
                addRequest(new IIJ_BucketUseOnRequest(API_URL.IIJ_BUCKET_USE_ON_URL, r -> loadUserInfo(), this::onRequestError));
            }
        } else if (on) {
            addRequest(new L2_BucketUseOffRequest(API_URL.L2_BUCKET_USE_OFF_URL,
                    r -> setKousoku("1".equals(r.bucket_use_status)), this::onRequestError));
        } else {
            addRequest(new L2_BucketUseOnRequest(API_URL.L2_BUCKET_USE_ON_URL,
                    r -> setKousoku("1".equals(r.bucket_use_status)), this::onRequestError));
        }
    }

    @Override
    public void onClickCharge() {
        // 前回のチャージから5分間は受け付けない
        if (!SharedPreferencesUtils.requireCharge(this)) {
            showMessage(getString(R.string.home_charge_wait));
            return;
        }
        if (mOptionCodes == null || mOptionCodes.isEmpty()) {
            showMessage(getString(R.string.home_charge_none));
            return;
        }
        String[] codes = mOptionCodes.toArray(new String[0]);
        new AlertDialog.Builder(this).setTitle(R.string.home_charge_title).setItems(codes, (dialog, which) ->
                addRequest(new ChargeRequest(API_URL.CHARGE_BUCKET_URL, codes[which], response -> {
                    if (response.success) {
                        SharedPreferencesUtils.saveDataChargeDateTime(this);
                        showMessage(getString(R.string.home_charge_done));
                        loadUserInfo();
                    } else {
                        showMessage(response.message);
                    }
                }, this::onRequestError))).show();
    }

    /** 保有ポイントとポイント払い設定の表示. */
    @Override
    public void onClickMember() {
        String loginToken = RbAuthInfoManagement.getInstance().loadLoginToken(this);
        addRequest(SimpleGetPointRequest.getRequestInstance(API_URL.SIMPLEGET_POINT_URL, json -> {
            RbApplication.member_rank = RankType.valueOf(Integer.parseInt(json.optString("rank", "0")));
            RbApplication.rank_payment_limits = new Gson().fromJson(String.valueOf(json.optJSONArray("rank_payment_limits")),
                    new TypeToken<List<RankPaymentLimitType>>() {}.getType());
            PointUsageTypeEnum usage = PointUsageTypeEnum.getPointUsageType(json.optString("point_usage_type"));
            int amount = json.optInt("monthly_usage_amount");
            new AlertDialog.Builder(this).setTitle(R.string.home_footer_member)
                    .setMessage(getString(R.string.home_point_balance, json.optInt("point")))
                    .setPositiveButton(R.string.home_point_paytype_setting, (dialog, which) ->
                            PaytypeSettingDialog.newInstance(usage, amount).show(getSupportFragmentManager(), "paytype"))
                    .setNegativeButton(R.string.dialog_select_close, null).show();
        }, this::onRequestError, loginToken));
    }

    @Override
    public void onChangePointPayType(PointUsageTypeEnum pointPayType, int usePoint) {
        if (!SharedPreferencesUtils.requireChangePointUsage(this)) {
            showMessage(getString(R.string.home_point_wait));
            return;
        }
        addRequest(SetPointUsageTypeRequest.getRequestInstance(API_URL.POINT_USAGE, pointPayType, usePoint, response -> {
            SharedPreferencesUtils.saveChangePointUsageDateTime(this);
            showMessage(getString(R.string.home_point_changed));
        }, this::onRequestError));
    }

    /** ご請求: L2は月毎の請求額、IIJはチャージ履歴. */
    @Override
    public void onClickBill() {
        if (mIIJ) {
            addRequest(new IIJ_RechargeHistoryRequest(API_URL.IIJ_GET_RECHARGE_HISTORY_URL, history -> {
                List<String> lines = new ArrayList<>();
                for (IIJRechargeHistoryType h : history) {
                    lines.add(h.rechargeDate + " " + h.planName + " " + ChUnit.get(h.rechargeAmount / 1024));
                }
                showHistory(lines);
            }, this::onRequestError));
        } else {
            addRequest(new PaymentHistoryRequest(API_URL.PAYMENT_HISTORY_URL, history -> {
                List<String> lines = new ArrayList<>();
                for (PaymentHistoryType h : history) {
                    lines.add(getString(R.string.home_bill_line, h.paidMonth, h.totalAmount, h.superPointAmount));
                }
                showHistory(lines);
            }, this::onRequestError));
        }
    }

    private void showHistory(List<String> lines) {
        new AlertDialog.Builder(this).setTitle(R.string.home_footer_bill)
                .setItems(lines.toArray(new String[0]), null)
                .setPositiveButton(R.string.dialog_select_close, null).show();
    }

    @Override
    public void onClickContract() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RbContractualFragment()).addToBackStack(null).commit();
    }

    @Override
    public void onClickFaq(String budgeCount) {
        setIntentFromActivity();
        Intent intent = new Intent(this, RbWebViewActivity.class);
        intent.putExtra("url", API_URL.FAQ_URL);
        intent.putExtra("subTitle", getString(R.string.home_footer_faq));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        loadHome();
    }

    @Override
    public void onSwipeRefresh() {
        loadHome();
    }

    /** サーバのトークンを破棄し、端末のログイン情報を消してログイン画面へ. */
    private void logout() {
        addRequest(new LogoutRequest(API_URL.LOGOUT_URL, response -> finishLogout(), error -> finishLogout()));
    }

    private void finishLogout() {
        RbAuthInfoManagement.getInstance().deleteAllInfo(this);
        SharedPreferencesUtils.saveLogout(this);
        rewardLogout();
        execLoginActivity();
    }

    private void execLoginActivity() {
        setIntentFromActivity();
        Intent intent = new Intent(this, RbLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void onRequestError(VolleyError error) {
        mHomeFragment.cancelRefreshing();
        findViewById(R.id.home_kousoku_button).setEnabled(true);
        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title_expire).setMessage(R.string.alert_msg_expire)
                    .setPositiveButton(R.string.dialog_select_ok, (dialog, which) -> execLoginActivity())
                    .setCancelable(false).show();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.alert_title_network).setMessage(R.string.alert_msg_network)
                    .setPositiveButton(R.string.dialog_select_ok, null).show();
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.dialog_select_ok, null).show();
    }
}
