/*
 * Mutable holder of an AccountType list and a telno_tkn string.
 */
package jp.co.valvilio.broadband.sim.type;

public class TelnoListType {
    public java.util.ArrayList<AccountType> account_list;
    public String telno_tkn;
}
