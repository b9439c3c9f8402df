/*
 * Wind speed and direction in degrees, kept as the answer's text.
 */
package com.weather.radar.forecast.models.hourly;

public class Wind {
    private String speed;
    private String deg;

    public String getSpeed() {
        return speed;
    }

    public String getDeg() {
        return deg;
    }
}
