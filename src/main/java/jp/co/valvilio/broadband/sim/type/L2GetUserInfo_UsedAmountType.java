/*
 * Mutable holder pairing a long amount with an int day.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2GetUserInfo_UsedAmountType {
    public long amount;
    public int day;
}
