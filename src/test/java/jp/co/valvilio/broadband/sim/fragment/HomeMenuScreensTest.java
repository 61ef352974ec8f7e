package jp.co.valvilio.broadband.sim.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuScreensTest {

    private final RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class).setup().get();

    @Test
    public void licencesShowTheShippedPage() throws Exception {
        home.findViewById(R.id.drawer_copyright).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) home.findViewById(R.id.copyright)).getLastLoadedUrl();
        assertEquals("file:///android_asset/Copyright.html", url);
        RuntimeEnvironment.getApplication().getAssets().open("Copyright.html").close();
    }

    @Test
    public void startGuidePagesOnAndCloses() {
        home.findViewById(R.id.drawer_start_guide).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.start_guide_button_0).performClick();
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.start_guide_pager)).getCurrentItem());
        guide.findViewById(R.id.start_guide_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
    }
}
