package com.valvilio.tech.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.valvilio.tech.mobile.push.api.PnpClient;
import com.valvilio.tech.mobile.push.model.FilterType;
import com.valvilio.tech.mobile.push.model.GetPushedHistoryParam;
import com.valvilio.tech.mobile.push.model.HistoryData;
import com.valvilio.tech.mobile.push.model.RegisterDeviceParam;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

class PushManagerImpl extends PushManager {

    /**
     * Tag for the constructor's Log.e call; the rest of the class logs through the Logger below.
     */
    private static final String TAG = PushManagerImpl.class.getSimpleName();

    /**
     * Keys in the "<package name>.push" preferences file. Changing a key string orphans the value
     * already stored under the old key.
     */
    private interface CacheKey {

        String REGISTERED_FCM_TOKEN = "fcm.last_registered_token";
        String LAST_REGISTERED_USER_ID = "fcm.last_registered_user_id";
        String DID_REGISTER_ONCE = "fcm.did_register_once";
        String DID_UNREGISTER_ONCE = "fcm.did_unregister_once";
        String REGISTERED_RP_COOKIE = "rat.last_registered_rp_cookie";
    }

    /**
     * Uses the PushManager name, not this class's, so log output carries the public type's tag.
     */
    private final Logger log = new Logger(PushManager.class.getSimpleName());
    private final OkHttpClient okHttpClient;
    private final FirebaseInstanceId firebaseInstanceId;
    private final SharedPreferences pnpCache;
    private final String pnpClientSecret;
    private final String raeDomain;
    private final String gcmSenderId;
    final String pnpClientId;
    final String deviceName;
    private final PushDeviceTarget pushDeviceTarget;

    PushManagerImpl(final Context context, final String pnpClientId,
                    final String pnpClientSecret, final String raeDomain,
                    final String gcmSenderId) {
        // Preferences are private to the app and kept in a file named after the package, e.g.
        // "com.example.app.push".
        this(
            instanceId(context, gcmSenderId),
            context.getSharedPreferences(context.getPackageName() + ".push", Context.MODE_PRIVATE),
            pnpClientId,
            pnpClientSecret,
            raeDomain,
            gcmSenderId,
            new PushDeviceTarget());
    }

    PushManagerImpl(final FirebaseInstanceId firebaseInstanceId,
                    final SharedPreferences pnpCache,
                    final String pnpClientId,
                    final String pnpClientSecret,
                    final String raeDomain,
                    final String gcmSenderId,
                    final PushDeviceTarget pushDeviceTarget) {
        String deviceModel = Build.MODEL;
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = "Unknown";
        }

        final String manufacturer = Build.MANUFACTURER;
        // Pattern.quote makes the manufacturer match as literal text, and matches() needs the
        // whole model to equal it, ignoring case. "Google" with "Pixel" gives "Google Pixel".
        // "Google" with "GOOGLE" stays "GOOGLE". "Samsung" with "Samsung X1" still becomes
        // "Samsung Samsung X1".
        if (!TextUtils.isEmpty(manufacturer) && !Pattern.compile(Pattern.quote(manufacturer),
            Pattern.CASE_INSENSITIVE).matcher(deviceModel).matches()) {
            deviceModel = manufacturer + ' ' + deviceModel;
        }
        this.deviceName = deviceModel;

        this.firebaseInstanceId = firebaseInstanceId;
        this.pnpCache = pnpCache;
        this.pnpClientId = pnpClientId;
        this.pnpClientSecret = pnpClientSecret;
        this.raeDomain = raeDomain;
        this.gcmSenderId = gcmSenderId;
        this.pushDeviceTarget = pushDeviceTarget;
        // A single OkHttpClient is shared by every PnpClient built in createClient, so all
        // requests use one connection pool.
        this.okHttpClient = new OkHttpClient.Builder().build();
        // The listener must be set before fetchRpCookie runs, or a fetch that completes at once
        // would have no one to report to.
        this.pushDeviceTarget.setRpCookieFetchListener(new PushDeviceTarget.RpCookieFetchListener() {
            @Override
            public void onFetchComplete(final String rpCookie) {
                try {
                    // Store the fetched cookie; re-register an already registered device when no cookie was stored before.
                    final boolean hasLastRegisteredRpCookie = getString(CacheKey.REGISTERED_RP_COOKIE) != null;
                    putString(CacheKey.REGISTERED_RP_COOKIE, rpCookie);
                    final String lastRegisteredUserId = getString(CacheKey.LAST_REGISTERED_USER_ID);
                    final String currentFcmToken = getFcmToken();
                    final String lastRegisteredToken = getString(CacheKey.REGISTERED_FCM_TOKEN);
                    final boolean isDeviceAlreadyRegistered = isDeviceRegistered(lastRegisteredUserId,
                            currentFcmToken, lastRegisteredToken);
                    if (isDeviceAlreadyRegistered && !hasLastRegisteredRpCookie) {
                        register(getFcmToken(), null, null);
                    }
                } catch (final IOException e) {
                    Log.e(TAG, "Error while checking registration", e);
                }
            }
        });
        this.pushDeviceTarget.fetchRpCookie();

