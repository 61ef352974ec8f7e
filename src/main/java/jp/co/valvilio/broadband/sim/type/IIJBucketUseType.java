/*
 * Mutable holder with a single int statusCode, zero until assigned.
 */
package jp.co.valvilio.broadband.sim.type;

public class IIJBucketUseType {
    public int statusCode;
}
