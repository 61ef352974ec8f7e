/*
 * Mutable holder with a single int couponStopStatus, zero until assigned.
 */
package jp.co.valvilio.broadband.sim.type;

public class IIJGetCouponStopStatusType {
    public int couponStopStatus;
}
