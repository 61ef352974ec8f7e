package com.welvador.passivesdk.holders;

import lombok.Data;

/**
 * One row of the passive call detail table.
 */
@Data
public class CallDetails {
    private int id;
    private long callTime;
    private String callName;
    private String callType;
    private String callStatus;
    private String nextAlarmTime;
    private double latitude;
    private double longitude;
}
