package jp.co.valvilio.reward.rewardsdk.util;

/**
 * Links that only another app can open (mail, phone, store).
 */
public class ExternalLinkUtil {

   public static boolean isExternalLink(final String url) {
      return url != null && (url.startsWith("mailto:") || url.startsWith("tel:") || url.startsWith("market:"));
   }
}
