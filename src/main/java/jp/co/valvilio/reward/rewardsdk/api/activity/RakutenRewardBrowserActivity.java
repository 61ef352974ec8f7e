package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the extra "weburl" on its own.
 */
public class RakutenRewardBrowserActivity extends RakutenRewardBrowserBaseActivity {

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      webView = new WebView(this);
      configureWebView();
      webView.setWebViewClient(new DefaultWebViewClient());
      setContentView(webView);
      loadUrl(getIntent().getStringExtra("weburl"));
   }
}
