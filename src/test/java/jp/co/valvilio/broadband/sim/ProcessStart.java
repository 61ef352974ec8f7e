package jp.co.valvilio.broadband.sim;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.google.firebase.FirebaseApp;
import com.valvilio.tech.mobile.analytics.AnalyticsManager;
import com.welvador.passivesdk.SdkSingletons;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What Android does at process start and Robolectric 4.18.1 leaves out: creates the manifest's
 * content providers, highest initOrder first. Firebase's instances, the analytics trackers and the
 * passive SDK's singletons are cleared first, since Robolectric keeps them from one test's process
 * to the next.
 */
public final class ProcessStart {

    private ProcessStart() {
    }

    @SuppressWarnings("unchecked")
    public static void run() throws Exception {
        FirebaseApp.clearInstancesForTest();
        FirebaseInstanceId.clearInstancesForTest();
        clearAnalyticsTrackers();
        SdkSingletons.reset();
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo provider : providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name));
        }
    }

    /** A process starts with no analytics trackers; Robolectric keeps the last test's. */
    public static void clearAnalyticsTrackers() throws Exception {
        Field trackers = AnalyticsManager.class.getDeclaredField("trackers");
        trackers.setAccessible(true);
        ((List<?>) trackers.get(AnalyticsManager.instance())).clear();
    }
}
