/*
 * Mutable holder for one recharge record: date, long amount, plan code, plan name and expiration
 * date.
 */
package jp.co.valvilio.broadband.sim.type;

public class IIJRechargeHistoryType {
    public String rechargeDate;
    public long rechargeAmount;
    public String planCode;
    public String planName;
    public String expirationDate;
}
