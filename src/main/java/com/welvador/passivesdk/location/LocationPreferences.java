package com.welvador.passivesdk.location;

import android.content.Context;
import android.preference.PreferenceManager;

public class LocationPreferences {

    public static void setRequestingLocationUpdates(Context context, boolean requestingLocationUpdates) {
        // Readers must use this exact key spelling. apply() writes to disk asynchronously, so the
        // call returns before the value is persisted.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("requesting_locaction_updates", requestingLocationUpdates)
                .apply();
    }

}
