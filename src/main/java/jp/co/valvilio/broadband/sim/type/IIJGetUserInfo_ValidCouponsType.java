/*
 * Mutable holder pairing a long coupon value with an expiration string.
 */
package jp.co.valvilio.broadband.sim.type;

public class IIJGetUserInfo_ValidCouponsType {
    public long coupon;
    public String expiration;
}
