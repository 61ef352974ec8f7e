/*
 * Mutable holder whose price, capacity and option code are all kept as strings.
 */
package jp.co.valvilio.broadband.sim.type;

public class ChargeOptionType {
    public String charge_price;
    public String charge_capacity;
    public String option_code;
}
