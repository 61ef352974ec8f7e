package com.valvilio.tech.mobile.analytics.collector;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics event collector (not rebuilt), on 127.0.0.1 at a free port. A POST
 * body "cpkg_none=[event, ...]" is parsed and each event recorded (one batch per request), 400 if
 * it is not that; a GET answers with its "rp" cookie. While unavailable it answers 503 and records
 * nothing.
 */
public class RatCollector implements AutoCloseable {
    private static final String PREFIX = "cpkg_none=";

    private final HttpServer server;
    private final List<List<JsonObject>> batches = new CopyOnWriteArrayList<>();
    private final String rpCookie = UUID.randomUUID().toString().replace("-", "");
    private volatile boolean available = true;

    public RatCollector() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /** Events of each accepted request, in arrival order. */
    public List<List<JsonObject>> batches() {
        return batches;
    }

    public String rpCookie() {
        return rpCookie;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 503;
        if (available && "GET".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().add("Set-Cookie", "rp=" + rpCookie + "; Path=/");
            status = 200;
        } else if (available) {
            status = record(body) ? 200 : 400;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private boolean record(String body) {
        if (!body.startsWith(PREFIX)) {
            return false;
        }
        List<JsonObject> events = new CopyOnWriteArrayList<>();
        try {
            for (JsonElement event : JsonParser.parseString(body.substring(PREFIX.length())).getAsJsonArray()) {
                events.add(event.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return false;
        }
        batches.add(events);
        return true;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
