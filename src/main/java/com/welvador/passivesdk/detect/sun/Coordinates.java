package com.welvador.passivesdk.detect.sun;

import java.math.BigDecimal;

/**
 * A pair of geographical coordinates with double precision. Latitude represents north-south
 * and longitude east-west in degrees.
 */
public class Coordinates
{
    private BigDecimal latitude;
    private BigDecimal longitude;

    public Coordinates (double latitude, double longitude)
    {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 0.1 is stored
        // as 0.1, not its long binary expansion.
        this.latitude = BigDecimal.valueOf(latitude);
        this.longitude = BigDecimal.valueOf(longitude);
    }

    public BigDecimal getLatitude ()
    {
        return latitude;
    }

    public BigDecimal getLongitude ()
    {
        return longitude;
    }
}
