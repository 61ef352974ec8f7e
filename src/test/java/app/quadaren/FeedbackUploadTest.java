package app.quadaren;

import static app.quadaren.QuadaRenCallTest.await;
import static app.quadaren.QuadaRenCallTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import app.feedback.capture.FeedbackCapturer;
import app.feedback.service.DataCollectionService;

import com.welvador.callback.DataCollectionCallBack;
import com.welvador.expose.Config;
import com.welvador.expose.rcs.QuadaRenExposeApi;
import com.welvador.passivesdk.SdkSingletons;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.stub.ConsumerRoutes;
import com.welvador.stub.SdkServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A user feedback through QuadaRenExposeApi: stored, uploaded, removed; kept for retry on failure. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackUploadTest {

    @Before
    public void freshProcess() throws Exception {
        SdkSingletons.reset();
    }

    private final List<String> responses = new CopyOnWriteArrayList<>();

    @Test
    public void feedbackIsStoredUploadedAndRemovedOrKeptForRetry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.trustCertificate();
        try (SdkServer server = new SdkServer()) {
            ConsumerRoutes routes = new ConsumerRoutes(server);
            ServerEndpoints.setBaseUrl(server.url());
            QuadaRenCallTest.registeredOnWifi(app);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataCollectionService.class),
                    Robolectric.setupService(DataCollectionService.class).onBind(null));
            Config config = new Config();
            config.setBaseUrl(server.url());
            config.setRetryUploadCount(2);
            QuadaRenExposeApi api = QuadaRenExposeApi.getInstance(app);
            api.init(config, app);
            shadowOf(Looper.getMainLooper()).idle();

            // server unavailable: the feedback stays stored with its retry budget
            routes.setUnavailable(true);
            send(api, app, "fb-1");
            assertTrue(responses.get(0), responses.get(0).contains("\"status\":\"Failure\""));
            assertEquals(1, count(app, "passive_data_feedback", "feedback_data_id=? AND feedback_retry_upload_count=2", "fb-1"));

            // the retry pass uploads it and removes it
            routes.setUnavailable(false);
            FeedbackCapturer.getInstance(app).uploadFeedbackData(app);
            await(() -> count(app, "passive_data_feedback", null) == 0);
            assertEquals(1, routes.feedbacks.size());
            assertEquals("fb-1", routes.feedbacks.get(0).getString("feedbackId"));

            // a new feedback with the server up: stored, uploaded, removed, reported as success
            send(api, app, "fb-2");
            assertTrue(responses.get(1), responses.get(1).contains("\"status\":\"Success\""));
            assertEquals(2, routes.feedbacks.size());
            assertEquals("fb-2", routes.feedbacks.get(1).getString("feedbackId"));
            assertEquals(0, count(app, "passive_data_feedback", null));
        }
    }

    private void send(QuadaRenExposeApi api, Application app, String id) throws Exception {
        int before = responses.size();
        api.uploadFeedbackData(app, "{\"e\":\"slow video\",\"cellId\":17}", new DataCollectionCallBack() {
            @Override public void onResponse(String response) { responses.add(response); }
            @Override public void onResult(String result) { }
            @Override public void onResultPerSecond(String result) { }
            @Override public void onSpeedTestStatus(String message, int percentage) { }
            @Override public void responseInCaseOfRetryMechanism(List<String> responseList) { }
        }, id);
        // the API waits 5 s before collecting, then 5 s for the service connection
        for (int i = 0; i < 200 && responses.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }
}