        log.debug("Instantiated");
    }

    private static FirebaseInstanceId instanceId(Context context, String senderId) {
        // firebase-iid refuses options without a valid project id, app id and API key: take the
        // app's own (google-services) ones and set the PNP sender.
        FirebaseOptions fireOptions = new FirebaseOptions.Builder(FirebaseOptions.fromResource(context))
            .setGcmSenderId(senderId)
            .build();

        // The default FirebaseApp name can be initialized only once. When the host app already
        // holds an app, this one gets its own name so it does not replace the host's setup.
        FirebaseApp firebase = FirebaseApp.getApps(context).isEmpty() ?
            FirebaseApp.initializeApp(context, fireOptions) :
            FirebaseApp.initializeApp(context, fireOptions, "RAKUTEN_PUSH_SDK");
        return FirebaseInstanceId.getInstance(firebase);
    }

    @Override
    public Future<String> register(
            final String accessToken,
            @Nullable final PushRegistrationListener registrationListener,
            @Nullable final PushErrorListener errorListener) {
        // Goes through the full overload with no user id and no extras.
        return register(accessToken, null, null, registrationListener, errorListener);
    }

    @Override
    public Future<String> register(final String accessToken, final Map<String, String> extrasFromMessaging,
                                   @Nullable final PushRegistrationListener registrationListener,
                                   @Nullable final PushErrorListener errorListener) {
        // Goes through the full overload with no user id.
        return register(accessToken, null, extrasFromMessaging, registrationListener, errorListener);
    }

    @Override
    public Future<String> register(
            final String accessToken, @Nullable String userId, final Map<String, String> extrasFromMessaging,
            @Nullable final PushRegistrationListener registrationListener,
            @Nullable final PushErrorListener errorListener) {
        log.debug("Registering for push notifications");
        return PushUtil.executeTask(
            () -> _register(accessToken, userId, extrasFromMessaging),
            (fcmToken) -> {
                // The cache is written before the listener runs, so the listener already sees the
                // new registered state. A null userId removes the stored user id.
                putString(CacheKey.REGISTERED_FCM_TOKEN, fcmToken);
                putString(CacheKey.LAST_REGISTERED_USER_ID, userId);
                putString(CacheKey.DID_REGISTER_ONCE, "yes");
                if (registrationListener != null) {
                    registrationListener.onPushRegistration(fcmToken);
                }
            },
            (e) -> {
                log.error(e, "Failed to register for push notifications.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    /**
     * Runs on the task thread; getFcmToken and the server call may block or throw, and a throw
     * reaches the error callback.
     */
    private String _register(final String accessToken, @Nullable final String userId,
                             final Map<String, String> extrasFromMessaging) throws Exception {
        final String fcmToken = getFcmToken();
        final String _lastRegisteredTokenForTraceability = getString(CacheKey.REGISTERED_FCM_TOKEN);
        // Skips the server call only when both the user id and the FCM token match the last
        // successful registration.
        if (isDeviceRegistered(userId, fcmToken, _lastRegisteredTokenForTraceability)) {
            log.debug("Device is already registered, so no further action is required");
            return fcmToken;
        }
        final RegisterDeviceParam.Builder builder =
                RegisterDeviceParam.builder().deviceName(deviceName);

        final String rpCookie = getString(CacheKey.REGISTERED_RP_COOKIE);
        final String optionsString = pushDeviceTarget.getJsonStringFromOptions(extrasFromMessaging,
                rpCookie);
        // The options JSON holds the messaging extras and the RP cookie stored so far, which may
        // be null if no fetch has finished.
        builder.options(optionsString);
        // Pass the hashed id of the previously registered token, if any.
        if (_lastRegisteredTokenForTraceability != null) {
            builder.previousDeviceId(previousDeviceId(_lastRegisteredTokenForTraceability));
        }
        final PnpClient pnpClient = createClient(okHttpClient, fcmToken, accessToken, userId);
        pnpClient.registerDevice(builder.build());
        log.debug("Successfully registered for push notifications");
        return fcmToken;
    }

    @Override
    public Future<Void> unregister(final String accessToken, @Nullable final PushUnregistrationListener unregistrationListener,
                                   @Nullable PushErrorListener errorListener) {
        log.debug("Un-registering for push notifications");
        return PushUtil.executeTask(
            () -> _unregister(accessToken),
            (_null) -> {
                // Writing null removes the key, so the next unregister with no token stored goes
                // through the forced path only if DID_UNREGISTER_ONCE is also missing. Here that
                // flag is set, so it does not.
                putString(CacheKey.REGISTERED_FCM_TOKEN, null);
                putString(CacheKey.LAST_REGISTERED_USER_ID, null);
                putString(CacheKey.DID_UNREGISTER_ONCE, "yes");
                // Clearing this flag with the token marks the device as not registered until the
                // next successful register.
                putString(CacheKey.DID_REGISTER_ONCE, null);
                if (unregistrationListener != null) {
                    unregistrationListener.onPushUnregistration();
                }
            },
            (e) -> {
                log.error(e, "Failed to unregister.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    private Void _unregister(final String accessToken) throws Exception {
        final String fcmToken = getFcmToken();
        String lastRegisteredToken = getString(CacheKey.REGISTERED_FCM_TOKEN);
        // With neither a stored token nor a past unregistration, the state is unknown,
        // so the current token gets unregistered.
        if (getString(CacheKey.DID_UNREGISTER_ONCE) == null && lastRegisteredToken == null) {
            log.debug("Current registration state is unknown: forcing unregistration\u2026");
            lastRegisteredToken = fcmToken;
        }
        // The server is called only for the token that is current now. If the token has rotated
        // since registration, nothing is sent.
        if (TextUtils.equals(fcmToken, lastRegisteredToken)) {
            log.debug("Unregistering FCM token " + fcmToken);
            createClient(okHttpClient, fcmToken, accessToken, null).unregisterDevice();
            log.debug("Successfully unregistered");
        } else {
            log.debug("Not registered");
        }
        return null;
    }

    @Override
    public Future<List<HistoryData>> getPushedHistory(String accessToken,
                                                      @Nullable GetPushedHistoryListener historyListener,
                                                      @Nullable PushErrorListener errorListener) {
        // Null limit and page are passed on to the request builder unchanged.
        return getPushedHistory(accessToken, null, null, historyListener, errorListener);
    }

    @Override
    public Future<List<HistoryData>> getPushedHistory(String accessToken, @Nullable Integer limit, @Nullable Integer page,
                                                      @Nullable GetPushedHistoryListener historyListener,
                                                      @Nullable PushErrorListener errorListener) {

        return PushUtil.executeTask(
            () -> {
                log.debug("Fetching pushed history.");
                // Each request builds a fresh client from the current FCM token and the user id of
                // the last successful registration, or null if there was none.
                final PnpClient pnpClient = createClient(okHttpClient, getFcmToken(), accessToken, getString(CacheKey.LAST_REGISTERED_USER_ID));
                return pnpClient.getPushedHistory(GetPushedHistoryParam.builder().limit(limit).page(page).build()).getHistoryData();
            },
            (result) -> {
                log.debug("Successfully fetched pushed history.");
                if (historyListener != null) {
                    historyListener.onGetPushedHistory(result);
                }
            },
            (e) -> {
                log.error(e, "Failed to fetch pushed history.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    @Override
    public Future<Integer> getUnreadCount(String accessToken, @Nullable GetUnreadCountListener unreadCountListener,
                                          @Nullable PushErrorListener errorListener) {

        return PushUtil.executeTask(
            () -> {
                log.debug("Fetching unread count.");
                final PnpClient pnpClient = createClient(okHttpClient, getFcmToken(), accessToken, getString(CacheKey.LAST_REGISTERED_USER_ID));
                return pnpClient.getUnreadCount().getUnreadCount();
            },
            (result) -> {
                log.debug("Successfully fetched unread count.");
                if (unreadCountListener != null) {
                    unreadCountListener.onGetUnreadCount(result);
                }
            },
            (e) -> {
                log.error(e, "Failed to fetch unread count.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    @Override
    public Future<Void> setRead(String accessToken, String historyId, @Nullable SetHistoryStatusListener statusListener,
                                @Nullable PushErrorListener errorListener) {
        return setReadStatus(accessToken, historyId, true, statusListener, errorListener);
    }

    @Override
    public Future<Void> setUnread(String accessToken, String historyId, @Nullable SetHistoryStatusListener statusListener,
                                  @Nullable PushErrorListener errorListener) {
        return setReadStatus(accessToken, historyId, false, statusListener, errorListener);
    }

    private Future<Void> setReadStatus(String accessToken, String historyId, final boolean status, @Nullable SetHistoryStatusListener statusListener,
                                       @Nullable PushErrorListener errorListener) {
        return PushUtil.executeTask(
            () -> {
                log.debug("Setting history status for " + historyId + " to " + (status ? "read" : "unread"));
                PnpClient pnpClient = createClient(okHttpClient, getFcmToken(), accessToken, getString(CacheKey.LAST_REGISTERED_USER_ID));
                if (status) {
                    pnpClient.setHistoryStatusRead(historyId);
                } else {
                    pnpClient.setHistoryStatusUnread(historyId);
                }
                return null;
            },
            (_null) -> {
                log.debug("Successfully set history status.");
                if (statusListener != null) {
                    statusListener.onSetHistoryStatus();
                }
            },
            (e) -> {
                log.error(e, "Failed to set history status.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    @Override
    public Future<Map<String, FilterType>> getDenyType(String accessToken, @Nullable GetDenyTypeListener denyTypeListener,
                                                       @Nullable PushErrorListener errorListener) {
        return PushUtil.executeTask(
            () -> {
                log.debug("Getting deny types.");
                PnpClient pnpClient = createClient(okHttpClient, getFcmToken(), accessToken, getString(CacheKey.LAST_REGISTERED_USER_ID));
                return pnpClient.getDenyType().getPushTypes();
            },
            (result) -> {
                log.debug("Successfully get push types.");
                if (denyTypeListener != null) {
                    denyTypeListener.onGetDenyType(result);
                }
            },
            (e) -> {
                log.error(e, "Failed to get push types.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    @Override
    public Future<Void> setDenyType(String accessToken, Map<String, FilterType> denyTypes,
                                    @Nullable SetDenyTypeListener setDenyTypeListener,
                                    @Nullable PushErrorListener errorListener) {
        return PushUtil.executeTask(
            () -> {
                log.debug("Setting deny types.");
                PnpClient pnpClient = createClient(okHttpClient, getFcmToken(), accessToken, getString(CacheKey.LAST_REGISTERED_USER_ID));
                pnpClient.setDenyType(denyTypes);
                return null;
            },
            (result) -> {
                log.debug("Successfully set deny types.");
                if (setDenyTypeListener != null) {
                    setDenyTypeListener.onSetDenyType();
                }
            },
            (e) -> {
                log.error(e, "Failed to set deny types.");
                if (errorListener != null) {
                    errorListener.onPushError(e);
                }
            });
    }

    /**
     * Package-private, so it can be replaced to supply a different PnpClient.
     */
    PnpClient createClient(
        final OkHttpClient okHttpClient, final String deviceId, final String accessToken, String userId) {
        return PnpClient.builder()
            .okHttpClient(okHttpClient)
            .domain(raeDomain)
            .clientId(pnpClientId)
            .clientSecret(pnpClientSecret)
            .deviceId(deviceId)
            .accessToken(accessToken)
            .userId(userId)
            .build();
    }

    String getFcmToken() throws IOException {
        // Throws IOException when the token cannot be obtained; every caller lets it reach its
        // error path.
        return this.firebaseInstanceId.getToken(gcmSenderId, "FCM");
    }

    /**
     * TextUtils.equals treats two nulls as equal. With no stored user and a null user id, the
     * result depends only on the tokens, and a null previous token never equals a non-null current
     * one.
     */
    boolean isDeviceRegistered(String lastUserId, String fcmToken, String previousToken) {
        return TextUtils.equals(lastUserId, getString(CacheKey.LAST_REGISTERED_USER_ID))
            && TextUtils.equals(previousToken, fcmToken);
    }

    private String previousDeviceId(String previousFcmToken) {
        try {
            byte[] hashBytes = MessageDigest.getInstance("SHA-256")
                .digest((pnpClientId + "@android:" + previousFcmToken).getBytes(Charset.defaultCharset()));
            return Base64.encodeToString(hashBytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException ignored) {
            return null;
        }
    }

    void putString(String key, String value) {
        // apply() changes the in-memory value at once and writes to disk in the background. A read
        // right after this call returns the new value. Passing null removes the key.
        pnpCache.edit().putString(key, value).apply();
    }

    String getString(String key) {
        // A missing key reads as null, and callers test for null to mean "never stored" or
        // "cleared".
        return pnpCache.getString(key, /* defValue */ null);
    }
}
