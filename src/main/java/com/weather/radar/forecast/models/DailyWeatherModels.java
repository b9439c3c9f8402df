/*
 * Holds one daily answer: a status code, a city and one List entry per day. The nested List class
 * hides java.util.List inside this file, which is why its weather field spells out the full name.
 */
package com.weather.radar.forecast.models;

import com.weather.radar.forecast.models.hourly.Weather;

import java.util.ArrayList;

/**
 * The daily forecast answer; dt is epoch seconds and temperatures are Kelvin, as text.
 */
public class DailyWeatherModels {
    private String cod;
    /**
     * Reuses the City type of HourlyWeatherModel, which exposes only the name.
     */
    private HourlyWeatherModel.City city;
    private ArrayList<List> list;

    public String getCod() {
        return cod;
    }

    public HourlyWeatherModel.City getCity() {
        return city;
    }

    public ArrayList<List> getList() {
        return list;
    }

    public static class List {
        private String dt;
        private Temp temp;
        private java.util.List<Weather> weather;

        /**
         * Epoch seconds as text, while Util.getDate takes milliseconds, so the value has to be
         * parsed and multiplied by 1000 first.
         */
        public String getDt() {
            return dt;
        }

        /**
         * Its strings go through TempUnitConverter: a max of "300" shows as 26.85 Celsius.
         */
        public Temp getTemp() {
            return temp;
        }

        public java.util.List<Weather> getWeather() {
            return weather;
        }
    }

    public static class Temp {
        private String day;
        private String min;
        private String max;

        public String getDay() {
            return day;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }
    }
}
