package jp.co.valvilio.reward.rewardsdk.api.js;

import android.webkit.JavascriptInterface;

import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;

/**
 * The bridge portal pages call as "RakutenRewardSDKJS" to open a page in the portal.
 */
public class RakutenRewardSDKJS {

   private final RakutenRewardSDKActivity activity;

   public RakutenRewardSDKJS(final RakutenRewardSDKActivity activity) {
      this.activity = activity;
   }

   @JavascriptInterface
   public void openUrl(final String url) {
      activity.loadWebViewWithURL(url);
   }
}
