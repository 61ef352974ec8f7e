/*
 * Callback contract a listener implements to be told that push unregistration failed.
 */
package jp.co.valvilio.broadband.sim.observer;

public interface PushUnRegisterObserver {
    void notifyPushUnRegisterError();
}
