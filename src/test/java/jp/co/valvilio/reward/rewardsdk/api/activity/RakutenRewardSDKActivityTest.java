package jp.co.valvilio.reward.rewardsdk.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import jp.co.valvilio.reward.rewardsdk.config.env.EnvironmentConfig;
import jp.co.valvilio.reward.rewardsdk.portal.RewardPortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RakutenRewardSDKActivityTest {

   private RewardPortalServer server;
   private String portal;
   private RakutenRewardSDKActivity activity;

   @Before
   public void startPortal() throws IOException {
      server = new RewardPortalServer();
      EnvironmentConfig.getInstance().setValue("rewardhost", "http://127.0.0.1");
      EnvironmentConfig.getInstance().setValue("rewardapiport", String.valueOf(server.getPort()));
      portal = "http://127.0.0.1:" + server.getPort();
      activity = Robolectric.buildActivity(RakutenRewardSDKActivity.class).setup().get();
   }

   @After
   public void stopPortal() {
      server.close();
   }

   /** Fetches the URL as the web view would, with its cookies; returns the status. */
   private int fetch(final String url) throws IOException {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      String cookies = CookieManager.getInstance().getCookie(url);
      if (cookies != null) {
         connection.setRequestProperty("Cookie", cookies);
      }
      return connection.getResponseCode();
   }

   private ViewGroup header() {
      ViewGroup content = activity.findViewById(android.R.id.content);
      return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
   }

   @Test
   public void opensTheLocalHomePageAndCloseEndsTheSession() throws IOException {
      String home = shadowOf(activity.webView).getLastLoadedUrl();
      assertEquals(portal + "/home", home);
      assertEquals(200, fetch(home));

      header().getChildAt(4).performClick();

      assertTrue(activity.isFinishing());
      assertEquals(401, fetch(home));
   }

   @Test
   public void routesLinks() {
      WebViewClient client = shadowOf(activity.webView).getWebViewClient();
      // Portal pages stay in the view; the setting button opens the setting page there.
      assertFalse(client.shouldOverrideUrlLoading(activity.webView, portal + "/history"));
      header().getChildAt(3).performClick();
      assertEquals(portal + "/setting", shadowOf(activity.webView).getLastLoadedUrl());
      // Other sites and prefixed ad links go to the browser, the ad link without its prefix.
      assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://shop.example/item"));
      assertEquals("https://shop.example/item", shadowOf(activity).getNextStartedActivity().getDataString());
      assertTrue(client.shouldOverrideUrlLoading(activity.webView, "rewardadsdkexternal://https://ads.example/a"));
      assertEquals("https://ads.example/a", shadowOf(activity).getNextStartedActivity().getDataString());
   }
}
