package com.valvilio.tech.mobile.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Base of the app's FCM service: every message FCM delivers is handed to onMessage.
 */
public abstract class PnpMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        onMessage(remoteMessage);
    }

    /**
     * Called for each push message received.
     *
     * @param remoteMessage the message received from FCM.
     */
    public abstract void onMessage(RemoteMessage remoteMessage);
}
