package com.welvador.passivesdk.detect.sun;

import java.math.BigDecimal;

/**
 * Zenith in degrees (0-180 degrees).
 * <ul>
 *     <li>0 degrees: Sun at zenith (high noon)</li>
 *     <li>90 degrees: Sun at horizon (sunrise/sunset)</li>
 *     <li>96 degrees: civil twilight, sunset</li>
 *     <li>102 degrees: nautical twilight</li>
 *     <li>108 degrees: astronomical twilight</li>
 * </ul>
 */
public class SolarZenith {
    private final BigDecimal degrees;
    private static final BigDecimal DEG_CIVIL = BigDecimal.valueOf(96.0);
    private static final BigDecimal DEG_NAUTICAL = BigDecimal.valueOf(102.0);
    private static final BigDecimal DEG_ASTRONOMICAL = BigDecimal.valueOf(108.0);

    /**
     * At 90.8333 degrees the sun's centre is 0.8333 degrees below the geometric horizon, which
     * lies at 90.
     */
    public static final SolarZenith OFFICIAL = new SolarZenith(90.8333);

    /**
     * Create a solar zenith with the desired number of degrees.
     *
     * @param degrees the number of degrees, in [0-180]
     */
    public SolarZenith(double degrees) {
        // Stored as given; callers must keep it within [0, 180] because nothing here checks the
        // range.
        this.degrees = BigDecimal.valueOf(degrees);
    }

    public BigDecimal getDegrees() {
        return degrees;
    }
}
