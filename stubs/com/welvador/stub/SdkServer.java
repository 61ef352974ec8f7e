/*
 * Stand-in for the SDK's server (the base URLs of ConfigConstants / ServerEndpoints), for tests:
 * a JDK com.sun.net.httpserver HTTPS server on 127.0.0.1 at an ephemeral port. The SDK talks TLS
 * only (ServerApiClient validates certificates, and its client allows no cleartext), so the server
 * presents the self-signed certificate for 127.0.0.1 in the test resource sdk-server.p12, which
 * trustCertificate() makes the process trust. It keeps every request it receives and answers from
 * what it received. Routes so far:
 *   /echo    parses the JSON body (decrypted first when sent with "Content-Encryption: 1") and
 *            answers {"result":"success","received":<that JSON>}, encrypted the same way;
 *   /upload  reads a multipart/form-data body, keeps its parts and answers
 *            {"result":"success","stored":[{"name","fileName","size"}...]}.
 *   /consumer/rest/NVConsumer/deviceRegistration  reads the (encrypted) registration JSON and
 *            always refuses: {"status":"FAILURE"} (the reply carries the licence; no key is made).
 *   /rest/sync/passive  unzips the uploaded "file" part, decrypts each CSV line into passiveRows
 *            and answers {"result":"success","rows":n}; a zip with no readable line answers 500.
 * More routes are added with route(path, handler).
 */
package com.welvador.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.crypto.AesStringCipher;

public class SdkServer implements AutoCloseable {

    /** The transform the SDK encrypts its bodies with. */
    public static final String CIPHER = "AES/GCM/NoPadding";

    /** One request as received. */
    public static class Received {
        public final String path;
        public final Headers headers;
        public final byte[] body;
        /** multipart/form-data parts by name, and the file name of those sent as files. */
        public final Map<String, byte[]> parts = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();

        Received(HttpExchange exchange, byte[] body) {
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

    private static final String KEY_STORE = "/com/welvador/stub/sdk-server.p12";
    private static final char[] PASSWORD = "sdkserver".toCharArray();

    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** The passive CSV rows received by /rest/sync/passive, decrypted. */
    public final List<String> passiveRows = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    /** Makes TLS clients created from now on trust the server's certificate. */
    public static void trustCertificate() throws IOException {
        File copy = File.createTempFile("sdk-server", ".p12");
        copy.deleteOnExit();
        try (InputStream in = SdkServer.class.getResourceAsStream(KEY_STORE)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.setProperty("javax.net.ssl.trustStore", copy.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public SdkServer() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = SdkServer.class.getResourceAsStream(KEY_STORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        route("/echo", r -> r.seal(new JSONObject().put("result", "success")
                .put("received", new JSONObject(r.plainText())).toString()));
        route("/upload", SdkServer::store);
        route("/consumer/rest/NVConsumer/deviceRegistration", r -> {
            new JSONObject(r.plainText());
            return r.seal(new JSONObject().put("status", "FAILURE").toString());
        });
        route("/rest/sync/passive", this::storePassiveRows);
        server.start();
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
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

    private String storePassiveRows(Received request) throws Exception {
        int rows = 0;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(request.parts.get("file")))) {
            while (zip.getNextEntry() != null) {
                for (String line : new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                    String row = line.isEmpty() ? null : AesStringCipher.decrypt(line, CIPHER);
                    if (row != null && !row.isEmpty()) {
                        passiveRows.add(row);
                        rows++;
                    }
                }
            }
        }
        if (rows == 0) {
            throw new IllegalArgumentException("no passive rows in the upload");
        }
        return new JSONObject().put("result", "success").put("rows", rows).toString();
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
