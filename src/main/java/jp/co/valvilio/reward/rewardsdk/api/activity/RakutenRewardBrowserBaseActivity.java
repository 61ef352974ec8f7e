package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.valvilio.reward.rewardsdk.config.env.EnvironmentConfig;
import jp.co.valvilio.reward.rewardsdk.exception.InvalidUrlException;
import jp.co.valvilio.reward.rewardsdk.network.session.SdkSession;
import jp.co.valvilio.reward.rewardsdk.network.url.UrlBuilder;

/**
 * Base of the reward screens that show pages in a web view. Subclasses create the web view.
 */
public class RakutenRewardBrowserBaseActivity extends Activity {

   protected WebView webView;
   protected int screenHeight;
   protected String homeUrl;
   protected boolean reloadRequired;
   protected Bundle restoredState;

   protected class DefaultWebViewClient extends WebViewClient {
   }

   @Override
   protected void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      screenHeight = getResources().getDisplayMetrics().heightPixels;
      try {
         homeUrl = new UrlBuilder()
               .host(EnvironmentConfig.getInstance().getValue("rewardhost"))
               .port(EnvironmentConfig.getInstance().getValue("rewardapiport"))
               .path(EnvironmentConfig.getInstance().getValue("rewardhome"))
               .build();
      } catch (InvalidUrlException e) {
         Log.w("RakutenRewardSDK", "Home URL is invalid");
      }
   }

   /**
    * Portal pages call the SDK bridge, so JavaScript is on.
    */
   protected void configureWebView() {
      webView.getSettings().setJavaScriptEnabled(true);
   }

   protected void loadUrl(final String url) {
      loadUrlInView(webView, url);
   }

   protected void loadUrlInView(final WebView view, final String url) {
      view.loadUrl(url);
   }

   /**
    * Opens a new portal session for the home host.
    */
   protected void reloadSession() {
      SdkSession.open(homeUrl);
   }

   protected void openExternalUrl(final String url) {
      try {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      } catch (ActivityNotFoundException e) {
         Log.w("RakutenRewardSDK", "No app opens " + url);
      }
   }

   /**
    * The link leaves the web view for the browser.
    */
   protected void openInBrowser(final WebView view, final String url) {
      view.stopLoading();
      openExternalUrl(url);
   }
}
