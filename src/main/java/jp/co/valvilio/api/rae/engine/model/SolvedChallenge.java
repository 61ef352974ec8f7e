package jp.co.valvilio.api.rae.engine.model;

import java.io.Serializable;

/**
 * A solved login challenge handed with a token request.
 */
public class SolvedChallenge implements Serializable {
}
