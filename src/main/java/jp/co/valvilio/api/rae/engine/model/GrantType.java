package jp.co.valvilio.api.rae.engine.model;

/**
 * The grant_type of a token request; the value sent is the lower-case name.
 */
public enum GrantType {
    PASSWORD,
    GLOBAL_ID,
    CLIENT_CREDENTIALS,
    REFRESH_TOKEN,
    AUTHORIZATION_CODE
}
