/*
 * Shows a web page in an embedded WebView, taking the URL from the launching intent's "url" extra
 * or falling back to RbApplication.pushurl, with close, back, forward and reload buttons. Back and
 * forward start hidden, and their visibility follows the WebView history: each button's handler
 * updates both buttons after stepping, and onPageFinished updates them again after every load.
 * Both the close button and the back key go through finishThisActivity, which brings up
 * RbHomeActivity and finishes this screen. Pages whose SSL check fails are not loaded.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.application.RbApplication;

/**
 * PUSH通知アクティビティクラス.
 */
public class RbPushWebView extends AppCompatActivity {
    /**
     * The one WebView that every button handler and the client below act on; it is assigned in
     * onCreate before any listener is attached.
     */
    private WebView myWebView;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * アクティビティ生成.
     *
     * @param savedInstanceState インスタンスステート
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_webview);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RbPushWebView.this);

        // 閉じるボタン
        findViewById(R.id.push_webview_close).setOnClickListener(v -> finishThisActivity());

        this.myWebView = (WebView) findViewById(R.id.webViewLogin);
        // 最初は戻る・進むボタンを隠す
        findViewById(R.id.webview_prev_btn).setVisibility(View.GONE);
        findViewById(R.id.webview_next_btn).setVisibility(View.GONE);

        myWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // When the launching intent carries no "url" extra, the page comes from the
        // application-wide RbApplication.pushurl.
        myWebView.loadUrl(url != null ? url : RbApplication.pushurl);
        //javascriptを起動させる
        myWebView.getSettings().setJavaScriptEnabled(true);
        //DOMストレージを有効にする
        myWebView.getSettings().setDomStorageEnabled(true);

        // 戻るボタン
        findViewById(R.id.webview_prev_btn).setOnClickListener(v -> {
            // After stepping back, both buttons are recomputed from the WebView history;
            // onPageFinished checks again once the page has loaded.
            myWebView.goBack();
            if (!myWebView.canGoBack()) {
                // 戻れなくなったら、戻るボタンを隠す
                findViewById(R.id.webview_prev_btn).setVisibility(View.GONE);
            }
            if (myWebView.canGoForward()) {
                // 進めるようになったら、進むボタンを出現させる
                findViewById(R.id.webview_next_btn).setVisibility(View.VISIBLE);
            }
        });

        // 進むボタン
        findViewById(R.id.webview_next_btn).setOnClickListener(v -> {
            // Mirror of the back handler: after stepping forward, forward hides when no forward
            // history is left and back appears when back history exists.
            myWebView.goForward();
            if (!myWebView.canGoForward()) {
                // 進めなくなったら、進むボタンを隠す
                findViewById(R.id.webview_next_btn).setVisibility(View.GONE);
            }
            if (myWebView.canGoBack()) {
                // 戻れるようになったら、戻るボタンを出現させる
                findViewById(R.id.webview_prev_btn).setVisibility(View.VISIBLE);
            }
        });

        // リロードボタン
        findViewById(R.id.webview_refresh_btn).setOnClickListener(v -> myWebView.reload());

        /**
         * WebViewClient.
         */
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every load, including pages reached through links inside the page, so
                // back shows as soon as any history exists; this callback only hides forward and
                // only shows back, and leaves the opposite changes to the button handlers.
                super.onPageFinished(view, url);
                // 進めなかったら、進むボタンを隠す
                if (!myWebView.canGoForward()) {
                    findViewById(R.id.webview_next_btn).setVisibility(View.GONE);
                }
                // 戻れるようになったら、戻るボタンを出現させる
                if (myWebView.canGoBack()) {
                    findViewById(R.id.webview_prev_btn).setVisibility(View.VISIBLE);
                }
            }

            // Cancelling through the handler stops the load of any page whose certificate check
            // fails, and nothing is shown to the user.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSLエラー時は読み込みを中止する
                handler.cancel();
            }
        });
    }

    /**
     * アクティビティ再開処理.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * アクティビティ一時停止.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * バックキーの定義.
     */
    @Override
    public void onBackPressed() {
        // The back key does not walk the WebView history; it leaves the screen the same way the
        // close button does.
        finishThisActivity();
    }

    /**
     * このアクティビティの終了処理.
     */
    private void finishThisActivity() {
        // The application context is used, and FLAG_ACTIVITY_NEW_TASK is added alongside it;
        // CLEAR_TOP removes any activities above an existing RbHomeActivity in its task so that
        // instance comes to the front.
        Intent intent = new Intent(getApplicationContext(), RbHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // finish() follows the start so this screen is removed from the stack either way.
        finish();
    }
}
