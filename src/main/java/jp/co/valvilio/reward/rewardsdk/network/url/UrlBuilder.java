package jp.co.valvilio.reward.rewardsdk.network.url;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

import jp.co.valvilio.reward.rewardsdk.exception.InvalidUrlException;

/**
 * Builds a portal URL from a host (with scheme), an optional port and a path.
 */
public class UrlBuilder {

   private String host;
   private String port;
   private String path;

   public UrlBuilder host(final String host) {
      this.host = host;
      return this;
   }

   public UrlBuilder port(final String port) {
      this.port = port;
      return this;
   }

   public UrlBuilder path(final String path) {
      this.path = path;
      return this;
   }

   public String build() throws InvalidUrlException {
      String url = host + (TextUtils.isEmpty(port) ? "" : ":" + port) + (path == null ? "" : path);
      try {
         URI uri = new URI(url);
         if (uri.getScheme() == null || uri.getHost() == null) {
            throw new URISyntaxException(url, "no scheme or host");
         }
      } catch (URISyntaxException e) {
         throw new InvalidUrlException(url, e);
      }
      return url;
   }
}
