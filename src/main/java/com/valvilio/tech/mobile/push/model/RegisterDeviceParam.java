package com.valvilio.tech.mobile.push.model;

import lombok.Builder;
import lombok.Value;

/**
 * Parameters of a device registration.
 */
@Value
@Builder(builderClassName = "Builder")
public class RegisterDeviceParam {
    String deviceName;
    /** JSON of the messaging extras and the RP cookie. */
    String options;
    /** Hashed id of the device's previously registered token, or null. */
    String previousDeviceId;
}
