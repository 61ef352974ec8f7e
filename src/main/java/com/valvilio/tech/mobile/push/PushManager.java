package com.valvilio.tech.mobile.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvilio.tech.mobile.push.model.FilterType;
import com.valvilio.tech.mobile.push.model.HistoryData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * This class provides methods to get or update recipient push notifications.
 */
public abstract class PushManager {
    /** The push manager global instance. */
    private static PushManager instance;

    /**
     * Initializes the push manager.
     *
     * @param context         an Android Context.
     * @param pnpClientId     your PNP client ID.
     * @param pnpClientSecret your PNP client secret.
     * @param raeDomain       your rae domain.
     * @param gcmSenderId     the sender ID specific to the GCM channel.
     */
    static void initialize(@NonNull final Context context, @NonNull final String pnpClientId,
                           @NonNull final String pnpClientSecret, @NonNull final String raeDomain,
                           @NonNull String gcmSenderId) {
        // Every call replaces the global instance. Listeners or Futures obtained from an earlier
        // instance stay tied to it.
        instance = new PushManagerImpl(context, pnpClientId, pnpClientSecret, raeDomain, gcmSenderId);
    }

    /**
     * Gets an instance of the push manager in the current context.
     *
     * @return the push manager instance.
     */
    @Nullable
    public static PushManager instance() {
        // Returns null until initialize has run, for example when the init provider had no
        // context.
        return instance;
    }

    /**
     * Sets the debug level logging of the push manager on or off.
     *
     * @param debug {@code true} for debug level on; {@code false} for debug level off.
     */
    static void setDebug(final boolean debug) {
        // The flag is passed to Logger rather than stored on the instance, so it applies whether
        // or not initialize has run.
        Logger.setDebug(debug);
    }

    /**
     * A listener for a successful operation.
     *
     * @param <T> the parameter type of the result of successful operation.
     */
    public interface SuccessListener<T> {
        /** Called when an operation finishes successfully. */
        void onSuccess(@Nullable T result);
    }

    /**
     * A listener for operation errors.
     */
    public interface ErrorListener {
        /**
         * Called when an exception error occurs during an operation.
         *
         * @param exception the error to handle.
         */
        void onError(@NonNull Exception exception);
    }

    /**
     * A listener for a successful registration of a push device.
     */
    public interface PushRegistrationListener {
        /** Called when the device gets successfully registered. */
        void onPushRegistration(@Nullable String pushId);
    }

    /**
     * A listener for a successful unregistration of a push device.
     */
    public interface PushUnregistrationListener {
        /** Called when the device gets successfully unregistered. */
        void onPushUnregistration();
    }

    /**
     * A listener for the set of push filter types configured by a user.
     */
    public interface GetDenyTypeListener {
        /** Called when a user successfully retrieves his/her push filters. */
        void onGetDenyType(@NonNull Map<String, FilterType> filterTypes);
    }

    /**
     * A listener for a successful retrieval of unread notifications history of a push device.
     */
    public interface GetUnreadCountListener {
        /**
         * Called when a user successfully retrieves his/her unread history counts for a push device.
         */
        void onGetUnreadCount(int unreadCount);
    }

    /**
     * A listener for the set of push history configured by a user.
     */
    public interface GetPushedHistoryListener {
        /** Called when the push histories of a user are successfully retrieved. */
        void onGetPushedHistory(@Nullable List<HistoryData> pushHistory);
    }

    /**
     * A listener for a successful setting of a user's push filter types.
     */
    public interface SetDenyTypeListener {
        /** Called when a user's push filters are successfully set. */
        void onSetDenyType();
    }

    /**
     * A listener for a successful setting of a user's status for a notification
     */
    public interface SetHistoryStatusListener {
        /** Called when a user successfully set the status of a notification. */
        void onSetHistoryStatus();
    }

    /**
     * A listener for push manager operation errors.
     */
    public interface PushErrorListener {
        /**
         * Called when an exception error occurs during an operation.
         *
         * @param exception the error to handle.
         */
        void onPushError(@NonNull Exception exception);
    }

    /**
     * Registers a push recipient for a push notification.
     *
     * @param userId   the current user ID.
     * @param listener the push registration listener.
     * @param errorListener   the error listener.
     * @return the registration Future.
     */
    @NonNull
    public abstract Future<String> register(@Nullable String userId,
                                            final @Nullable PushRegistrationListener listener,
                                            final @Nullable PushErrorListener errorListener);

