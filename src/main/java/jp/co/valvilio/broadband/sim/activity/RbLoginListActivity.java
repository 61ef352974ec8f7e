/*
 * Fetches the telno accounts tied to the current login, authenticates one of them and then moves
 * on to the home screen. getTelnoListApi stores the list token and account list in fields. No
 * accounts ends in an alert, a single account is authenticated at once, and several are shown in a
 * list whose taps call callTelnoAuthApi. A successful auth saves the returned tokens and IDs
 * through RbAuthInfoManagement and opens RbHomeActivity. Each failure path shows a non-cancelable
 * alert whose OK button returns to RbLoginActivity. The auth callbacks dismiss whichever dialog
 * the shared progressDialog field holds at that moment.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.adapter.TelnoListAdapter;
import jp.co.valvilio.broadband.sim.request.TelnoAuthRequest;
import jp.co.valvilio.broadband.sim.request.TelnoListRequest;
import jp.co.valvilio.broadband.sim.type.AccountType;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.Hmac;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbAuthInfoManagement;

public class RbLoginListActivity extends RbSimBaseActivity {

    /**
     * Token from the list response. It is sent with the chosen telno in the auth request and is
     * also part of that request's header hash.
     */
    private String telno_tkn;
    private String telno_tkn_expire;
    private String url;
    /**
     * Accounts from the list response; refreshList binds them to the list view, and list taps read
     * from them by position.
     */
    private ArrayList<AccountType> account_list;
    private ListView mListView;
    private TelnoListAdapter mAdapter;
    /**
     * Shared by the initial load and by each list tap; the auth callbacks dismiss the dialog held
     * here.
     */
    private ProgressDialog progressDialog;
    private AlertDialog.Builder alertDialogBuilder;


    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rb_login_list);

        // ツールバーの設定
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM); // このアクティビティにのみカスタムレイアウトを適用
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false); //以下でセットするカスタムビューを表示できるようにセットする
        actionBar.setCustomView(R.layout.actionbar_rb);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        //firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // サブタイトル設定
        ((TextView) findViewById(R.id.action_bar_sub_title)).setText(R.string.title_activity_rb_login_list);
        // アカウント一覧取得
        getTelnoListApi();




        // リストビュー
        mListView = (ListView) findViewById(R.id.login_user_list);
    }

    /**
     * Shows a non-cancelable loading dialog and queues the account list request. In the
     * one-account case the dialog stays up until callTelnoAuthApi's callbacks dismiss it.
     */
    private void getTelnoListApi(){
        // ローディング表示
        progressDialog = new ProgressDialog(RbLoginListActivity.this);
        progressDialog.setMessage(FontSizeFixed.fontSizeFixed(this,
                this.getResources().getString(R.string.dialog_message_login), 14));
        progressDialog.setCancelable(false);
        progressDialog.show();

        url = RbApiConstants.API_URL.TELNO_LIST_URL;

        addRequest(new TelnoListRequest(url,
                response -> {
                    try {
                        telno_tkn = response.telno_tkn;
                        account_list = response.account_list;
                        // With no accounts, an empty title is passed, so moveLoginActivity shows
                        // the message without a title.
                        if (account_list.size() == 0) { // 対象が0件


                            progressDialog.dismiss();

                            moveLoginActivity("",
                                    getApplicationContext().getString(R.string.alert_msg_non_account));

                        } else if (account_list.size() == 1) {// 1件を自動選択
                            // The loading dialog is deliberately left showing here; the auth
                            // response or error handler dismisses it.
                            callTelnoAuthApi(account_list.get(0).telno);
                        } else { // リスト選択
                            refreshList();
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response, such as a null account_list
                        // failing on size(), is reported as a network error.
                        progressDialog.dismiss();
                        moveLoginActivity(getApplicationContext().getString(R.string.alert_title_network),
                                getApplicationContext().getString(R.string.alert_msg_network));
                    }
                }, error -> {
                    // Every request failure gets the same network alert; no status code is checked
                    // on this request.
                    progressDialog.dismiss();
                    moveLoginActivity(getApplicationContext().getString(R.string.alert_title_network),
                            getApplicationContext().getString(R.string.alert_msg_network));
                    LogCat.out("RbLoginCheckActivity", "Subscriber Responseエラー（OTHER）");
                }));
    }

    // ログイン認証を行う
    private void callTelnoAuthApi(String telno) {
        final String telno_tkn = this.telno_tkn;
        // ハッシュ用キー
        String key = "TELNO_AUTH_SALT_PLACEHOLDER";

        // 認証リクエストの作成
        String headerHash = "";
        try {
            // The hash input is "telno_token=<token>&telno=<telno>" followed by the key, with both
            // values URL-encoded as UTF-8, so a telno "a b" goes in as "a+b". If encoding throws,
            // headerHash stays empty and the request is still sent.
            headerHash = Hmac.getSha256(
                    "telno_token=" + URLEncoder.encode(telno_tkn, "UTF-8") + "&telno=" + URLEncoder.encode(telno, "UTF-8") +
                            key
            );
        } catch (UnsupportedEncodingException e) {
        }

        // ログイン認証リクエスト
        String url = RbApiConstants.API_URL.TELNO_AUTH_URL;

        addRequest(new TelnoAuthRequest(url,
                telno,
                telno_tkn,
                headerHash,
                response -> {
                    try {
                        // Dismissed first so that each branch below, including the alerts, runs
                        // without the loading dialog on screen.
                        progressDialog.dismiss();
                        /**
                         * レスポンス判定処理
                         * 　1.ブランド判定
                         *      1. 対象ブランド以外の場合はエラー表示のみ
                         *
                         * 　2.有効期限判定
                         *      1. ログイントークン有効期限切れの場合、ログイン画面へ遷移
                         *
                         * 　3.上記にあてはまらない場合
                         *      1. Homeへ遷移
                         *      2. 各種情報を保存
                         *　　　　　　　　　→ログイントークン、ログイントークン有効期限、
                         *      　　　　　→リフレッシュトークン、リフレッシュトークン有効期限、
                         *              　→サービスタイプ、ブランド、MVNOID
                         */

                        final String brand = response.brand;
                        //ログイン周りのエラーは先にチェク
                        if (brand.equals("1") || brand.equals("3")) {

                        } else {
                            // Only brand "1" or "3" passes. Any other value shows an alert whose
                            // OK leads back to login, and nothing is saved. A null brand throws
                            // and is caught below as a network error.
                            showAlertDialog(getApplicationContext().getString(R.string.alert_title_auth),
                                    getApplicationContext().getString(R.string.alert_msg_brand));
                            return;
                        }

                        // login_tkn_expire is read as epoch seconds to match currentTime. With an
                        // expiry of 1000 and a current time of 1001 the token counts as expired;
                        // at exactly 1000 it is still accepted, because the test is strict.
                        Long loginTokenExpire = Long.valueOf(response.login_tkn_expire);
                        long currentTime = System.currentTimeMillis() / 1000;
                        if (loginTokenExpire < currentTime) {
                            moveLoginActivity(getApplicationContext().getString(R.string.alert_title_time),
                                    getApplicationContext().getString(R.string.alert_msg_time));
                            return;
                        } else {
                            // All five values are saved before execHomeActivity finishes this
                            // screen.
                            setIntentFromActivity();
                            RbAuthInfoManagement.getInstance().saveLoginToken(response.login_tkn, response.login_tkn_expire, this);
                            RbAuthInfoManagement.getInstance().saveRefreshToken(response.refresh_tkn, response.refresh_tkn_expire, this);
                            RbAuthInfoManagement.getInstance().saveSimType(response.service_type, this);
                            RbAuthInfoManagement.getInstance().savebrand(response.brand, this);
                            RbAuthInfoManagement.getInstance().saveMvnoId(response.mvno_id, this);

                            execHomeActivity();
                        }
                    } catch (Exception e) {
                        // Also reached when Long.valueOf cannot parse the expiry.
                        LogCat.out("RbLoginListActivity", "authRequest Responseエラー（OTHER）");
                        moveLoginActivity(getApplicationContext().getString(R.string.alert_title_network),
                                getApplicationContext().getString(R.string.alert_msg_network));
                    }
                }, error -> {

                                progressDialog.dismiss();


                        // ログインFALSE検出

                        if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                            // A 401 status gets the expiry alert. Any other failure, including one
                            // with no network response at all, gets the network alert.
                            moveLoginActivity(getApplicationContext().getString(R.string.alert_title_expire),
                                    getApplicationContext().getString(R.string.alert_msg_expire));
                        } else {
                            LogCat.out("RbLoginListActivity", "authRequest Responseエラー（OTHER）");
                            moveLoginActivity(getApplicationContext().getString(R.string.alert_title_network),
                                    getApplicationContext().getString(R.string.alert_msg_network));
                        }
                }));
        LogCat.out("RbLoginListActivity", "authRequest 開始");
    }


    /**
     * Used only for the brand rejection. Unlike moveLoginActivity it always sets a title and does
     * not redraw the list.
     */
    private void showAlertDialog(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(FontSizeFixed.fontSizeFixed(this,
                title,14));
        builder.setMessage(FontSizeFixed.fontSizeFixed(this,
                message, 14));

        builder.setPositiveButton(getString(R.string.dialog_select_ok), (dialog, which) -> {
                    execLoginActivity();


        });


        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown, so its text size is set in the
        // show listener.
        dialog.setOnShowListener(dialog1 -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14));
        dialog.show();
    }

    /**
     * Binds account_list to the list view and wires up taps; a null or empty list leaves the view
     * unchanged.
     */
    private void refreshList() {

        if (account_list != null && account_list.size() > 0) {
            mAdapter = new TelnoListAdapter(this, account_list);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener((parent, view, position, id) -> {
                // Each tap creates a new loading dialog and stores it in the shared field, so the
                // auth callbacks dismiss this one.
                progressDialog = new ProgressDialog(RbLoginListActivity.this);
                progressDialog.setMessage(FontSizeFixed.fontSizeFixed(this,
                        this.getResources().getString(R.string.dialog_message_login), 14));
                progressDialog.setCancelable(false);
                progressDialog.show();
                callTelnoAuthApi(account_list.get(position).telno);
            });
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Common failure exit: it redraws the list, then shows a non-cancelable alert whose only
     * button runs execLoginActivity.
     */
    private void moveLoginActivity(String title, String message) {
        refreshList();

        alertDialogBuilder = new AlertDialog.Builder(this);

        // An empty title, as in the no-account case, gives an alert with a message only.
        if (title.length() > 0) {
            alertDialogBuilder.setTitle(FontSizeFixed.fontSizeFixed(this,
                    title,14));
        }

        alertDialogBuilder.setMessage(FontSizeFixed.fontSizeFixed(this,
                message, 14));

        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_select_ok), (dialog, which) -> {
            execLoginActivity();
        });


        alertDialogBuilder.setCancelable(false);
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setOnShowListener(dialog -> alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14));
        alertDialog.show();
    }

    /**
     * 戻るキーの無効化
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the back key's down event is swallowed; other keys and other actions go to the
        // default handling.
        if (event.getAction() == event.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * ホーム画面の起動
     */
    private void execHomeActivity() {
        Intent nextIntent = new Intent(this, RbHomeActivity.class);
        // With CLEAR_TOP, an RbHomeActivity already in the task is brought forward and the
        // activities above it are closed, instead of stacking a new copy.
        nextIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);

        setIntentFromActivity();

        finish();

    }

    /**
     * ログイン画面の起動
     */
    private void execLoginActivity() {
        setIntentFromActivity();

        // The login screen is started with update_check set to false, and then this screen
        // finishes.
        Intent loginIntent = new Intent(getApplicationContext(), RbLoginActivity.class);
        loginIntent.putExtra("update_check", false);
        startActivity(loginIntent);
        // 前画面を閉じる
        setIntentFromActivity();
        finish();
    }




}
