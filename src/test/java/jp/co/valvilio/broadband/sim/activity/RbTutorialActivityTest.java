package jp.co.valvilio.broadband.sim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.fragment.RbApnFragment;

@RunWith(RobolectricTestRunner.class)
public class RbTutorialActivityTest {

    private RbTutorialActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RbTutorialActivity.class)
                .putExtra("update_check", true).putExtra("tut_home", false);
        return Robolectric.buildActivity(RbTutorialActivity.class, intent).setup().get();
    }

    @Test
    public void tutorialGoesHomeOrToTheChosenBrandsApnScreen() {
        RbTutorialActivity tutorial = open();
        tutorial.findViewById(R.id.tut_home).performClick();
        Intent home = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(RbHomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("update_check", false));
        assertTrue(tutorial.isFinishing());

        tutorial = open();
        tutorial.findViewById(R.id.tut_apn_btn).performClick();
        AlertDialog brands = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(brands).clickOnItem(1);
        Intent apn = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(RbApnActivity.class.getName(), apn.getComponent().getClassName());
        assertEquals(RbApnFragment.Bland.L2, apn.getSerializableExtra("brand_select"));
    }

    @Test
    public void ratingPromptOnTheFifthLaunchAfterTenDays() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("EvaluationSetting", Context.MODE_PRIVATE).edit()
                .putLong("FirstLaunchTime", System.currentTimeMillis() - 11L * 24 * 60 * 60 * 1000).commit();
        for (int launch = 1; launch <= 5; launch++) {
            RbSimBaseActivity.setIntentFromBackGround();
            RbTutorialActivity tutorial = open();
            shadowOf(Looper.getMainLooper()).idle();
            Object dialog = tutorial.getSupportFragmentManager().findFragmentByTag("dialog");
            if (launch < 5) {
                assertNull("no prompt on launch " + launch, dialog);
            } else {
                assertNotNull(dialog);
            }
        }
        RbSimBaseActivity.setIntentFromActivity();
        RbTutorialActivity fromAnotherScreen = open();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a screen change is no launch", fromAnotherScreen.getSupportFragmentManager().findFragmentByTag("dialog"));
    }
}
