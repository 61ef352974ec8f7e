package com.welvador.passivesdk.holders;

/**
 * The device registration reply, read with Gson: the device id and licence id the server gives the
 * device, and the status, "SUCCESS" or "FAILURE".
 */
public class LicenceDetail {

    private String deviceId;
    private String licenceId;
    private String status;

    public String a() {
        return deviceId;
    }

    public String b() {
        return licenceId;
    }

    public String c() {
        return status;
    }
}
