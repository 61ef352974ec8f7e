/*
 * Stand-in for the speed-test servers, for tests: a plain-HTTP JDK com.sun.net.httpserver on
 * 127.0.0.1 (ephemeral port) serving what the SDK's speed test fetches from the server it is sent
 * to, on a line of a fixed rate per connection:
 *   /assets/joker.jpg                          a small image (reachability check),
 *   /nvelocity/fileUpload/downloadForLetency   a few bytes after the line's delay (HTTP latency),
 *   /nvelocity/fileUpload/download             an endless body until the client hangs up,
 *   /nvelocity/fileUpload/fileUpload           reads the (chunked) body to its end.
 * It counts the bytes it really sent and received (sentBytes/receivedBytes), which a test hands
 * to TrafficStats as the device's counters.
 * install(SdkServer) adds the SDK server's routes of the speed test: the nearest-server lookup
 * (answers with this server's address), the result sync /rest/sync/active (decrypts each row it
 * receives, keeps them, answers {"result":"success"}) and the notification acknowledgement (keeps
 * the remark and the notification id, answers {"message":"Success"}).
 */
package com.welvador.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import app.crypto.AesStringCipher;

public class SpeedTestServer implements AutoCloseable {

    /** Line rate of each connection, bytes per second, and its one-way delay. */
    private static final int BYTES_PER_SECOND = 1 << 20;
    private static final int DELAY_MS = 20;
    private static final int SLICE = 16 * 1024;

    private final HttpServer server;
    private final ExecutorService threads = Executors.newCachedThreadPool();
    private final AtomicLong sent = new AtomicLong();
    private final AtomicLong received = new AtomicLong();
    /** Rows of /rest/sync/active as decrypted CSV lines, and acknowledgements as "remark:id". */
    public final List<String> syncedRows = new CopyOnWriteArrayList<>();
    public final List<String> acknowledgements = new CopyOnWriteArrayList<>();

    public SpeedTestServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(threads);
        server.createContext("/assets/joker.jpg", e -> send(e, new byte[2048], false));
        server.createContext("/nvelocity/fileUpload/downloadForLetency", e -> {
            pause(DELAY_MS);
            send(e, new byte[16], false);
        });
        server.createContext("/nvelocity/fileUpload/download", e -> send(e, null, true));
        server.createContext("/nvelocity/fileUpload/fileUpload", this::receive);
        server.start();
    }

    /** "127.0.0.1:port", the form the nearest-server reply gives. */
    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public long sentBytes() {
        return sent.get();
    }

    public long receivedBytes() {
        return received.get();
    }

    public void install(SdkServer sdk) {
        sdk.route("/rest/servers/nearestservers", r -> new JSONObject().put("ip", address())
                .put("hostUrl", "http://" + address()).put("location", "Loopback")
                .put("latitude", 35.0).put("longitude", 139.0).toString());
        sdk.route("/rest/sync/active", r -> {
            for (String line : new String(r.body, "UTF-8").split("\n")) {
                if (!line.trim().isEmpty()) {
                    syncedRows.add(AesStringCipher.decrypt(line.trim(), SdkServer.CIPHER));
                }
            }
            return "{\"result\":\"success\"}";
        });
        sdk.route("/consumer/rest/NVConsumer/updateNotificationForAcknowledgement", r -> {
            String remark = r.path.substring(r.path.indexOf("remark=") + 7);
            acknowledgements.add(remark + ":" + r.plainText());
            return r.seal("{\"message\":\"Success\"}");
        });
    }

    private void send(HttpExchange exchange, byte[] body, boolean endless) throws IOException {
        exchange.sendResponseHeaders(200, endless ? 0 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!endless) {
                out.write(body);
                sent.addAndGet(body.length);
                return;
            }
            byte[] slice = new byte[SLICE];
            long start = System.currentTimeMillis();
            for (long total = 0; ; total += SLICE) {
                out.write(slice);
                sent.addAndGet(SLICE);
                pace(start, total + SLICE);
            }
        } catch (IOException hungUp) {
            // the client stopped reading
        }
    }

    private void receive(HttpExchange exchange) throws IOException {
        byte[] slice = new byte[SLICE];
        long start = System.currentTimeMillis();
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            for (long total = 0; (read = in.read(slice)) > 0; ) {
                received.addAndGet(read);
                total += read;
                pace(start, total);
            }
            exchange.sendResponseHeaders(200, -1);
        } catch (IOException hungUp) {
            // the client stopped sending
        }
        exchange.close();
    }

    /** Holds a connection to the line rate: waits until total bytes are due since start. */
    private static void pace(long start, long total) {
        pause(start + 1000L * total / BYTES_PER_SECOND - System.currentTimeMillis());
    }

    private static void pause(long millis) {
        if (millis <= 0) {
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        server.stop(0);
        threads.shutdownNow();
    }
}
