/*
 * Ranks from NONE to DIAMOND, each tied to an int 0 to 5 and, through Gson's SerializedName, to
 * that number written as a JSON string.
 */
package jp.co.valvilio.broadband.sim.type;

import com.google.gson.annotations.SerializedName;

public enum RankType {
    @SerializedName("0") NONE(0),
    @SerializedName("1") REGULAR(1),
    @SerializedName("2") SILVER(2),
    @SerializedName("3") GOLD(3),
    @SerializedName("4") PLATINUM(4),
    @SerializedName("5") DIAMOND(5);

    private final int mValue;

    RankType(int value) {
        this.mValue = value;
    }

    /**
     * Overloads the built-in valueOf(String); any int outside 0 to 5 maps to NONE, e.g. valueOf(3)
     * gives GOLD and valueOf(9) gives NONE.
     */
    public static RankType valueOf(int value) {
        for (RankType rankType : RankType.values()) {
            if (rankType.mValue == value) {
                return rankType;
            }
        }

        return NONE;
    }

    /** より大きい**/
    public static RankType max(RankType... rankTypes) {
        // Compares by declaration order, which matches the int values; with no arguments or only
        // NONE it returns NONE, e.g. max(SILVER, GOLD, REGULAR) gives GOLD.
        RankType max = NONE;
        for (RankType rankType : rankTypes) {
            if (max.ordinal() < rankType.ordinal()) {
                max = rankType;
            }
        }
        return max;
    }

    public int getValue() {
        return mValue;
    }
}
