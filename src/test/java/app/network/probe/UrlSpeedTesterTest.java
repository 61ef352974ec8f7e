package app.network.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.welvador.activetest.holder.BrowseHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The browse probe against a local page: time to first byte of a 200 answer, none for an error.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSpeedTesterTest {
    private HttpServer server;
    private String base;
    private final CountDownLatch released = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            if ("/silent".equals(exchange.getRequestURI().getPath())) {
                try {
                    released.await(30, TimeUnit.SECONDS); // a host that does not answer
                } catch (InterruptedException e) {
                    return;
                }
            }
            boolean found = "/page".equals(exchange.getRequestURI().getPath());
            byte[] body = (found ? "<html>page</html>" : "missing").getBytes("UTF-8");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        released.countDown();
        server.stop(0);
    }

    @Test
    public void plainHttpPageIsTimedToItsFirstByte() {
        BrowseHolder result = new UrlSpeedTester().testUrl(base + "/page");

        assertEquals(Integer.valueOf(200), result.getStatusCode());
        assertNotNull(result.getResponseTime());
    }

    @Test
    public void errorPageKeepsItsStatusWithoutTime() {
        BrowseHolder result = new UrlSpeedTester().testUrl(base + "/gone");

        assertEquals(Integer.valueOf(404), result.getStatusCode());
        assertNull(result.getResponseTime());
    }

    @Test
    public void aHostThatDoesNotAnswerEndsTheFetchWithoutStatus() {
        long start = System.nanoTime();
        BrowseHolder result = new UrlSpeedTester().testUrl(base + "/silent");

        assertNull(result.getStatusCode());
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(20));
    }
}
