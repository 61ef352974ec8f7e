/*
 * Callback contract a listener implements to be told that push registration failed.
 */
package jp.co.valvilio.broadband.sim.observer;

public interface PushRegisterObserver {
    void notifyPushRegisterError();
}
