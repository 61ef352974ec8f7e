/*
 * Mutable holder with two public string fields, telno and username.
 */
package jp.co.valvilio.broadband.sim.type;

public class AccountType {
    public String telno;
    public String username;
}
