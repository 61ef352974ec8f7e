/*
 * Static helpers: one reads the explicit target class of an Intent, and the others load tracker
 * factories by class name from the "factories" property of the analytics.properties classpath
 * resource and instantiate them reflectively.
 */
package com.valvilio.tech.mobile.analytics;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Properties;

final class Util {

    private Util() {
    }

    static String readIntentTargetClassName(final Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, which gives an empty string rather than null.
        return (component != null ? component.getClassName() : "");
    }

    static Collection<Tracker.TrackerFactory> discoverTrackerFactories(ClassLoader loader) {
        // Any entry whose class fails to load, cannot be instantiated or is not a TrackerFactory
        // is left out.
        Collection<Tracker.TrackerFactory> factories = new HashSet<>();
        for (String factoryName : loadFactoryNames(loader)) {
            Tracker.TrackerFactory factory = instantiateTrackerFactory(loader, factoryName);
            if (factory != null) {
                factories.add(factory);
            }
        }
        return factories;
    }

    private static String[] loadFactoryNames(ClassLoader loader) {
        try {
            InputStream inputStream = loader.getResourceAsStream("analytics.properties");
            Properties properties = new Properties();
            if (inputStream != null) {
                properties.load(inputStream);
                inputStream.close();
            }
            // Entries are split on commas without trimming, so "a, b" yields " b", which then
            // fails to load and is dropped. A missing resource or an IOException gives an empty
            // array.
            String factories = properties.getProperty("factories", "");
            if (!TextUtils.isEmpty(factories)) {
                return factories.split(",");
            }
        } catch (IOException e) {
        }

        return new String[0];
    }

    private static Tracker.TrackerFactory instantiateTrackerFactory(
            ClassLoader loader, String className
    ) {
        try {
            // Requires an accessible no-argument constructor; otherwise the exception is caught
            // and null is returned.
            Object factory = loader.loadClass(className).newInstance();
            if (factory instanceof Tracker.TrackerFactory) {
                return (Tracker.TrackerFactory) factory;
            }
        } catch (ClassNotFoundException | ClassCastException | IllegalAccessException |
                InstantiationException e) {
        }

        return null;
    }
}
