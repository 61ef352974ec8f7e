package app.customercare;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.quadaren.QuadaRenCallTest;

import com.welvador.expose.NetvelocityExposeApi;
import com.welvador.passivesdk.SdkSingletons;
import com.welvador.passivesdk.endpoints.ServerEndpoints;
import com.welvador.stub.ConsumerRoutes;
import com.welvador.stub.SdkServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A customer-care notification's snapshot reaches the server with its notification id. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCareTest {

    @Test
    public void aCustomerCareNotificationSyncsTheDevicesSnapshot() throws Exception {
        SdkSingletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        SdkServer.trustCertificate();
        try (SdkServer server = new SdkServer()) {
            ConsumerRoutes routes = new ConsumerRoutes(server);
            ServerEndpoints.setBaseUrl(server.url());
            QuadaRenCallTest.registeredOnWifi(app);

            NetvelocityExposeApi.init(app).handleCustomerCare("42");
            QuadaRenCallTest.await(() -> routes.customerCare.size() == 1);

            JSONObject snapshot = routes.customerCare.get(0);
            assertEquals(42, snapshot.getInt("pushNotificationId"));
            assertEquals("4711", snapshot.getString("deviceId"));
        }
    }
}
