/*
 * Shows a web page inside the host activity, with back, forward and reload buttons and a blocking
 * overlay while a page loads. The page URL and an action-bar subtitle both come from the fragment
 * arguments, so getArguments() and the activity's subtitle view must be present. onCreate swaps in
 * the new subtitle and hides the info and reward buttons, and onDestroy puts the saved subtitle
 * back. A custom WebViewClient toggles the overlay on page start and finish, answers HTTP
 * authentication requests with a username and password dialog, and cancels any load that reports a
 * certificate error. The WebView's cache and history are cleared both when the view is built and
 * again in onDestroy.
 */
package jp.co.valvilio.broadband.sim.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;

public class RbWebViewFragment extends Fragment{

    public static final String TAG = RbWebViewFragment.class.getSimpleName();

    /**
     * These are set in onCreateView and then used by the client callbacks, the button handlers,
     * the auth dialog and onDestroy.
     */
    private WebView mWebView = null;
    private View mProgressView = null;

    // ベーシック認証
    AlertDialog.Builder alertDialogBuilder;

    // 元のサブタイトルを一時的に保存する。
    private CharSequence subTitle;

    private final String USERNAME;
    private final String PASSWORD;

    public RbWebViewFragment() {
        USERNAME = "user";
        PASSWORD = "pass";
    }

