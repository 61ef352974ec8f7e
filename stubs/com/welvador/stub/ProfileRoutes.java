/*
 * Stand-in for the SDK server's profile and configuration calls, installed on an SdkServer
 * (install(server)). It holds, for tests to fill:
 *   profiles       the NvProfile JSON it keeps for each device id;
 *   serverConfig   the server configuration (the JSON SdkServerConfigurationHolder reads);
 *   operatorConfig the operator mapping XML (MccMncServerConfig's shape).
 * Routes:
 *   /consumer/rest/NVConsumer/deviceProfile  reads the (encrypted) profile request and answers the
 *            profile it holds for the request's deviceId, encrypted the same way; an unknown
 *            device gets {"result":"failure"};
 *   /config/server, /config/operator  answer the configuration held, written as the SDK reads it:
 *            each character as its binary code, '|'-separated; 500 while none is held.
 */
package com.welvador.stub;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ProfileRoutes {

    public static final String PROFILE = "/consumer/rest/NVConsumer/deviceProfile";
    public static final String SERVER_CONFIG = "/config/server";
    public static final String OPERATOR_CONFIG = "/config/operator";

    public final Map<String, String> profiles = new ConcurrentHashMap<>();
    public volatile String serverConfig;
    public volatile String operatorConfig;

    public static ProfileRoutes install(SdkServer server) {
        ProfileRoutes routes = new ProfileRoutes();
        server.route(PROFILE, r -> {
            String profile = routes.profiles.get(new JSONObject(r.plainText()).optString("deviceId"));
            return r.seal(profile != null ? profile : "{\"result\":\"failure\"}");
        });
        server.route(SERVER_CONFIG, r -> binary(routes.serverConfig));
        server.route(OPERATOR_CONFIG, r -> binary(routes.operatorConfig));
        return routes;
    }

    private static String binary(String text) {
        if (text == null) {
            throw new IllegalStateException("no configuration held");
        }
        return text.chars().mapToObj(Integer::toBinaryString).collect(Collectors.joining("|"));
    }
}
