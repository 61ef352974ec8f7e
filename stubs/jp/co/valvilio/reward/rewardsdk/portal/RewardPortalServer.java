package jp.co.valvilio.reward.rewardsdk.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.co.valvilio.reward.rewardsdk.config.env.EnvironmentConfig;
import jp.co.valvilio.reward.rewardsdk.network.session.SdkSession;

/**
 * Stand-in for the outside reward service's portal web server (not rebuilt), on 127.0.0.1 at a free
 * port: serves the portal pages whose paths EnvironmentConfig names (home, setting, point history)
 * to requests carrying the SDK session cookie; 401 without it, 404 for other paths.
 */
public class RewardPortalServer implements AutoCloseable {

   private static final String[] PAGES = {"rewardhome", "rewardsetting", "rewardpointhistory"};

   private final HttpServer server;

   public RewardPortalServer() throws IOException {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
      server.createContext("/", this::serve);
      server.start();
   }

   public int getPort() {
      return server.getAddress().getPort();
   }

   private void serve(final HttpExchange exchange) throws IOException {
      String page = null;
      for (String key : PAGES) {
         if (EnvironmentConfig.getInstance().getValue(key).equals(exchange.getRequestURI().getPath())) {
            page = key;
         }
      }
      String cookie = exchange.getRequestHeaders().getFirst("Cookie");
      boolean session = cookie != null && cookie.matches("(.*; )?" + SdkSession.COOKIE_NAME + "=[^;]+.*");
      int status = page == null ? 404 : session ? 200 : 401;
      byte[] body = (status == 200 ? "<html><head><title>" + page + "</title></head><body></body></html>" : "").getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
         out.write(body);
      }
   }

   @Override
   public void close() {
      server.stop(0);
   }
}
