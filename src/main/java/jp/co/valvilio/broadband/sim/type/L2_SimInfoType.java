/*
 * Mutable holder pairing a sim_id string with a phone_number string.
 */
package jp.co.valvilio.broadband.sim.type;

public class L2_SimInfoType {
    public String sim_id;
    public String phone_number;
}
