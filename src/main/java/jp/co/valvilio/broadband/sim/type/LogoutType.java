/*
 * Empty class with no fields, methods or declared constructors.
 */
package jp.co.valvilio.broadband.sim.type;

public class LogoutType {
}
