package jp.co.valvilio.reward.rewardsdk.network.session;

import android.webkit.CookieManager;

import java.util.UUID;

/**
 * The portal session: a token the portal pages receive as a cookie on the portal host.
 */
public class SdkSession {

   public static final String COOKIE_NAME = "rewardsdksession";

   private static String url;

   public static void open(final String url) {
      SdkSession.url = url;
      CookieManager.getInstance().setCookie(url, COOKIE_NAME + "=" + UUID.randomUUID());
   }

   /**
    * Empties and expires the session cookie, so the portal no longer sees a session.
    */
   public static void close() {
      if (url != null) {
         CookieManager.getInstance().setCookie(url, COOKIE_NAME + "=; Max-Age=0");
         url = null;
      }
   }
}
