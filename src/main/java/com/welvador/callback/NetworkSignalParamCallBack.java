package com.welvador.callback;

/**
 * The app's callback handed in for signal strength and quality information.
 */
public interface NetworkSignalParamCallBack {
}
