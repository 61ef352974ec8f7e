/*
 * Stand-in for the SDK's server (the base URLs of ConfigConstants / ServerEndpoints), for tests:
 * a JDK com.sun.net.httpserver on 127.0.0.1 at an ephemeral port. It keeps every request it
 * receives and answers from what it received. Routes so far:
 *   /echo    parses the JSON body (decrypted first when sent with "Content-Encryption: 1") and
 *            answers {"result":"success","received":<that JSON>}, encrypted the same way;
 *   /upload  reads a multipart/form-data body, keeps its parts and answers
 *            {"result":"success","stored":[{"name","fileName","size"}...]}.
 * More routes are added with route(path, handler).
 */
package com.welvador.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crypto.AesStringCipher;

public class SdkServer implements AutoCloseable {

    /** The transform the SDK encrypts its bodies with. */
    public static final String CIPHER = "AES/GCM/NoPadding";

    /** One request as received. */
    public static class Received {
        public final String method;
        public final String path;
        public final Headers headers;
        public final byte[] body;
        /** multipart/form-data parts by name, and the file name of those sent as files. */
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Received(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().toString();
            this.headers = exchange.getRequestHeaders();
            this.body = body;
        }

        public boolean encrypted() {
            return "1".equals(headers.getFirst("Content-Encryption"));
        }

        /** The body as the SDK wrote it before encrypting. */
        public String plainText() {
            String text = new String(body, StandardCharsets.UTF_8);
            return encrypted() ? AesStringCipher.decrypt(text, CIPHER) : text;
        }

        /** The reply text, encrypted when the request was. */
        public String seal(String reply) {
            return encrypted() ? AesStringCipher.encrypt(reply, CIPHER) : reply;
        }
    }

    public interface Handler {
        /** Returns the reply body (status 200); a thrown exception answers 500. */
        String reply(Received request) throws Exception;
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/echo", r -> r.seal(new JSONObject().put("result", "success")
                .put("received", new JSONObject(r.plainText())).toString()));
        route("/upload", SdkServer::store);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        server.createContext(path, exchange -> {
            int status = 200;
            String reply;
            try {
                Received request = new Received(exchange, exchange.getRequestBody().readAllBytes());
                readParts(request);
                received.add(request);
                reply = handler.reply(request);
            } catch (Exception e) {
                status = 500;
                reply = String.valueOf(e);
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    private static String store(Received request) throws Exception {
        if (request.parts.isEmpty()) {
            throw new IllegalArgumentException("no multipart parts");
        }
        JSONArray stored = new JSONArray();
        for (Map.Entry<String, byte[]> part : request.parts.entrySet()) {
            stored.put(new JSONObject().put("name", part.getKey())
                    .put("fileName", request.fileNames.get(part.getKey()))
                    .put("size", part.getValue().length));
        }
        return new JSONObject().put("result", "success").put("stored", stored).toString();
    }

    private static final Pattern BOUNDARY = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    /** Splits a multipart/form-data body into its parts (bytes kept as sent). */
    private static void readParts(Received request) {
        String type = request.headers.getFirst("Content-Type");
        Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
        if (boundary == null || !boundary.find()) {
            return;
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String section : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (!section.startsWith("\r\n") || headerEnd < 0) {
                continue;
            }
            String partHeaders = section.substring(0, headerEnd);
            Matcher name = NAME.matcher(partHeaders);
            if (!name.find()) {
                continue;
            }
            String content = section.substring(headerEnd + 4, section.length() - 2);
            request.parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            Matcher fileName = FILE_NAME.matcher(partHeaders);
            if (fileName.find()) {
                request.fileNames.put(name.group(1), fileName.group(1));
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
