/*
 * One weather condition: a numeric id, a short text, a longer description, and an icon code such
 * as "10d" that Utilitses.setWeatherTypeFace turns into a glyph.
 */
package com.weather.radar.forecast.models.hourly;

public class Weather {
    private int id;
    private String main;
    private String description;
    private String icon;

    public int getId() {
        return id;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
