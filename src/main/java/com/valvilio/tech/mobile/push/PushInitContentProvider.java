/*
 * Reads push settings from the app manifest metadata when Android creates this provider, checks
 * that the required values are present, then builds the global PushManager and sets its debug
 * logging. The provider holds no data, so every query, type, insert, delete and update call
 * returns null or zero.
 */
package com.valvilio.tech.mobile.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ContentProvider used to initialize the [PushManager] automatically at app cold start.
 */
public class PushInitContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // With no context yet, nothing can be read, so initialization is skipped.
        if (context == null) return false;

        final String gcmSenderId = PushUtil.metaString(context, "com.valvilio.tech.mobile.push.GcmSenderId");
        final String pnpClientId = PushUtil.metaString(context, "com.valvilio.tech.mobile.push.PnpClientId");
        final String pnpClientSecret = PushUtil.metaString(context, "com.valvilio.tech.mobile.push.PnpClientSecret");
        // The metadata lookup returns null when the key is absent and trims any value it finds.
        String raeDomain = PushUtil.metaString(context, "com.valvilio.tech.mobile.push.RaeDomain");
        // A missing or empty domain falls back to the default API host.
        raeDomain = TextUtils.isEmpty(raeDomain) ? "https://api.example" : raeDomain;
        // Because values are trimmed, a whitespace-only client ID or secret counts as empty and
        // throws here, which stops app startup.
        if (TextUtils.isEmpty(pnpClientId) || TextUtils.isEmpty(pnpClientSecret)) {
            throw new IllegalStateException("PNP credentials are invalid. Maybe you forgot to set " +
                    "com.valvilio.tech.mobile.push.PnpClientId and/or " +
                    "com.valvilio.tech.mobile.push.PnpClientSecret in your manifest as metadata?");
        }
        // The sender ID is checked after the credentials, so a manifest missing both reports the
        // credential error first.
        if (TextUtils.isEmpty(gcmSenderId)) {
            throw new IllegalStateException("The GCM Sender ID is not set. " +
                    "Maybe you forgot to set com.valvilio.tech.mobile.push.GcmSenderId in your manifest as metadata?");
        }
        // A missing key or absent metadata bundle reads as false, leaving debug logging off.
        final boolean debug = PushUtil.metaBoolean(context, "com.valvilio.tech.mobile.push.Debug");
        PushManager.initialize(context, pnpClientId, pnpClientSecret, raeDomain, gcmSenderId);
        PushManager.setDebug(debug);
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
                        @Nullable final String selection, @Nullable final String[] selectionArgs,
                        @Nullable final String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull final Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection, @Nullable final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values, @Nullable final String selection,
                      @Nullable final String[] selectionArgs) {
        return 0;
    }
}
