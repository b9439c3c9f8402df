/*
 * Holds one current-weather answer. On success LocationActivity copies its coordinates and name
 * into MainActivity.
 */
package com.weather.radar.forecast.models;

import com.weather.radar.forecast.models.hourly.Main;
import com.weather.radar.forecast.models.hourly.Sys;
import com.weather.radar.forecast.models.hourly.Weather;
import com.weather.radar.forecast.models.hourly.Wind;

import java.util.List;

/**
 * The current weather answer; cod is "200" on success, otherwise message says why.
 */
public class SingleWeatherModel {
    /**
     * Compared as text against "200" by LocationActivity; any other value makes it show message.
     */
    private String cod;
    private String message;
    /**
     * Latitude and longitude stay text and are passed to MainActivity without parsing.
     */
    private Coord coord;
    /**
     * Each Weather entry's icon code can pick a glyph through Utilitses.setWeatherTypeFace.
     */
    private List<Weather> weather;
    private Main main;
    private Wind wind;
    private Sys sys;
    /**
     * A long, so when the key is absent Gson leaves 0 here, where the String fields stay null.
     */
    private long timezone;
    /**
     * Stored in the search history as the service spells it, not as the user typed it.
     */
    private String name;

    public String getCod() {
        return cod;
    }

    public String getMessage() {
        return message;
    }

    public Coord getCoord() {
        return coord;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    public long getTimezone() {
        return timezone;
    }

    public String getName() {
        return name;
    }

    public static class Coord {
        private String lat;
        private String lon;

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
