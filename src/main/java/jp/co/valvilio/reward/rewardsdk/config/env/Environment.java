package jp.co.valvilio.reward.rewardsdk.config.env;

/**
 * The reward service environment the SDK talks to.
 */
public enum Environment {
   PRD,
   STG
}
