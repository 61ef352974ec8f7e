package jp.co.valvilio.broadband.sim;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jp.co.valvilio.broadband.sim.stub.AppServer;

/**
 * The start command (see README), not a test: starts the manifest's launcher activity under the
 * manifest's application the way Android does (providers first), with the app's API server (the AppServer stand-in)
 * on this machine and the runtime permissions granted, lets its loopers and timers run, follows the
 * screens it opens, and prints each screen with its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        ProcessStart.run();
        try (AppServer server = new AppServer().useFor(app)) {
            System.out.println("App API server: " + server.baseUrl());
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            for (int screen = 0; intent != null && screen < 4; screen++) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                intent = null;
                for (long end = System.currentTimeMillis() + 4000; intent == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(50);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                System.out.println("Screen: " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
                printTexts(activity.getWindow().getDecorView(), "  ");
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("  Dialog:");
                    printTexts(dialog.getWindow().getDecorView(), "    ");
                }
            }
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
