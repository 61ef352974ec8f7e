/*
 * Mutable result holder with a data string, success flag, int code and message.
 */
package jp.co.valvilio.broadband.sim.type;

public class ChargeType {
    public String data;
    public boolean success;
    public int code;
    public String message;
}
