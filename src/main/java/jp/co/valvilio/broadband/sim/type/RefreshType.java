/*
 * Mutable holder of a login_tkn string and its login_tkn_expire string.
 */
package jp.co.valvilio.broadband.sim.type;

public class RefreshType {
    public String login_tkn;
    public String login_tkn_expire;
}
