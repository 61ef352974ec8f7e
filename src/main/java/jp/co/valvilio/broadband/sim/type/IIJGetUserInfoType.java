/*
 * Mutable holder of serverDateTime, planCode and a list of IIJGetUserInfo_ValidCouponsType
 * entries.
 */
package jp.co.valvilio.broadband.sim.type;

public class IIJGetUserInfoType {
    public String serverDateTime;
    public String planCode;
    public java.util.ArrayList<IIJGetUserInfo_ValidCouponsType> validCoupons;
}
