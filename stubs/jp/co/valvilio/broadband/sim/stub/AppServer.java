/*
 * Stand-in for the app's API server, for tests and the start command: a JDK com.sun.net.httpserver
 * HTTP server on 127.0.0.1 at a free port. The app reaches it through the base-URL setting that
 * RbApiConstants.VERSION_URL() reads (useFor). Routes:
 *   /version  the Version JSON: the Android version and force-update flag it holds (setAndroidVersion),
 *             no maintenance, and the API URLs, each a path on this server.
 * It keeps every request it receives. More routes are added with route(path, handler).
 */
package jp.co.valvilio.broadband.sim.stub;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.valvilio.broadband.sim.RbApiConstants;
import jp.co.valvilio.broadband.sim.type.URLType;

public class AppServer implements AutoCloseable {

    private final HttpServer server;
    /** Paths of the requests received, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private volatile String androidVersion = "7.0.21";
    private volatile boolean forceUpdate;

    public AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/version", exchange -> reply(exchange, 200, versionJson()));
        server.start();
    }

    /** The base URL ("http://127.0.0.1:port/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's base-URL setting at this server. */
    public AppServer useFor(Context context) {
        context.getSharedPreferences(RbApiConstants.SETTING_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString(RbApiConstants.SETTING_KEY_BASE_URL, baseUrl()).commit();
        return this;
    }

    public void setAndroidVersion(String version, boolean force) {
        androidVersion = version;
        forceUpdate = force;
    }

    public void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            received.add(exchange.getRequestURI().getPath());
            handler.handle(exchange);
        });
    }

    private String versionJson() {
        try {
            JSONObject data = new JSONObject().put("Android", androidVersion)
                    .put("AndroidForceUpdateFlag", forceUpdate)
                    .put("GooglePlayUrl", "market://details?id=jp.co.valvilio.broadband.sim");
            JSONObject maintenance = new JSONObject().put("maintenance_flag", false);
            JSONObject urls = new JSONObject();
            for (Field field : URLType.class.getFields()) {
                urls.put(field.getName(), baseUrl() + field.getName().toLowerCase().replace("_url", ""));
            }
            return new JSONObject().put("data", new JSONArray().put(data))
                    .put("maintenance", new JSONArray().put(maintenance))
                    .put("URL", new JSONArray().put(urls)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
