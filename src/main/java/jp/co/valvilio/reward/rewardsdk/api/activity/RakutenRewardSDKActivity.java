/*
 * Shows a full-screen WebView under a header bar with back, setting and close buttons, a page
 * title and a thin progress bar, and keeps that header in step with the page being loaded.
 * onCreate builds the views through createHeaderLayout and createProgressBar, then attaches
 * SDKWebViewClient and ProgressManagedChromeClient. Their callbacks move the progress bar and call
 * the update helpers on each page start, finish or error.
 * SDKWebViewClient.shouldOverrideUrlLoading also decides where each navigation goes: a rewritten
 * auth host, an external app, another activity, a browser, or this view. The header fields are
 * assigned in createHeaderLayout, so the header must be built before the web view loads anything.
 */
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import jp.co.valvilio.reward.rewardsdk.api.js.RakutenRewardSDKJS;
import jp.co.valvilio.reward.rewardsdk.api.web.DefaultChromeClient;
import jp.co.valvilio.reward.rewardsdk.config.env.Environment;
import jp.co.valvilio.reward.rewardsdk.config.env.EnvironmentConfig;
import jp.co.valvilio.reward.rewardsdk.config.env.ads.AdsConfig;
import jp.co.valvilio.reward.rewardsdk.core.RewardSdkManager;
import jp.co.valvilio.reward.rewardsdk.exception.InvalidUrlException;
import jp.co.valvilio.reward.rewardsdk.network.session.SdkSession;
import jp.co.valvilio.reward.rewardsdk.network.url.UrlBuilder;
import jp.co.valvilio.reward.rewardsdk.ui.Base64Image;
import jp.co.valvilio.reward.rewardsdk.ui.DisplayUtil;
import jp.co.valvilio.reward.rewardsdk.util.ColorUtil;
import jp.co.valvilio.reward.rewardsdk.util.ExternalLinkUtil;
import jp.co.valvilio.reward.rewardsdk.util.UrlUtil;

public class RakutenRewardSDKActivity extends RakutenRewardBrowserBaseActivity {

   /**
    * Pixel size of each square header slot, taken from 44 dp in createHeaderLayout and reused by
    * updateTitleWidth.
    */
   private int buttonSize;
   private ImageButton backButton;
   private ImageButton settingButton;
   private ImageButton closeButton;
   /**
    * Horizontal bar fed 0 to 100 by the chrome client; reset and shown on page start, hidden on
    * finish or on any error.
    */
   private ProgressBar progressBar;
   private TextView titleView;


   /**
    * On a home-return page this loads the home URL instead of using history. Otherwise it steps
    * back only when history exists, and does nothing at the first page.
    */
   private class BackClickListener implements View.OnClickListener {
      @Override
      public void onClick(final View v) {
         final String webUrl = webView.getUrl();
         if (UrlUtil.isHomeReturnPage(webUrl)) {
            openHomePage();
         } else if (webView.canGoBack()) {
            webView.goBack();
         }
      }
   }

   private class CloseClickListener implements View.OnClickListener {
      @Override
      public void onClick(final View v) {
         // The session is closed before finish() so that it ends even though the activity is being
         // torn down.
         SdkSession.close();
         finish();
      }
   }

   /**
    * Calls super first so the default chrome handling still runs, then mirrors the load percentage
    * into the header progress bar.
    */
   private class ProgressManagedChromeClient extends DefaultChromeClient {
      @Override
      public void onProgressChanged(final WebView view, final int newProgress) {
         super.onProgressChanged(view, newProgress);
         progressBar.setProgress(newProgress);
      }
   }

   /**
    * Extends the base client with header updates and with routing of resources and navigations to
    * other activities or apps.
    */
   private class SDKWebViewClient extends RakutenRewardBrowserBaseActivity.DefaultWebViewClient {
      @Override
      public void onLoadResource(final WebView view, final String url) {

         // On API 19 to 22, ads protocol resources are opened in the browser activity
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && url.contains(EnvironmentConfig.getInstance().getValue("rewardadsprotocol"))) {
            view.stopLoading();
            String str = url.replace(EnvironmentConfig.getInstance().getValue("rewardadsprotocol"), "");
            Intent localIntent = new Intent(RakutenRewardSDKActivity.this, RakutenRewardBrowserActivity.class);
            localIntent.putExtra("weburl", str);
            RakutenRewardSDKActivity.this.startActivity(localIntent);
            return;
         } else {
            super.onLoadResource(view, url);
            return;
         }
      }

