/*
 * Holds sunrise and sunset as long values; pod is stored but has no getter.
 */
package com.weather.radar.forecast.models.hourly;

public class Sys {
    private String pod;
    private long sunrise;
    private long sunset;

    public long getSunrise() {
        return sunrise;
    }

    public long getSunset() {
        return sunset;
    }
}
