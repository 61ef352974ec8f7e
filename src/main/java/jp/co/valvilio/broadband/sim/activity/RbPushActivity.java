/*
 * Handles a tap on a push notification. An Intent that carries a Bundle "extra" opens RbPushDialog
 * with that bundle. Otherwise the "url" string extra decides the target: RbPushWebView for an http
 * or https URL while a network is active, and RbHomeActivity in every other case. Both paths store
 * the URL in the static RbApplication.pushurl, and onNewIntent replaces the dialog.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.valvilio.broadband.sim.application.RbApplication;
import jp.co.valvilio.broadband.sim.util.LogCat;
import jp.co.valvilio.broadband.sim.util.RbPushDialog;

public class RbPushActivity extends FragmentActivity {

    private static final String TAG = RbPushActivity.class.getSimpleName();
    private Bundle extra = null;
    private RbPushDialog fragment = null;

    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //firebase
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        LogCat.out(TAG, "onCreate");

        Intent intent = getIntent();
        if (getIntent().getBundleExtra("extra") != null) {
            showDialogFragment(intent);
        } else {
            // URLパラメータを直接受け取る
            RbApplication.pushurl = getIntent().getStringExtra("url");
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo == null || RbApplication.pushurl == null || RbApplication.pushurl.equals("") ||
                    (!RbApplication.pushurl.startsWith("http://") && !RbApplication.pushurl.startsWith("https://"))) {

                    execHome();
            } else {
                execRbPushWebView();
            }
        }
    }

    /**
     * The url extra is copied only from the dialog bundle and only for http or https values. On
     * the direct path extra is null, so the URL stays only in RbApplication.pushurl.
     */
    public void execRbPushWebView() {
        Intent intent = new Intent(RbPushActivity.this.getApplicationContext(), RbPushWebView.class);
        intent.putExtra("transition_from_login", true);
        // NEW_TASK is required because the activity is started from the application context rather
        // than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if(extra != null && extra.getString("url") != null) {
            if (extra.getString("url").startsWith("http://") || extra.getString("url").startsWith("https://")) {
                intent.putExtra("url", extra.getString("url"));
            }
        }
        startActivity(intent);
        finish();
    }

    private void execHome() {
        RbSimBaseActivity.setIntentFromActivity();
        Intent intent = new Intent(RbPushActivity.this.getApplicationContext(), RbHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    private void showDialogFragment(Intent intent){
        extra = intent.getBundleExtra("extra");
        RbApplication.pushurl = extra.getString("url");
        fragment = new RbPushDialog();
        fragment.setArguments(intent.getBundleExtra("extra"));
        fragment.show(getSupportFragmentManager(), "push");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any dialog from an earlier intent is closed first; an intent without "extra" leaves no
        // dialog showing.
        if(fragment != null) {
            fragment.dismiss();
            fragment = null;
        }
        if (intent.getBundleExtra("extra") != null) {
            showDialogFragment(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the dialog before the default back handling runs.
        if(fragment != null) {
            fragment.dismiss();
        }
        super.onBackPressed();
    }
}
