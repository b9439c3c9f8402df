/*
 * Holds one parsed answer; only the horoscope text has a getter.
 */
package com.weather.radar.forecast.models;

public class HoroscopeModel {
    private String sunsign;
    private String date;
    private String horoscope;

    public String getHoroscope() {
        return horoscope;
    }
}
