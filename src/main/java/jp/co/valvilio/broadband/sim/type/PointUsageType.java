/*
 * Stores the usage type as both string and enum; nothing here keeps them matched, and the Integer
 * amount may be null.
 */
package jp.co.valvilio.broadband.sim.type;

public class PointUsageType {

    /* ポイント充当タイプ */
    public String point_usage_type;

    /* ポイント充当タイプ:Enum */
    public PointUsageTypeEnum point_usage_type_enum;

    /* 月間使用可能ポイント */
    public Integer monthly_usage_amount;
}
