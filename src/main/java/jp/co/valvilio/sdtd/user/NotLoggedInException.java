package jp.co.valvilio.sdtd.user;

/**
 * A request needs a signed-in user and there is none.
 */
public class NotLoggedInException extends Exception {
}
