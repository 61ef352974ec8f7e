package jp.co.valvilio.broadband.sim.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.stub.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RbWebViewActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void pagesWithoutAKnownUrlLoadUnderTheRefetchedIndexUrl() throws Exception {
        try (AppServer server = new AppServer()) {
            server.useFor(context);
            assertEquals(server.baseUrl() + "index/help", loaded(new Intent().putExtra("url", "null/help").putExtra("VERSION_KEY", 6)));
            assertEquals(server.baseUrl() + "index", loaded(new Intent().putExtra("VERSION_KEY", 3)));
            assertEquals("http://127.0.0.1/page", loaded(new Intent().putExtra("url", "http://127.0.0.1/page")));
        }
    }

    private String loaded(Intent extras) throws InterruptedException {
        RbWebViewActivity page = Robolectric.buildActivity(RbWebViewActivity.class,
                extras.setClass(context, RbWebViewActivity.class).putExtra("subTitle", "Help")).setup().get();
        WebView web = page.findViewById(R.id.webView);
        for (int i = 0; i < 200 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shadowOf(web).getLastLoadedUrl();
    }
}
