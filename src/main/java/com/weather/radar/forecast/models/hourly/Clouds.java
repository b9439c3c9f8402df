/*
 * Holds the answer's clouds value as text in a field named all, without a getter.
 */
package com.weather.radar.forecast.models.hourly;

public class Clouds {
    private String all;
}
