package com.welvador.passivesdk.holders;

/**
 * Network state at the start or the end of a call, stored with the passive record as JSON.
 */
public class DataVoiceParamHolder {
}
