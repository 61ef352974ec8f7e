// Stand-in for the outside sign-in service that the login SDK's LoginService calls (not rebuilt):
// a web server on 127.0.0.1 (free port) that knows one user. Tests point the setting
// LoginService.KEY_AUTH_URL at it.
package jp.co.valvilio.sdtd.user.signin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.co.valvilio.broadband.sim.stub.AppServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * POST engine/token (grant_type password or refresh_token) issues tokens: an unknown user is
 * refused with 400 invalid_username, a wrong password or refresh token with 401 invalid_grant.
 * POST engine/token/revoke drops an access token; GET memberinformation/name answers the name of
 * the bearer token's user (401 invalid_token for an unknown token).
 */
public class SignInServer {

    private final String userId;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private HttpServer server;

    public SignInServer(String userId, String password, String firstName, String lastName) {
        this.userId = userId;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** Starts the server and answers its base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/engine/token", this::token);
        server.createContext("/engine/token/revoke", exchange -> {
            accessTokens.remove(String.valueOf(form(exchange).get("token")));
            AppServer.reply(exchange, 200, "{}");
        });
        server.createContext("/memberinformation/name", exchange -> {
            String bearer = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            if (accessTokens.containsKey(bearer.replaceFirst("^Bearer ", ""))) {
                AppServer.reply(exchange, 200, "{\"firstName\":\"" + firstName + "\",\"lastName\":\"" + lastName + "\"}");
            } else {
                error(exchange, 401, "invalid_token");
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String grantType = String.valueOf(form.get("grant_type"));
        String refreshToken;
        if (grantType.equals("password")) {
            if (!userId.equals(form.get("username"))) {
                error(exchange, 400, "invalid_username");
                return;
            }
            if (!password.equals(form.get("password"))) {
                error(exchange, 401, "invalid_grant");
                return;
            }
            refreshToken = UUID.randomUUID().toString();
            refreshTokens.put(refreshToken, userId);
        } else if (grantType.equals("refresh_token")) {
            refreshToken = form.get("refresh_token");
            if (refreshToken == null || !refreshTokens.containsKey(refreshToken)) {
                error(exchange, 401, "invalid_grant");
                return;
            }
        } else {
            error(exchange, 400, "unsupported_grant_type");
            return;
        }
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, refreshTokens.get(refreshToken));
        AppServer.reply(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\""
                + refreshToken + "\",\"token_type\":\"BEARER\",\"expires_in\":3600}");
    }

    /** The fields of a form-encoded request body. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void error(HttpExchange exchange, int status, String code) throws IOException {
        AppServer.reply(exchange, status, "{\"error\":\"" + code + "\",\"error_description\":\"" + code + "\"}");
    }
}
