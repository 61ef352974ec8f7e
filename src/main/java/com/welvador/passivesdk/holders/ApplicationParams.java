package com.welvador.passivesdk.holders;

/**
 * Application values of one passive record, stored with the record as JSON.
 */
public class ApplicationParams {
}
