package com.welvador.expose;

/**
 * @interface      : SpeedTestConfig
 * @description    : SpeedTestConfig interface helps to specify the configuration of speedtest.
 *
 *
 */

public interface SpeedTestConfig {
    /**
     * Defines Active Test Type
     */

    enum TestType {
        /**
         * Only these two labels are ever passed in, so each constant's testType equals its own
         * label.
         */
        QUICK_TEST("Quick Test"), FULL_TEST("Full Test");

        String testType = null;

        TestType(String testType) {
            this.testType = getValue(testType);
        }

        /**
         * Known labels map to themselves, and any other string falls back to "Quick Test". A null
         * argument would throw NullPointerException from the string switch.
         */
        String getValue(final String testType) {
            switch (testType) {
                case "Quick Test":
                    return "Quick Test";
                case "Full Test":
                    return "Full Test";
            }
            return "Quick Test";
        }
    }
}
