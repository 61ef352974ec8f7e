package com.google.firebase.iid;

import android.content.Context;

/**
 * Test helper: puts an FCM token into firebase-iid's own token store, where the library keeps the
 * token Google's servers issued (no Play services under Robolectric to issue one).
 */
public final class IidTokens {
    private IidTokens() {
    }

    public static void issue(Context context, String senderId, String token) throws Exception {
        String appVersion = String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode);
        new Store(context).saveToken("", senderId, "*", token, appVersion);
    }
}
