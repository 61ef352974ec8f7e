/*
 * Mutable holder of paidMonth and payerCode strings with int superPointAmount and totalAmount.
 */
package jp.co.valvilio.broadband.sim.type;

public class PaymentHistoryType {
    public String paidMonth;
    public String payerCode;
    public int superPointAmount;
    public int totalAmount;
}
