package com.weather.radar.forecast.models;

/**
 * A searched city name, stored as JSON under "history_data".
 */
public class HistoryData {
    public String cityName;

    public HistoryData(String cityName) {
        this.cityName = cityName;
    }
}
