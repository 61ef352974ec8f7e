/*
 * Mutable holder of start and end date strings with long amount and totalAmount.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_CreditsType {
    public String startDate;
    public String endDate;
    public long amount;
    public long totalAmount;
}
