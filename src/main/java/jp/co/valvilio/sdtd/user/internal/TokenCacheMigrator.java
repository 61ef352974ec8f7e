package jp.co.valvilio.sdtd.user.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import jp.co.valvilio.sdtd.user.LoginService;

/**
 * Brings the token cache left by an earlier run to what LoginService needs.
 */
final class TokenCacheMigrator {

    private TokenCacheMigrator() {
    }

    /**
     * A session cached without its refresh token cannot be renewed or revoked cleanly: it is
     * dropped, and the user logs in again (the account stays on the device).
     */
    static void migrateIfNeeded(Application application) {
        SharedPreferences cache = application.getSharedPreferences(LoginService.TOKEN_CACHE, Context.MODE_PRIVATE);
        if (cache.contains(LoginService.ACCESS_TOKEN) && !cache.contains(LoginService.REFRESH_TOKEN)) {
            cache.edit().clear().apply();
        }
    }
}
