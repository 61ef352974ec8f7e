package com.valvilio.tech.mobile.push.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jp.co.valvilio.sdtd.user.signin.SignInServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the PNP push server (not rebuilt), on 127.0.0.1 at a free port; the manifest's
 * com.valvilio.tech.mobile.push.RaeDomain is pointed at it. Takes the form POSTs PnpClient sends to
 * /pnp/{register, unregister, history, unreadcount, history/read, history/unread, denytype,
 * denytype/set}; refuses other client credentials (401) and unregistered devices (404). Keeps the
 * registered devices (the fields they sent), the pushes sent to each (send()) with read flags, and
 * the deny types.
 */
public class PnpServer implements AutoCloseable {

    private final HttpServer server;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, Map<String, String>> devices = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> history = new HashMap<>();
    private final Map<String, Object> denyTypes = new HashMap<>();
    private int lastHistoryId;

    public PnpServer(final String clientId, final String clientSecret) throws IOException {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pnp/", this::serve);
        server.start();
    }

    public String getDomain() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The fields of the device's registration, or null when it is not registered. */
    public synchronized Map<String, String> device(final String deviceId) {
        return devices.get(deviceId);
    }

    /** Sends a push to a registered device: it enters the device's history unread. Returns its id. */
    public synchronized String send(final String deviceId, final String message, final String url) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("historyId", String.valueOf(++lastHistoryId));
        entry.put("message", message);
        entry.put("url", url);
        entry.put("read", false);
        history.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(entry);
        return (String) entry.get("historyId");
    }

    private synchronized void serve(final HttpExchange exchange) throws IOException {
        Map<String, String> form = SignInServer.form(exchange);
        String op = exchange.getRequestURI().getPath().substring("/pnp/".length());
        String device = form.get("device_id");
        List<Map<String, Object>> pushes = history.computeIfAbsent(device, d -> new ArrayList<>());
        Object reply = new HashMap<>();
        int status = 200;
        if (!clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            status = 401;
        } else if (op.equals("register")) {
            devices.put(device, form);
        } else if (!devices.containsKey(device)) {
            status = 404;
        } else if (op.equals("unregister")) {
            devices.remove(device);
        } else if (op.equals("history")) {
            int limit = Integer.parseInt(form.getOrDefault("limit", String.valueOf(Math.max(1, pushes.size()))));
            int from = Math.min(pushes.size(), (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit);
            reply = Map.of("historyData", pushes.subList(from, Math.min(pushes.size(), from + limit)));
        } else if (op.equals("unreadcount")) {
            reply = Map.of("unreadCount", pushes.stream().filter(p -> !(Boolean) p.get("read")).count());
        } else if (op.startsWith("history/")) {
            Map<String, Object> push = pushes.stream().filter(p -> p.get("historyId").equals(form.get("history_id")))
                    .findFirst().orElse(null);
            if (push == null) status = 404;
            else push.put("read", op.equals("history/read"));
        } else if (op.equals("denytype")) {
            reply = Map.of("pushTypes", denyTypes.getOrDefault(device, Map.of()));
        } else if (op.equals("denytype/set")) {
            denyTypes.put(device, new Gson().fromJson(form.get("push_types"), new TypeToken<Map<String, String>>() {}.getType()));
        } else {
            status = 404;
        }
        byte[] body = (status == 200 ? new Gson().toJson(reply) : "").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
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
