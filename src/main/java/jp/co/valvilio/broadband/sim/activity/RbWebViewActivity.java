/*
 * Shows a web page in an in-app WebView under a custom toolbar whose subtitle comes from the
 * subTitle extra. onCreate picks the address from the url and VERSION_KEY extras, and in two cases
 * loads only after a version request succeeds. During each load a full-screen blind covers the
 * page and swallows touches. Basic-auth challenges are answered through a dialog. Leaving by the
 * toolbar return item or the Back key sets RESULT_OK for the caller. Cache and history are cleared
 * before the first load and again on destroy.
 */
package jp.co.valvilio.broadband.sim.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.type.VersionType;
import jp.co.valvilio.broadband.sim.util.FontSizeFixed;
import jp.co.valvilio.broadband.sim.util.LogCat;

public class RbWebViewActivity extends RbSimBaseActivity {

	private FragmentTransaction fragmentTransaction;
	private FirebaseAnalytics mFirebaseAnalytics;
	private static final String LOG_TAG = "RbWebViewActivity";
	private WebView mWebView = null;
	private final String USERNAME = "user";
	private final String PASSWORD = "pass";
	/**
	 * Holds the basic-auth dialog builder while a challenge is open; each of its two buttons
	 * resets it to null.
	 */
	AlertDialog.Builder alertDialogBuilder;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogCat.out(LOG_TAG, "onCreate", Log.VERBOSE);
		setContentView(R.layout.activity_webview);


		final Intent intent = getIntent();

		final String strURL = intent.getStringExtra("url");

		Toolbar toolbar = findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		ActionBar actionBar = getSupportActionBar();
		// The standard title and up arrow are hidden in favour of the actionbar_rb custom view,
		// whose return item is made visible as the way back.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(R.layout.actionbar_rb);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		((TextView)findViewById(R.id.action_bar_sub_title)).setText(intent.getCharSequenceExtra("subTitle"));
		findViewById(R.id.action_bar_sub_item_return).setVisibility(View.VISIBLE);
		findViewById(R.id.action_bar_sub_item_return).setOnClickListener(v -> finishThisActivity());
		mWebView = findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// home_blind is shown when each page starts loading and hidden when it finishes.
				// Because the touch listener below returns true, taps cannot reach the page while
				// it loads.
				findViewById(R.id.home_blind).setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				findViewById(R.id.home_blind).setVisibility(View.GONE);
			}
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				showHttpAuthDialog(handler, host, realm, null, null, null);
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the request rather than proceeding, so pages with
				// certificate errors are not shown.
				handler.cancel();
			}
		});
		findViewById(R.id.home_blind).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Clearing before the load means the first page is fetched without cached data and has no
		// earlier history for Prev to return to.
		mWebView.clearCache(true);
		mWebView.clearHistory();
		if(intent.getIntExtra("VERSION_KEY", -1) == 3 && intent.getStringExtra("url") == null) {
			// no url to load: the index page the version gives
			reGetVersion(() -> mWebView.loadUrl(RbApiConstants.API_URL.INDEX_URL));
		} else if(intent.getIntExtra("VERSION_KEY", -1) == 6
				&& strURL != null && strURL.startsWith("null")) {
			// Only the first "null" is replaced, and INDEX_URL is read when the lambda runs, which
			// is after the version request succeeds. For example, "null/faq" becomes INDEX_URL
			// followed by "/faq".
			reGetVersion(() -> {
				String url = strURL.replaceFirst("null", RbApiConstants.API_URL.INDEX_URL);
				mWebView.loadUrl(url);
			});
		} else {
			// Every other case loads the url extra as given, including version 3 or 6 when the
			// address is ordinary.
			mWebView.loadUrl(strURL);
		}

		findViewById(R.id.webview_prev_btn).setOnClickListener(view -> mWebView.goBack());
		findViewById(R.id.webview_next_btn).setOnClickListener(view -> mWebView.goForward());
		findViewById(R.id.webview_refresh_btn).setOnClickListener(view -> mWebView.reload());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home item closes without calling setResult, unlike finishThisActivity.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			//キーイベントの種類を取得
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					// Back is acted on at key down by finishing with RESULT_OK; the event is still
					// passed to super afterwards.
					finishThisActivity();
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 画終了時のインテント、リザルトをセットする
	 */
	private void finishThisActivity() {
		setIntentFromActivity();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Version再取得処理
	 * @param listener 再取得完了時のリスナー
	 */
	private void reGetVersion(GetVersionJsonListener listener) {
		LogCat.out(LOG_TAG, "Version再取得開始");
		// Only onSuccess runs the listener. A 401 or any other failure is just logged, so in those
		// branches no page is loaded.
		versionRequest(new VersionRequestListener() {
			@Override
			public void onSuccess(VersionType staData) {
				LogCat.out(LOG_TAG, "Version再取得完了");
				listener.onSuccess();
			}

			@Override
			public void onUnAuthorizedError() {
				LogCat.out(LOG_TAG, "Version Responseエラー（401）");
			}

			@Override
			public void onFailed() {
				LogCat.out(LOG_TAG, "Version Responseエラー（OTHER）");
			}
		});
	}
	/**
	 * ベーシック認証ダイアログ表示
	 * @param handler HttpAuthHandler
	 * @param host host
	 * @param realm realm
	 * @param defaultUserName defaultUserName
	 * @param defaultPassword defaultPassword
	 * @param title dialogタイトル
	 */
	private void showHttpAuthDialog(HttpAuthHandler handler, String host, String realm, String defaultUserName, String defaultPassword, String title) {
		String fixTitle = "Enter the password";
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.basic_auth_dialog, null);
		alertDialogBuilder = new android.app.AlertDialog.Builder(this);
		// setCancelable(false) stops Back or an outside tap from closing the dialog, so the user
		// leaves it through a button, and each button answers the handler.
		alertDialogBuilder.setTitle(FontSizeFixed.fontSizeFixed(this, fixTitle, 14)).setView(layout).setCancelable(false);
		// OK
		alertDialogBuilder.setPositiveButton(getString(R.string.dialog_select_ok),
				(dialog, which) -> {
					EditText EditTextUsername = layout.findViewById(R.id.username_edit);
					String username = EditTextUsername.getText().toString();
					EditText EditTextPassword = layout.findViewById(R.id.password_edit);
					String password = EditTextPassword.getText().toString();
					// The typed values are passed exactly as entered, empty strings included.
					handler.proceed(username, password);
					alertDialogBuilder = null;
				}
		);

		// キャンセル
		alertDialogBuilder.setNegativeButton(getString(R.string.dialog_select_cancel),
				(dialog, which) -> {
					handler.cancel();
					alertDialogBuilder = null;
				}
		);
		CheckBox chk = layout.findViewById(R.id.password_CheckBox);
		// The box starts unchecked to match the masked field. Ticking it switches the field to
		// visible text, and unticking switches it back to masked.
		chk.setChecked(false);
		chk.setOnClickListener(view -> {
			final EditText pass = layout.findViewById(R.id.password_edit);
			if (((CheckBox) view).isChecked()) {
				pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		});
		final android.app.AlertDialog dialog = alertDialogBuilder.create();

		// Button text size is set in the show listener because getButton returns the buttons only
		// once the dialog has been shown.
		dialog.setOnShowListener(dialog1 -> {
			dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mWebView.clearFormData();
		mWebView.clearMatches();
		// Swapping in a plain WebViewClient detaches the callbacks above, which look up views in
		// this activity and open dialogs on it.
		mWebView.setWebViewClient(new WebViewClient());

	}
}
