/*
 * Runs once a service binding is ready: stores the binder's registration callback on the owner,
 * logs it, then starts device registration and the service.
 */
package app.speedtest;

import com.welvador.callback.CommonServiceBinder;
import com.welvador.callback.SdkActiveLogging;

class ServiceConnectedRunnable implements Runnable {
    final SpeedTester owner;

    ServiceConnectedRunnable(SpeedTester owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.callback = CommonServiceBinder.getInstance(owner.context)
                .getRegisterCallback();
        CommonServiceBinder.getInstance(this.owner.context).getCallBackAidlInterface();

        SdkActiveLogging.d("CheckCallBack", "onServiceConnected : " +
                this.owner.callback);
        // Runs last, so the owner's callback is already set when registration starts.
        this.owner.registerDeviceAndStartService();
    }
}
