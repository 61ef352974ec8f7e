package jp.co.valvilio.broadband.sim.type;

/**
 * paymentLimit is a primitive int, so an absent value reads as 0.
 */
public class RankPaymentLimitType {
    public String rankName;
    public RankType rankType;
    public int paymentLimit;
}
