/*
 * Mutable holder of login_tkn and refresh_tkn with their expire strings, plus mvno_id,
 * service_type and brand.
 */
package jp.co.valvilio.broadband.sim.type;

public class AuthType {
    public String mvno_id;
    public String service_type;
    public String brand;
    public String login_tkn;
    public String login_tkn_expire;
    public String refresh_tkn;
    public String refresh_tkn_expire;
}