      @Override
      public void onPageFinished(final WebView view, final String url) {
         // Runs after the load ends, so the title and all three buttons are refreshed from the
         // final URL and the real history state.
         super.onPageFinished(view, url);
         progressBar.setVisibility(View.INVISIBLE);
         updateTitle(url, view.getTitle());
         updateBackButtonForHistory(view.canGoBack(), url);
         updateSettingButton(url);
         updateCloseButton(url);
      }

      @Override
      public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
         // Logging is skipped for a null URL, but the URL is still passed on to super and to the
         // back-button rule.
         if (url != null) {
            Log.d("RakutenRewardSDK", url);
         }
         super.onPageStarted(view, url, favicon);
         // Progress is reset to 0 before the bar is shown so that the previous page's full bar
         // does not flash.
         progressBar.setProgress(0);
         progressBar.setVisibility(View.VISIBLE);
         // History is not settled when a page starts, so only the URL rule is applied here; the
         // canGoBack check waits for onPageFinished.
         updateBackButtonForUrl(url);
      }

      @Override
      public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
         // Base error handling runs only while the current URL is on the reward host; errors
         // elsewhere just hide the progress bar and refresh the back button. The check uses the
         // view's current URL, not failingUrl.
         if (isRewardHostPage(view)) {
            super.onReceivedError(view, errorCode, description, failingUrl);
         }
         progressBar.setVisibility(View.INVISIBLE);
         updateBackButtonForHistory(view.canGoBack(), failingUrl);
      }

      @Override
      public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
         if (isRewardHostPage(view)) {
            super.onReceivedError(view, request, error);
         }
         progressBar.setVisibility(View.INVISIBLE);
         updateBackButtonForHistory(view.canGoBack(), view.getUrl());
      }

      @Override
      public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
         if (isRewardHostPage(view)) {
            super.onReceivedHttpError(view, request, errorResponse);
         }
         progressBar.setVisibility(View.INVISIBLE);
         updateBackButtonForHistory(view.canGoBack(), view.getUrl());
      }

      @Override
      public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
         // Unlike the other error callbacks, SSL errors always reach the base handler, whatever
         // the host.
         super.onReceivedSslError(view, handler, error);
         progressBar.setVisibility(View.INVISIBLE);
         updateBackButtonForHistory(view.canGoBack(), view.getUrl());
      }

      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
         if (url != null) {
            Log.i("RakutenRewardSDK", url);
         }
         boolean override = false;

         // In the STG environment, links to the stg auth host are rewritten to the non-stg host
         // and loaded in this view. The original navigation is reported as handled.
         if (EnvironmentConfig.getInstance().getEnvironment() == Environment.STG && url.contains("stg.auth.example")) {
            view.stopLoading();
            loadUrlInView(view, url.replace("stg.auth.example", "auth.example"));
            override = true;
         } else if (ExternalLinkUtil.isExternalLink(url)) {
            // External links leave this view entirely through openExternalUrl.
            openExternalUrl(url);
            override = true;
         } else if (UrlUtil.isIntentUrl(url)) {
            try {
               // Flag 1 is Intent.URI_INTENT_SCHEME, which parses an intent: URL into an Intent
               // with its action, data and extras.
               Intent intent = Intent.parseUri(url, 1);
               intent.addCategory(Intent.CATEGORY_BROWSABLE);
               // Clearing the component and selector drops any explicit target named in the URL,
               // so resolution goes only by action, category and data, limited to browsable
               // activities.
               intent.setComponent(null);
               intent.setSelector(null);
               // The intent is started only if some activity resolves it. When none does, or
               // parsing throws, override stays false and the base client decides.
               if (intent.resolveActivity(getPackageManager()) != null) {
                  startActivity(intent);
                  override = true;
               }
            } catch (Exception e) {
               Log.w("RakutenRewardSDK", "Cannot open intent protocol");
            }
            if (!override) {
               override = super.shouldOverrideUrlLoading(view, url);
            }
         } else if (UrlUtil.isAdsExternalUrl(url) || UrlUtil.isExternalUrl(url)) {
            String signupProtocol = AdsConfig.getInstance().getValue("rewardadsdkexternalprotocol");
            // The external protocol prefix is removed only when the URL starts with it; a URL
            // without it is opened unchanged.
            String signedUrl = url.startsWith(signupProtocol) ? UrlUtil.removePrefix(url, signupProtocol) : url;
            openInBrowser(view, signedUrl);
            override = true;
         } else {
            override = super.shouldOverrideUrlLoading(view, url);
         }

         return override;
      }
   }

   /**
    * Builds the settings URL from the configured host, port and settings path. When the builder
    * throws, it logs a warning and the current page stays.
    */
   private class SettingClickListener implements View.OnClickListener {
      @Override
      public void onClick(final View v) {
         String url = null;
         try {
            url = new UrlBuilder()
                  .host(EnvironmentConfig.getInstance().getValue("rewardhost"))
                  .port(EnvironmentConfig.getInstance().getValue("rewardapiport"))
                  .path(EnvironmentConfig.getInstance().getValue("rewardsetting"))
                  .build();
         } catch (InvalidUrlException e1) {
            Log.w("RakutenRewardSDK", "Setting URL is invalid");
         }
         if (url != null) {
            loadUrl(url);
         }
      }
   }

   /**
    * Makes a square button of the given pixel size with a transparent background, so only the icon
    * shows, scaled to fit inside.
    */
   private ImageButton createButton(final int buttonSize) {
      ImageButton button = new ImageButton(this);
      button.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
      button.setScaleType(ImageView.ScaleType.FIT_CENTER);
      button.setBackgroundColor(Color.TRANSPARENT);
      return button;
   }

   /**
    * Settings and point-history pages get fixed titles from config. Any other page shows the
    * WebView's title, and a null title leaves the view empty.
    */
   private void updateTitle(final String url, final String title) {
      if (UrlUtil.isSettingPage(url)) {
         titleView.setText(EnvironmentConfig.getInstance().getValue("rewardsettingtitle"));
      } else if (UrlUtil.isPointHistoryPage(url)) {
         titleView.setText(EnvironmentConfig.getInstance().getValue("rewardpointhistorytitle"));
      } else {
         titleView.setText(title);
      }
   }

   private void updateBackButtonForHistory(final boolean canGoBack, final String url) {
      // The button is hidden when there is no history or when the URL is a locked or no-back page.
      // INVISIBLE keeps its slot, so the title does not shift.
      boolean hideBackButton = !canGoBack || UrlUtil.isLockedPage(url) || UrlUtil.isNoBackPage(url);
      backButton.setVisibility(hideBackButton ? View.INVISIBLE : View.VISIBLE);
   }

   /**
    * A substring match of the configured host against the current URL; a null current URL counts
    * as not on the host.
    */
   private boolean isRewardHostPage(final WebView view) {
      return view.getUrl() != null && view.getUrl().contains(EnvironmentConfig.getInstance().getValue("rewardhost"));
   }

   /**
    * Builds a two-layer drawable. A ClipDrawable reveals the blue fill from the left, in
    * proportion to its level, and sits under a transparent background shape.
    */
   private Drawable createProgressDrawable(final Context context) {
      ShapeDrawable bgShape = new ShapeDrawable();
      bgShape.getPaint().setStyle(Paint.Style.FILL);
      bgShape.getPaint().setColor(DisplayUtil.getColor(context, android.R.color.transparent));

      ShapeDrawable processedShape = new ShapeDrawable();
      processedShape.getPaint().setStyle(Paint.Style.FILL);
      processedShape.getPaint().setColor(DisplayUtil.getColor(context, android.R.color.holo_blue_bright));
      ClipDrawable croppedShape = new ClipDrawable(processedShape, Gravity.LEFT, ClipDrawable.HORIZONTAL);

      return new LayerDrawable(new Drawable[]{croppedShape, bgShape});
   }

   private void updateBackButtonForUrl(final String url) {
      // URL-only version used at page start; unlike updateBackButtonForHistory it ignores
      // canGoBack.
      boolean hideBackButton = UrlUtil.isLockedPage(url) || UrlUtil.isNoBackPage(url);
      backButton.setVisibility(hideBackButton ? View.INVISIBLE : View.VISIBLE);
   }

   private void updateCloseButton(final String url) {
      // Hiding close on locked pages removes the header's way of leaving them.
      closeButton.setVisibility(UrlUtil.isLockedPage(url) ? View.INVISIBLE : View.VISIBLE);
   }

   private void updateSettingButton(final String url) {
      // The setting button shows only on pages flagged as setting-enabled that are not the
      // history, settings, home-return or locked pages.
      boolean showSettingButton = !UrlUtil.isPointHistoryPage(url)
            && !UrlUtil.isSettingPage(url)
            && !UrlUtil.isHomeReturnPage(url)
            && !UrlUtil.isLockedPage(url)
            && UrlUtil.isSettingEnabledPage(url);
      settingButton.setVisibility(showSettingButton ? View.VISIBLE : View.INVISIBLE);
   }

   private void updateTitleWidth() {
      // Title width is the screen width minus four slot widths. With buttonSize 132 px on a 1080
      // px screen it is 1080 - 528 = 552 px. This must match the formula in createHeaderLayout.
      int width = DisplayUtil.getScreenWidth(this) - this.buttonSize * 4;
      ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
      layoutParams.width = width;
      titleView.setLayoutParams(layoutParams);
   }

   /**
    * Makes a determinate, full-width horizontal bar 2 dp tall. Its white background shows through
    * the transparent layer of the progress drawable.
    */
   private ProgressBar createProgressBar() {
      ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
      bar.setBackgroundColor(Color.WHITE);
      bar.setIndeterminate(false);
      bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getResources(), 2)));
      bar.setVisibility(View.VISIBLE);
      bar.setProgress(0);
      bar.setProgressDrawable(createProgressDrawable(this));
      return bar;
   }

   /**
    * Uses the same URL build as the settings click, but with the home path. An invalid URL is
    * logged and leaves the current page loaded.
    */
   private void openHomePage() {
      String url = null;
      try {
         url = new UrlBuilder()
               .host(EnvironmentConfig.getInstance().getValue("rewardhost"))
               .port(EnvironmentConfig.getInstance().getValue("rewardapiport"))
               .path(EnvironmentConfig.getInstance().getValue("rewardhome"))
               .build();
      } catch (InvalidUrlException e) {
         Log.w("RakutenRewardSDK", "Home URL is invalid");
      }
      if (url != null) {
         loadUrl(url);
      }
   }

   /**
    * Assigns buttonSize, backButton, titleView, settingButton and closeButton, which the client
    * callbacks depend on. The order of addView calls sets the left-to-right order: back, spacer,
    * title, setting, close, spacer.
    */
   protected LinearLayout createHeaderLayout() {

      final LinearLayout headerContainer = new LinearLayout(this);
      headerContainer.setOrientation(LinearLayout.HORIZONTAL);
      headerContainer.setBackgroundColor(Color.WHITE);
      headerContainer.setLayoutParams(
            new LinearLayoutCompat.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT));

      buttonSize = DisplayUtil.dpToPx(getResources(), 44);
      backButton = createButton(buttonSize);

      // Higher resolution icons are used on dense screens
      double density = DisplayUtil.getDensity(getResources());
      // The test is strictly greater than 2, so a density of exactly 2.0 gets the smaller icon.
      if (density > 2) {
         backButton.setImageDrawable(
               new Base64Image("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAADbUlEQVR4Xu2bWetOURSHn785Y1zzCdxIJIQkMss8ZZ4yD0kSMibJkCFTMoZCZjImUxJ3PgL3ZpmiX2012p1c7WFx3n35XrxnP89Za+991lmnjoqPuorzUxNQi4CKG6ilwD8QAEOBA0A9YA5wOeScrUfAaOAMUN9BvwHaVkXAKAffoAD8GmhXBQEjHXzDAuxPQBFx8X8XMBw4CzTy4CcDp0PC67+srQFa8M6VwE8FToWGtyZgMHChBH46cCIGvCUBA11u+2E/EzgWC96KgAHAJe/O/wJmAEdjwlsQ0N/BNy6ACn4WcCQ2fG4B/dyprokHr9Pe4RTwOQX0dXe+qQc/FziYCj6XgD7AFcCHnw/sTwmfQ0Bv4FoJ/EJgX2r41AJ6ATdK4BcDe3LApxTQE7jpwev6S4FdueBTCejh4Jt5oMuAnTnhUwjo7uBbeKDLge254WML6ObgW3qgK4BtFuBjCujq4Ft5oCuBrVbgYwnoAtwCfPhVwBZL8DEEdAbulMCvATZZgw8toBNwtwR+HbDeInxIAR0dfGsPVOASYHaEKIl1AO4BbTzKjcBas+RuYiEEvALae6CbgdXW4UOlwAegeQH2G6AzwMuqCNAKv8GDfQvomf+FdQkhUkCM2t91yCmOd4CqPs8tSwglQIzKex12fAmq+z2zKiGkADFq5fcXP0WCyt5PLUoILUCM2vv97e+9k/DEmoQYAsQoAf7pT7uFIuGxJQmxBIhRqaCUKI6PTsIjKxJiChCjFkUtjsXxyUl4aEFCbAFi1PboPwZ/BgYBD3JLSCFAjKoC+YUQSRgC3M8pIZUAMaoO6JfCJGGYe5LM4iGlAAGqEuwXQyVBXSG3cxhILUCMS4AdXnfKFydBpbSkI4cAAS5yL0SK1//qJOgFSrKRS4AAFwC7vUjQo/QI4HoqAzkFiHEesLdEgnoEr6aQkFuAGNUQodfixbkoEsaEbostE2pBgOalZqhDJRLGhW6M9CVYEaB5qR1OrTFqiv4zFAkTXPtclIywJECA05yEP83R+u27k3A+hgFrAsQ4xXWIFSX8cBLURRp0WBQgwEmuR7AoQc3SY0Ong1UBkjAROF74VkC/Vep7AQGPB04WJFTme4FinutQpMOSFsPZru8g2DpgOQWCQf7tj2oCkmg2fJFaBBi+OUmmVvkI+A2PLYxBBCWd3AAAAABJRU5ErkJggg=="
               ).toDrawable(this)
         );
      } else {
         backButton.setImageDrawable(
               new Base64Image("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAABoElEQVRYR93XuWsXQRjG8U96RUWNB1HjhUehIQeiWBhECfl/vTAkVUREUQko3okXxhjxaMRKXnhT2M3ODvmh22wzy/c7zzMzzA4Z8DM0YL7/TmA3ruE3Lpak2zKBgM/hDB5gcjMFdiX8LJ5gGp83S2BnwsfwNOGrJfAY07eCHQkfxzNcwqdSeF+B7QmfwPOc+ccu8D4C2xIeC+1Fwj90hdcKBPw2pvAy4e9r4DUCAb+Fc3iVnVfDuwoE/AbO43XC39XOfOO70l2wFTdxAW8S/rYvvDSBLTnzOFpXEr7cAl4qEJ1fRcw49nkk0OwpqSC22THcwQx+NqMXnoRHsICDWMQsfrSSKEkgWIdT4lAmERLfW0iUCgRrNCXifTfr6C3RRSAkIoGoIxK5l4uzl0RXgZCItRASsTbu4wq+1dZRIxCsAylxNG8/sU2/1kjUCgRrBPM4joeZxHpXiT4CwdqfEifwKCW+dJHoKxCsfSlxEo9TYq1UooVAsPamxCks4TKKJFoJhMSelDg9iGv5RuLDuI5fg/gxKa39r3EtK/g3Bf4AQ+dKIVIobJgAAAAASUVORK5CYII=")
                  .toDrawable(this));
      }
      // Clicking back follows the same home-return-then-history rule as the hardware back key,
      // except that this path does not check for no-back pages.
      backButton.setOnClickListener(new BackClickListener());
      headerContainer.addView(backButton);

      // Transparent spacer the size of one button, to the right of the back button.
      View itemView = new View(this);
      itemView.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
      itemView.setBackgroundColor(Color.TRANSPARENT);
      headerContainer.addView(itemView);

      titleView = new TextView(this);
      titleView.setTextColor(ColorUtil.getTextColor());
      // One line, ellipsized at the end, so long page titles cannot wrap and push the header
      // taller.
      titleView.setEllipsize(TextUtils.TruncateAt.END);
      titleView.setMaxLines(1);
      titleView.setGravity(Gravity.CENTER);

      int width = DisplayUtil.getScreenWidth(this) - buttonSize * 4;
      LinearLayoutCompat.LayoutParams titleLayoutParams = new LinearLayoutCompat.LayoutParams(width, buttonSize);
      titleView.setLayoutParams(titleLayoutParams);

      headerContainer.addView(titleView);
      // The setting button starts visible and is only hidden by the first onPageFinished.
      settingButton = createButton(buttonSize);
      settingButton.setImageDrawable(new Base64Image(
            "iVBORw0KGgoAAAANSUhEUgAAADYAAAA2CAYAAACMRWrdAAAE10lEQVRoQ92aj5GMQRDF+zIgAyJABmRABIgAESACRIAIyAARkAEZIALqt/W16uvr6e7Z3dlTN1VKlZ1vpl+//vNmxplc0XF2RXHJamDXROT2wHk/RIQ/S8ZqYF8TYL9E5M4qcCuBPRKRtwUd70Tk8QrKVgL7LiI3NqO/iQgMMXx43lzB2ipg90Xkg2HCG29BL2FtFph6+3MRPoACHCMy3IYpTAJcGfVL6578DvOtMQOM6vZpCyU2+Sgi70XEg8SQn2b3e8EcfmYOcxnkGQ6wg/2ebA7SeW12u8AsKO8xSvabzTAMeC4iMMLgN9iIxisReWrmAQ4n8S2ARm2iBa4DLANVhcVLEXkxmERhIdf2GSW4ClgECs8Sig9NHkXGdfqUZS1aAwaJBv4mDSyLKbgKmM2DKBfwOqEDSC3tNjRHBcGCuLt9r+HLbxgN21aZEOYe3Ch/S0lly3IWVhiDgVOVy1Gk1c/2PM8ijKFmdAx7YMUYykE9STjgocsc5CvFiYEDkGThqIB5D7FQu5cs8ICNoGci8npfYHxHXBNmGvtLtF3DCV57Xk+aeplj7FfJo4ZNR5ky5eAqFNWiQ7Qd1ZKQ1lKtBaaSZdYb0ynRBWb7TbeIEL4kuoaxpw2A9CjypGoLrAFjOkq7ywnbSu2k3eZXjdeCpBiRt1lRohVgQ6YtzzkuAxY130qJs7htEboZRsP0bxG5tbGoRjKHdWklGTi/LushwhHjFxiPgEG7qmofPpVGQ9TClgVEWY5OAMzVnsT8tC9tyibSlnrSIKz/OcYCI0ExapQTgMLI7Nxkw4VNYCHLH1/Co+OLdS4VGmeMlD/s7bSsBeZ1IQvO6L6Zw6M11h9fRsccXyXRp+xpQ5o5O/1ogf0xX4JcVXW3CdlTM5UOdjvDH19m70AAB4sqwlNg3WppDbcNdKi6B0jtNd3styx5Ye8RY6cGdohT/mtgJ2OMChhd1GQ5Y/vMITmWiltnQHRIvZBjWVWkmFT37L4qdq+vbdGpehm4qIKU/dGFz+5oZXMJ9Hhdq4tnhyZLj8gA+tvfqo/ZgyP7VX2M1hCVeG1NVGJICI8teGN0UVMpD3/EoTmzmb8zxHkYqZeq2FKJay+E1fF64bMDpKPSigrSdvqqz0QC2N6FRE9LHZVic5io0V4bRlC3rM9c6uC0zkuL9fiDQnr5Js78cwz5vOkCs7lQhYzugTEoAlj3soc5sKQ3yJVCOcl5bKaUq8FeWM++ZnrGqiLTuvPw3qpyrPL+vr/bHCvbQicUbZ8hronvyxietVRTVsCmFjsB2raTK2D2RJw9CZ0A026LdlpUwKzqzooGVY8Sr8f06tYpcgRG84eqO7qa84+KwyIyAyySPIQqms3KHAXnX0siMCPdR3Twvb2oiV5bhv2sAnbI+xhAqgpqIyICrk76skkw2w/Tkl8BYzPAUWpHFyhqkP3vDvpvmbaMXjQJwdFlkgV+lD7GglEY6EYaNip0rUrJ7iH9kxBhxVrRfeYUKCZ3GNNFPbjsMNq5Oe7MUREOi+xfMtVR96MSrpUrK/GWjahN+OPNzKm51VpmGGstuE2qtN3Uk9DMxocw1t0nusOPvt3nuq20YRVjbNz5fxzdI1AJxE9YCYy9suekzgvLNKBThOLeRh3jw9WMHcPGvdb4CyGyXEaowvAiAAAAAElFTkSuQmCC"
      ).toDrawable(this));
      settingButton.setOnClickListener(new SettingClickListener());
      headerContainer.addView(settingButton);

      closeButton = createButton(buttonSize);

      // The close icon uses the same strict density-above-2 threshold as the back icon.
      double factor = DisplayUtil.getDensity(getResources());
      closeButton.setImageDrawable(
            (factor > 2
                  ? new Base64Image("iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAACIUlEQVR4Xu3bMUrEQBTG8W/xFBYeyM5CELQUBMHzaKWdhWKhlRcST6EgDxIIkkxm3rz3zUwmtmbX+f/ysiuzmwM6/zl03o8dYJ+AzgX2SyAwAKcAHoff3wL4aGxYzgDcD2u+BvA5t/7QBHwDOB4e9AvgEsBrIwgXAJ4BHA3r/QJwkgMgj20F4X+8rF0FICP0NlFsAWEuXk7cOYD31AmQ45eesMbLYWmtVwBeli7dmHeBFhBU8YISA1D7JKjjUwBqRciKTwWoDSE7XgNQC4JJvBagNIJZfA5AKQTT+FwANoJ5vAUAC8El3grAG8Et3hLAC8E13hrAGsE93gPACoES7wWQi0CL9wTQIlDjvQFSEejxDIBYhCLxLIA1BNmTmG5gyvGyjRXcyZGDLH5iN0Qs/tbSWZbnHndvx3jalhsTYGkSprj0nWc2QAiBHs98DZie5blLgT7644LYE7AUP66HPgVMgK5fBEOfLWz+bTDmg5XN/iMUEz9e/0UQPF8DUuKLIXgBaOKLIHgA5MTTEawBLOKpCJYAlvE0BCsAj3gKggWAZ7w7Qi4AI94VIQeAGe+GoAUoEe+CoAEoGW+OkApQQ7wpQgpATfFmCLEANcabIMQA1ByfjbAG0EJ8FkIIoPsvS0/vFyi2ba34SGpualVfl+/+hgm5ZeYJwA+Au0ZvmXkY1n+juWVGMX3tPWTtXaC9osQV7wCJYJs7fJ+AzZ3SxKA/JvogUJaRkH4AAAAASUVORK5CYII=")
                  : new Base64Image("iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAYAAABzenr0AAABCklEQVRYR9WXMRLCIBBFXzovoJew1NbC1gNbamGrpafwApYOjplhkgB/mVViSrL8/wK7C+lo/HSN/ZkdwAVYAAfg4bw6S+AIPIFdrz1cgSuwAe7A3hEimJ+BNXADtimAFXD6BHpBxOYjzakc8ITImodVSCVhcaKQH5JGrgokgQSIPLdUhrJQBGKaUwIIuhZBS+ybWQFQIczmFoASRJW5FSAFEcb7JmPuHeoWxMk+/NrwLnQ4s3nNCvQgMUQYqzL/W4CmWzCV7T9Lwlypfb0MFQMlZnR0KGVoEbbESq3YLGg8O7JnQY35VJ/I9ohZXkiaXsk8zaXtmN21vPmPiXDZ9Q1RGpGv40CtOcALTZmKIQ7ivAkAAAAASUVORK5CYII="))
                  .toDrawable(this));
      closeButton.setOnClickListener(new CloseClickListener());
      headerContainer.addView(closeButton);

      // Trailing spacer that fills one more button-sized slot at the right end of the header.
      View itemView1 = new View(this);
      LinearLayout.LayoutParams itemLayoutParams1 = new LinearLayout.LayoutParams(buttonSize, buttonSize);
      itemLayoutParams1.gravity = Gravity.RIGHT;
      itemView1.setLayoutParams(new LinearLayout.LayoutParams(buttonSize, buttonSize));
      headerContainer.addView(itemView1);

      return headerContainer;
   }

   /**
    * Posts the load to the web view's queue so it runs on the UI thread. This lets callers on
    * other threads, such as a JavaScript bridge thread, ask for a page.
    */
   public void loadWebViewWithURL(final String url) {
      webView.post(new Runnable() {
         @Override
         public void run() {
            loadUrl(url);
         }
      });
   }

   @Override
   protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 101 with RESULT_OK clears the reload flag, refreshes the session and
      // reloads the current page. Any other code or result is left to super alone.
      if (requestCode == 101) {
         if (resultCode == RESULT_OK) {
            reloadRequired = false;
            reloadSession();
            webView.reload();
         }
      }
   }

   @Override
   public void onConfigurationChanged(final Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // The guard skips resizing if the header has not been built yet. Otherwise the title is
      // resized because the screen width changes on rotation.
      if (titleView != null) {
         updateTitleWidth();
      }
   }

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Root vertical layout, stacked top to bottom: header, 1 px divider, progress bar, web view.
      LinearLayout layout = new LinearLayout(this);
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layout.setBackgroundColor(Color.WHITE);
      layout.setLayoutParams(layoutParams);
      layout.setOrientation(LinearLayout.VERTICAL);

      // Android requires window features to be requested before content is set, so this call must
      // stay ahead of setContentView.
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      layout.addView(createHeaderLayout());

      View view = new View(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The divider is exactly 1 px high whatever the density, which is why the height estimates
      // below subtract 1.
      params.height = 1;
      view.setLayoutParams(params);
      view.setBackgroundColor(Color.GRAY);
      layout.addView(view);

      progressBar = createProgressBar();
      layout.addView(progressBar);

      webView = new WebView(this);
      webView.setBackgroundColor(Color.WHITE);

      configureWebView();

      webView.setWebViewClient(new SDKWebViewClient());
      webView.setWebChromeClient(new ProgressManagedChromeClient());

      // First estimate of the height: screen height less 90 dp and the 1 px divider. It is used
      // until the posted runnable knows the status bar height.
      webView.setLayoutParams(new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            screenHeight - DisplayUtil.dpToPx(getResources(), 90) - 1));
      // Resize once the status bar height is known
      webView.post(new Runnable() {
         @Override
         public void run() {
            // This runs after the first layout pass. The top of the visible display frame is the
            // status bar height, so the new height is screenHeight - statusBar - 46 dp; for
            // example, 2340 - 72 - 138 = 2130 px when 46 dp is 138 px.
            Rect rectAngle = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectAngle);
            int statusBarHeight = rectAngle.top;
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                  screenHeight - statusBarHeight - DisplayUtil.dpToPx(getResources(), 46)));
         }
      });

      // DOM storage lets pages keep localStorage and sessionStorage data between loads in this
      // view.
      webView.getSettings().setDomStorageEnabled(true);

      configureWebView();

      // Passing true also clears the cached files on disk, not just memory, so pages are fetched
      // fresh.
      webView.clearCache(true);
      webView.setWebViewClient(new SDKWebViewClient());
      webView.setWebChromeClient(new ProgressManagedChromeClient());
      // The bridge is exposed to page scripts as a global object named after the class's simple
      // name.
      webView.addJavascriptInterface(new RakutenRewardSDKJS(this), RakutenRewardSDKJS.class.getSimpleName());
      layout.addView(webView);
      setContentView(layout);

      // The session is refreshed before the first load so that the home page request uses it.
      reloadSession();

      // The home page is loaded only on a fresh start; a saved state is left to
      // onRestoreInstanceState to bring back.
      if (null == savedInstanceState || savedInstanceState.isEmpty()) {
         loadUrl(homeUrl);
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Clears the SDK manager's state, passing false and two nulls, when this screen is
      // destroyed.
      RewardSdkManager.getInstance().setState(false, null, null);
   }

   @Override
   public boolean onKeyDown(final int keyCode, final KeyEvent event) {
      // On the back key, a home-return page reloads home. Otherwise the view goes back when
      // history exists and the page is not no-back. In every other case the default handling runs,
      // which can close the activity.
      if (keyCode == KeyEvent.KEYCODE_BACK && webView != null) {
         final String url = webView.getUrl();
         if (UrlUtil.isHomeReturnPage(url)) {
            openHomePage();
            return true;
         }
         if (webView.canGoBack() && !UrlUtil.isNoBackPage(url)) {
            webView.goBack();
            return true;
         }
      }
      return super.onKeyDown(keyCode, event);
   }

   // The web view state is only restored while no restored state is held
   @Override
   protected void onRestoreInstanceState(final Bundle savedInstanceState) {
      if (restoredState == null) {
         super.onRestoreInstanceState(savedInstanceState);
         webView.restoreState(savedInstanceState);
      }
   }

   // The web view state is only saved while no restored state is held
   @Override
   protected void onSaveInstanceState(final Bundle outState) {
      if (restoredState == null) {
         super.onSaveInstanceState(outState);
         webView.saveState(outState);
      }
   }
}
