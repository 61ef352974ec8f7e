/*
 * Mutable holder of a bucketType string and a list of L2GetUserInfo_ShareCreditsType entries.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_shareServicesType {
    public String bucketType;
    public java.util.ArrayList<L2GetUserInfo_ShareCreditsType> creditsArray;
}
