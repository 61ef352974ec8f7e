/*
 * Mutable holder of start and end date strings with int amount and totalAmount.
 */
package jp.co.valvilio.broadband.sim.type;

public class CreditsArrayType {
    public String startDate;
    public String endDate;
    public int amount;
    public int totalAmount;
}
