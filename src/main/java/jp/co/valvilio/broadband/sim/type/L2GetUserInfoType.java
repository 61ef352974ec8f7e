/*
 * Mutable holder wrapping one L2GetUserInfo_UserStatusType with an errorCode string alongside.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfoType {
    public L2GetUserInfo_UserStatusType userStatus;
    public String errorCode;
}
