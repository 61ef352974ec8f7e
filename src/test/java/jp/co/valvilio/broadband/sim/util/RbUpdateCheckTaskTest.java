package jp.co.valvilio.broadband.sim.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import jp.co.valvilio.broadband.sim.R;
import jp.co.valvilio.broadband.sim.activity.RbHomeActivity;
import jp.co.valvilio.broadband.sim.stub.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RbUpdateCheckTaskTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheUpdateDialogOnlyForANewerServerVersionAndYesOpensTheStore() throws Exception {
        try (AppServer server = new AppServer()) {
            server.useFor(context);
            startHomeAndFinishTheCheck();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            server.setAndroidVersion("7.1.0", false);
            RbHomeActivity home = startHomeAndFinishTheCheck();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.dialog_message_version_up_normal),
                    shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store;
            do {
                store = shadowOf(home).getNextStartedActivity(); // the home screen may have opened the login first
            } while (!Intent.ACTION_VIEW.equals(store.getAction()));
            assertEquals("market://details?id=jp.co.valvilio.broadband.sim", store.getDataString());
        }
    }

    private RbHomeActivity startHomeAndFinishTheCheck() throws InterruptedException {
        ExecutorService background = Executors.newSingleThreadExecutor();
        ShadowPausedAsyncTask.overrideExecutor(background);
        RbHomeActivity home = Robolectric.buildActivity(RbHomeActivity.class,
                new Intent(context, RbHomeActivity.class).putExtra("update_check", true)).setup().get();
        background.shutdown();
        while (!background.awaitTermination(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
