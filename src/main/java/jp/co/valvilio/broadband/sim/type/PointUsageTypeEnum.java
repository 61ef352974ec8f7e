/*
 * Maps the three usage-type strings to enum constants, each constant carrying its own name as its
 * string form.
 */
package jp.co.valvilio.broadband.sim.type;

public enum PointUsageTypeEnum {
    USE_PARTIAL("USE_PARTIAL"),
    USE_ALL("USE_ALL"),
    NOT_USE("NOT_USE");

    private String type;

    private PointUsageTypeEnum(String val) {
        this.type = val;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Linear search with case-sensitive equals; a null or unknown string falls through to NOT_USE,
     * e.g. "USE_ALL" yields USE_ALL but "use_all" yields NOT_USE.
     */
    public static PointUsageTypeEnum getPointUsageType(String type) {
        for (PointUsageTypeEnum types : PointUsageTypeEnum.values()) {
            if (types.type.equals(type)) {
                return types;
            }
        }
        return NOT_USE;
    }
}
