/*
 * Formats a long count divided by 1024 as whole MB, or divided by 1024 twice as GB with two
 * decimals, and splits that text into number and two-letter unit.
 */
package jp.co.valvilio.broadband.sim.util;

public class ChUnit {
    public static String get(long value) {
        String ret;
        // Anything below 1024, negatives included, shows as 0MB.
        if (value < 1024) {
            ret = "0MB";
        } else {
            // Long division drops the remainder before widening: 1536 gives 1.0, shown as 1MB;
            // 1572864 gives 1536, then 1.5, shown as 1.50GB in the default locale's decimal
            // format.
            double a = value / 1024;
            if (a >= 1024) {
                double d = a / 1024;
                ret = String.format("%.2f", d);
                ret += "GB";
            } else {
                ret = String.valueOf((int) a);
                ret += "MB";
            }
        }

        return ret;
    }

    /**
     * Same as the MB branch of get with no GB switch: 2097152 gives 2048.
     */
    public static String getMegaValue(long value) {
        String ret;
        if (value < 1024) {
            ret = "0";
        } else {
            double a = value / 1024;

            ret = String.valueOf((int) a);
        }

        return ret;
    }

    /**
     * Relies on every result of get ending in a two-letter unit, e.g. 1.50GB splits into 1.50 and
     * GB.
     */
    public static String getValue(long value) {
        String ret = get(value);
        int len = ret.length();
        return ret.substring(0, (len - 2));
    }

    public static String getUnit(long value) {
        String ret = get(value);
        int len = ret.length();
        return ret.substring((len - 2), len);
    }

}
