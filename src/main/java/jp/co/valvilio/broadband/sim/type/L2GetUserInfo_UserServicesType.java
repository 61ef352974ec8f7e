/*
 * Mutable holder of a bucketType string and a list of L2GetUserInfo_CreditsType entries.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_UserServicesType {
    public String bucketType;
    public java.util.ArrayList<L2GetUserInfo_CreditsType> creditsArray;
}
