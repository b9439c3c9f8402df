/*
 * Holds one 3-hourly answer. The imported hourly List hides java.util.List here, so the list field
 * names java.util.List in full. City is shared with DailyWeatherModels.
 */
package com.weather.radar.forecast.models;

import com.weather.radar.forecast.models.hourly.List;

/**
 * The 3-hourly forecast answer.
 */
public class HourlyWeatherModel {
    private String cod;
    private java.util.List<List> list;
    private City city;

    public String getCod() {
        return cod;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public City getCity() {
        return city;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