    /**
     * Registers a push recipient for a push notification.
     *
     * @param userId   the current user ID.
     * @param channelData data from a Peer to Peer channel for data.
     * @param listener the push registration listener.
     * @param errorListener   the error listener.
     * @return the registration Future.
     */
    @NonNull
    public abstract Future<String> register(@Nullable String userId,
                                            final @Nullable Map<String, String> channelData,
                                            final @Nullable PushRegistrationListener listener,
                                            final @Nullable PushErrorListener errorListener);

    /**
     * Registers a push recipient for a push notification.
     *
     * @param userId   the current user ID.
     * @param channelId the channel ID.
     * @param channelData data from a Peer to Peer channel for data.
     * @param listener the push registration listener.
     * @param errorListener   the error listener.
     * @return the registration Future.
     */
    @NonNull
    public abstract Future<String> register(@Nullable String userId, @Nullable String channelId,
                                            final @Nullable Map<String, String> channelData,
                                            final @Nullable PushRegistrationListener listener,
                                            final @Nullable PushErrorListener errorListener);

    /**
     * Unregisters a push recipient for a push notification.
     *
     * @param userId   the current user ID.
     * @param listener the push unregistration listener.
     * @param errorListener   the error listener.
     * @return the unregistration Future.
     */
    @NonNull
    public abstract Future<Void> unregister(@Nullable String userId,
                                            final @Nullable PushUnregistrationListener listener,
                                            final @Nullable PushErrorListener errorListener);

    /**
     * Gets the user history for a push notification.
     *
     * @param userId  the current user ID.
     * @param listener   the get push history listener.
     * @param errorListener the error listener.
     * @return the history Future.
     */
    @NonNull
    public abstract Future<List<HistoryData>> getPushedHistory(
            @Nullable String userId, final @Nullable GetPushedHistoryListener listener,
            final @Nullable PushErrorListener errorListener);

    /**
     * Gets the user history for a push notification.
     *
     * @param userId  the current user ID.
     * @param offset      the user offset.
     * @param limit       the user limit.
     * @param listener    the push history listener.
     * @param errorListener  the error listener.
     * @return the history Future.
     */
    @NonNull
    public abstract Future<List<HistoryData>> getPushedHistory(
            @Nullable String userId, @Nullable Integer offset, @Nullable Integer limit,
            final @Nullable GetPushedHistoryListener listener, final @Nullable PushErrorListener errorListener);

    /**
     * Sets all the user's push filter types.
     *
     * @param userId     the user ID.
     * @param filterType the filter type to set.
     * @param listener   the push filter listener.
     * @param errorListener     the error listener.
     * @return the set filter type Future.
     */
    @NonNull
    public abstract Future<Void> setDenyType(@Nullable String userId,
                                            final @Nullable Map<String, FilterType> filterType,
                                            final @Nullable SetDenyTypeListener listener,
                                            final @Nullable PushErrorListener errorListener);

    /**
     * Gets all user's push filter types.
     *
     * @param userId   the user ID.
     * @param listener the get deny type listener.
     * @param errorListener   the error listener.
     * @return the get deny types Future.
     */
    @NonNull
    public abstract Future<Map<String, FilterType>> getDenyType(@Nullable String userId,
                                                               final @Nullable GetDenyTypeListener listener,
                                                               final @Nullable PushErrorListener errorListener);

    /**
     * Gets user's unread push notification history count.
     *
     * @param userId  the current user ID.
     * @param listener   the unread count listener.
     * @param errorListener the error listener.
     * @return the push unread count Future.
     */
    @NonNull
    public abstract Future<Integer> getUnreadCount(
            final @Nullable String userId, final @Nullable GetUnreadCountListener listener,
            final @Nullable PushErrorListener errorListener);

    /**
     * Modifies user's notification as read.
     *
     * @param userId   the user ID.
     * @param historyId    the notification id to mark as read
     * @param listener   the set user status listener.
     * @param errorListener     the error listener.
     * @return the set user status Future.
     */
    @NonNull
    public abstract Future<Void> setRead(@Nullable String userId,
                                         final @Nullable String historyId,
                                         final @Nullable SetHistoryStatusListener listener,
                                         final @Nullable PushErrorListener errorListener);

    /**
     * Modifies user's notification as unread.
     *
     * @param userId     the user ID.
     * @param historyId    the notification id to mark as unread
     * @param listener   the set user status listener.
     * @param errorListener     the error listener.
     * @return the set user status Future.
     */
    @NonNull
    public abstract Future<Void> setUnread(@Nullable String userId,
                                            final @Nullable String historyId,
                                            final @Nullable SetHistoryStatusListener listener,
                                            final @Nullable PushErrorListener errorListener);
}
