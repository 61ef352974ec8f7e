/*
 * Lazily created singleton. Its constructor ignores the context and keeps no state; getInstance
 * always returns the first instance.
 */
package com.welvador.passivesdk.csv;

import android.content.Context;

public final class ContextHolder {
    private static ContextHolder instance;

    public ContextHolder(Context context) {
    }

    public static ContextHolder getInstance(Context context) {
        if (instance == null) {
            instance = new ContextHolder(context);
        }
        return instance;
    }
}
