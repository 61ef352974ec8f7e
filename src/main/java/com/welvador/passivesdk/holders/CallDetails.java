package com.welvador.passivesdk.holders;

/**
 * One row of the passive call detail table.
 */
public class CallDetails {
}
