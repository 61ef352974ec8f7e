package com.valvilio.tech.mobile.push.model;

import lombok.Value;

/**
 * One push the server has sent to the device.
 */
@Value
public class HistoryData {
    String historyId;
    String message;
    String url;
    boolean read;
}
