package com.google.firebase.iid;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Test helper: puts an FCM token into firebase-iid's own token store, where the library keeps the
 * token Google's servers issued (no Play services under Robolectric to issue one), and marks the
 * Firebase installation registered with a long-lived auth token, as the installations server would,
 * so the library has no reason to call it.
 */
public final class IidTokens {
    private IidTokens() {
    }

    public static void issue(Context context, String senderId, String token) throws Exception {
        String appVersion = String.valueOf(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode);
        new Store(context).saveToken("", senderId, "*", token, appVersion);
        String key = FirebaseApp.getPersistenceKey(FirebaseApp.DEFAULT_APP_NAME, FirebaseOptions.fromResource(context));
        JSONObject installation = new JSONObject().put("Fid", "fid-" + token).put("Status", 3) // REGISTERED
                .put("AuthToken", "auth-" + token).put("RefreshToken", "refresh-" + token)
                .put("TokenCreationEpochInSecs", System.currentTimeMillis() / 1000).put("ExpiresInSecs", 365L * 86400);
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), "PersistedInstallation." + key + ".json"))) {
            out.write(installation.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
