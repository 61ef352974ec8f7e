/*
 * Same fields as L2GetUserInfo_CreditsType, kept as a separate class for share credits.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_ShareCreditsType {
    public String startDate;
    public String endDate;
    public long amount;
    public long totalAmount;
}