    /**
     * Saves the current action-bar subtitle in subTitle before replacing it with the "subTitle"
     * argument, so that onDestroy can restore it. getArguments() must be non-null here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // バーの表示・非表示を設定する
        subTitle = ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).getText();
        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(getArguments().getString("subTitle"));
        // Unlike the subtitle, these two buttons may be missing from the activity layout, so each
        // one is hidden only if it is found.
        if(getActivity().findViewById(R.id.action_bar_info) != null)
            getActivity().findViewById(R.id.action_bar_info).setVisibility(View.GONE);
        if(getActivity().findViewById(R.id.action_bar_reward) != null)
            getActivity().findViewById(R.id.action_bar_reward).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogCat.out("RbWebViewFragment", "onCreateView", 2);
        View _view = inflater.inflate(R.layout.fragment_webview, container, false);

        // 引数からURLを取得
        String url = getArguments().getString("url");

        // WebView の生成
        mWebView = (WebView) _view.findViewById(R.id.webView);
        // Enables JavaScript, DOM storage and windows opened by script for every page this WebView
        // loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mProgressView = _view.findViewById(R.id.fragment_blind);

        // WebViewClient を設定する
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted (WebView view, String url, Bitmap favicon) {
                // The overlay is shown at every page start; onPageFinished hides it again.
                mProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished (WebView view, String url) {
                mProgressView.setVisibility(View.GONE);
            }

            @Override
            // ベーシック認証を表示する処理、警告ダイアログを設置する
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
                                                  String host, String realm) {
                // Hands the handler to the dialog, which settles it with either proceed or cancel
                // once the user presses a button.
                showHttpAuthDialog(handler, host, realm, null, null, null);
            }

            @Override
            // WEBサーバ証明書エラーの対応処理
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
                // Any certificate error cancels the request instead of continuing to load the
                // page.
                handler.cancel();
            }
        });

        // ProgressBar表示中はタッチを無効にする
        mProgressView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch that reaches the overlay, so the page
                // underneath cannot be touched while the overlay is visible.
                return true;
            }
        });

        // ダウンロードリクエスト
        mWebView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Downloads are handed to another app through ACTION_VIEW; if no app can open the URI,
            // the ActivityNotFoundException is caught and the download is skipped.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogCat.out("RbWebViewFragment", "no activity for download", 2);
            }
        });

        //キャッシュクリア
        mWebView.clearCache(true);
        // ヒストリーをクリア
        mWebView.clearHistory();

        // ページを表示する
        if(url != null && !"".equals(url))
            mWebView.loadUrl(url);

        // 戻るボタン
        _view.findViewById(R.id.fragment_webview_prev_btn).setOnClickListener(v -> mWebView.goBack());

        // 進むボタン
        _view.findViewById(R.id.fragment_webview_next_btn).setOnClickListener(v -> mWebView.goForward());

        // 再読み込みボタン
        _view.findViewById(R.id.fragment_webview_refresh_btn).setOnClickListener(v -> mWebView.reload());

        return _view;
    }

    /**
     * ベーシック認証ダイアログの表示
     */
    private void showHttpAuthDialog(HttpAuthHandler handler, String host, String realm,
                            String title, String name, String password){
        LayoutInflater layoutInflater;
        View layout;
        // Both the inflater and the dialog builder use the WebView's context.
        layoutInflater = LayoutInflater.from(mWebView.getContext());
        layout = layoutInflater.inflate(R.layout.basic_auth_dialog, null);

        // Building a modal with custom layout:
        alertDialogBuilder = new AlertDialog.Builder(mWebView.getContext());
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // handler is settled only through OK or Cancel.
        alertDialogBuilder.setTitle(FontSizeFixed.fontSizeFixed(mWebView.getContext(),"Enter the password", 14))
                .setView(layout).setCancelable(false);

        // OK button
        alertDialogBuilder.setPositiveButton(getString(R.string.dialog_select_ok), (dialog, which) -> {
            EditText editTextUsername = layout.findViewById(R.id.username_edit);
            String name1 = editTextUsername.getText().toString();
            EditText editTextPassword = layout.findViewById(R.id.password_edit);
            String password1 = editTextPassword.getText().toString();
            // Sends whatever was typed as the credentials, including empty strings. The builder
            // field is then dropped because this dialog is finished.
            handler.proceed(name1, password1);
            alertDialogBuilder = null;
        });

        // Cancel Button
        alertDialogBuilder.setNegativeButton(getString(R.string.dialog_select_cancel), (dialog, which) -> {
            // Refuses the authentication request, and the builder field is dropped the same way as
            // on OK.
            handler.cancel();
            alertDialogBuilder = null;
        });

        // Show Password
        CheckBox checkBoxPassword = layout.findViewById(R.id.password_CheckBox);
        // The box starts unchecked for every new dialog.
        checkBoxPassword.setChecked(false);
        checkBoxPassword.setOnClickListener(v -> {
            EditText editTextPassword = layout.findViewById(R.id.password_edit);
            CheckBox checkBox = (CheckBox) v;

            if (checkBox.isChecked()) {
                // VISIBLE_PASSWORD shows the typed characters, and PASSWORD masks them again.
                editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });

        // Show Modal
        AlertDialog dialog = alertDialogBuilder.create();
        // Change the text size of the positive and negative buttons on display.
        dialog.setOnShowListener(dialogInterface -> {
            // The dialog buttons exist only once the dialog is shown, so their text is resized to
            // 14 dip in the show listener rather than before show().
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        });
        dialog.show();

    }



    /**
     * Restores the subtitle saved in onCreate, which needs getActivity() to still return the host
     * here.
     */
    @Override
    public void onDestroy() {
        // mWebView is still held at this point, so its cache, history, form data and find-in-page
        // matches can be wiped. Installing a plain WebViewClient then replaces the anonymous
        // client that refers back to this fragment's overlay and dialog.
        super.onDestroy();

        // サブタイトルを戻す
        ((TextView) getActivity().findViewById(R.id.action_bar_sub_title)).setText(subTitle);

        // キャッシュをクリアする
        mWebView.clearCache(true);
        // ヒストリーをクリア
        mWebView.clearHistory();
        // フォームデータを消す
        mWebView.clearFormData();
        // 検索結果のハイライトを消す
        mWebView.clearMatches();
        // WebViewClientを解放する
        mWebView.setWebViewClient(new WebViewClient());
    }
}
