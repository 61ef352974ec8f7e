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
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RbCopyrightFragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        String url = shadowOf((WebView) home.findViewById(R.id.copyright)).getLastLoadedUrl();
        assertEquals("file:///android_asset/Copyright.html", url);
        RuntimeEnvironment.getApplication().getAssets().open("Copyright.html").close();
    }

    @Test
    public void startGuidePagesOnAndCloses() {
        RbStartGuideFragment.newInstance().show(home.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog guide = ShadowDialog.getLatestDialog();
        guide.findViewById(R.id.start_guide_button_0).performClick();
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.start_guide_pager)).getCurrentItem());
        guide.findViewById(R.id.start_guide_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isShowing());
    }
}
