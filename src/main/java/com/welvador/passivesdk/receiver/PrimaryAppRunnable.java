/*
 * Runs a PRIMARY_APP capture for an AlarmBroadcast owner. It checks device registration only while
 * the network is connected, then runs the capture, and clears the owner's receiverPosted flag as
 * its last step, so the flag stays set while registration and capture run.
 */
package com.welvador.passivesdk.receiver;

import android.content.Context;

import app.device.TelephonyFacade;
import com.welvador.passivesdk.csv.PassiveManager;

class PrimaryAppRunnable implements Runnable {
    final Context context;
    final AlarmBroadcast owner;

    PrimaryAppRunnable(final AlarmBroadcast owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        if (new TelephonyFacade(context.getApplicationContext()).isNetworkConnected()) {
            PassiveManager.getInstance(context.getApplicationContext()).checkDeviceRegistration(context.getApplicationContext());
        }
        PassiveManager.getInstance(context.getApplicationContext()).capturedDataMethod("PRIMARY_APP");
        owner.receiverPosted  = false;
    }
}
