/*
 * Tracker that reports only the SDK's own install event to RAT. initialize builds a dedicated
 * uncached Volley queue and wires a RatBackend over an SQLite event database; construction
 * immediately asks the backend for a no-delay delivery, so events stored in earlier runs go out.
 * process turns a matching event into a flat map, serializes it with Gson and hands the JSON to
 * the delivery.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class SdkTracker implements Tracker {

    private static final String DB_NAME = "database_analytics_sdk";

    private static final String APP_INTERNAL_INSTALL = "_rem_internal_install";

    private static final long ACCOUNT_ID = 477L;
    private static final long APP_ID = 1L;

    private final EventDelivery eventDelivery;
    private final Gson gson;
    private final SdkStaticInfo staticInfo;

    static SdkTracker initialize(final Context context, String ratUrl) {
        final Cache noCache = new NoCache();
        final Network network = new BasicNetwork(new HurlStack());
        // NoCache keeps responses out of any cache; start launches the queue's dispatcher threads
        // so requests added later are processed.
        final RequestQueue sdkRequestQueue = new RequestQueue(noCache, network);
        sdkRequestQueue.start();
        return new SdkTracker(context, sdkRequestQueue, ratUrl);
    }

    SdkTracker(EventDelivery delivery, SdkStaticInfo sdkStaticInfo) {
        staticInfo = sdkStaticInfo;
        eventDelivery = delivery;
        gson = new GsonBuilder()
                .registerTypeAdapter(JSONObject.class, new JsonObjectSerializer())
                .disableHtmlEscaping()
                .create();

        delivery.scheduleDelivery(SchedulingStrategy.NO_DELAY);
    }

    private SdkTracker(final Context context, final RequestQueue queue, final String ratUrl) {
        this(new RatBackend(ratUrl,
                        new SqlEventDatabase(context, DB_NAME),
                        Executors.newFixedThreadPool(10),
                        queue),
                SdkStaticInfo.create(context));
    }

    static String getEndpointUrl(final String url) {
        // A null or empty configured URL falls back to the production endpoint.
        return TextUtils.isEmpty(url) ? RatEnvironment.PROD.url : url;
    }

    @Override
    public boolean process(final Event event, final MetaData metaData) {
        boolean handled = false;
        Map<String, Object> object = new HashMap<>();

        // Any other event name leaves handled false, so nothing is sent and the caller learns that
        // this tracker ignored the event.
        if ("_rem_install".equals(event.name)) {
            handled = true;
            object.put(SdkRatKey.EVENT, APP_INTERNAL_INSTALL);

            Map<String, Object> cp = new HashMap<>();
            cp.put(SdkRatKey.SDK_INFO, staticInfo.sdkInfo);
            cp.put(SdkRatKey.APP_INFO, staticInfo.appInfo);
            object.put(SdkRatKey.CP, cp);

            object.put(SdkRatKey.APP_VER, metaData.currentVersion);
            object.put(SdkRatKey.OS, "Android " + Build.VERSION.RELEASE);
            // Converts milliseconds to whole seconds by integer division: 1500 becomes 1.
            object.put(SdkRatKey.TIME_STAMP, event.time / 1000L);
            object.put(SdkRatKey.APP_NAME, staticInfo.packageName);
            object.put(SdkRatKey.MODULE_VERSION, "6.3.0");
            object.put(SdkRatKey.ACCOUNT, ACCOUNT_ID);
            object.put(SdkRatKey.AID, APP_ID);
        }

        if (handled) {
            eventDelivery.send(gson.toJson(object));
        }

        return handled;
    }

    /**
     * Wire key names for the fields that process puts in the payload map.
     */
    private interface SdkRatKey {
        String EVENT = "etype";
        String CP = "cp";
        String SDK_INFO = "sdk_info";
        String APP_INFO = "app_info";
        String APP_VER = "app_ver";
        String OS = "mos";
        String TIME_STAMP = "ts1";
        String APP_NAME = "app_name";
        String MODULE_VERSION = "ver";
        String ACCOUNT = "acc";
        String AID = "aid";
    }
}
