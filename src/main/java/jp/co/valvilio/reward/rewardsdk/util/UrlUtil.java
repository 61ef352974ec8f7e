package jp.co.valvilio.reward.rewardsdk.util;

import android.net.Uri;
import android.webkit.URLUtil;

import jp.co.valvilio.reward.rewardsdk.config.env.EnvironmentConfig;
import jp.co.valvilio.reward.rewardsdk.config.env.ads.AdsConfig;

/**
 * Tells portal pages apart by their path (from EnvironmentConfig) and other links by their form.
 */
public class UrlUtil {

   /**
    * The completion page, from which back returns to the home page.
    */
   public static boolean isHomeReturnPage(final String url) {
      return isPage(url, "rewardcomplete");
   }

   public static boolean isSettingPage(final String url) {
      return isPage(url, "rewardsetting");
   }

   public static boolean isPointHistoryPage(final String url) {
      return isPage(url, "rewardpointhistory");
   }

   /**
    * The terms page must be answered: neither back nor close leaves it.
    */
   public static boolean isLockedPage(final String url) {
      return isPage(url, "rewardterms");
   }

   /**
    * Nothing lies behind the home page.
    */
   public static boolean isNoBackPage(final String url) {
      return isPage(url, "rewardhome");
   }

   public static boolean isSettingEnabledPage(final String url) {
      return isRewardUrl(url);
   }

   public static boolean isIntentUrl(final String url) {
      return url != null && url.startsWith("intent:");
   }

   public static boolean isAdsExternalUrl(final String url) {
      return url != null && url.startsWith(AdsConfig.getInstance().getValue("rewardadsdkexternalprotocol"));
   }

   /**
    * A web page off the portal host.
    */
   public static boolean isExternalUrl(final String url) {
      return URLUtil.isNetworkUrl(url) && !isRewardUrl(url);
   }

   public static String removePrefix(final String url, final String prefix) {
      return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
   }

   /**
    * Same scheme and host as the configured portal host.
    */
   private static boolean isRewardUrl(final String url) {
      Uri host = Uri.parse(EnvironmentConfig.getInstance().getValue("rewardhost"));
      return url != null && host.getScheme().equals(Uri.parse(url).getScheme()) && host.getHost().equals(Uri.parse(url).getHost());
   }

   private static boolean isPage(final String url, final String pathKey) {
      return isRewardUrl(url) && EnvironmentConfig.getInstance().getValue(pathKey).equals(Uri.parse(url).getPath());
   }
}
