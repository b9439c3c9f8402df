/*
 * The class name hides java.util.List throughout this package, so the weather field names
 * java.util.List in full. The setters let entries be built or changed by hand as well as parsed.
 */
package com.weather.radar.forecast.models.hourly;

/**
 * One 3-hour entry of the forecast answer.
 */
public class List {
    /**
     * A long, so an absent key reads as 0. Util.getDate takes milliseconds, so epoch seconds need
     * multiplying by 1000 first.
     */
    private long dt;
    private Main main;
    private java.util.List<Weather> weather;
    private Clouds clouds;
    private Wind wind;
    /**
     * Stays null until it is set, so readers must check it before use.
     */
    private Rain rain;
    private Sys sys;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public Main getMain() {
        return main;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public java.util.List<Weather> getWeather() {
        return weather;
    }

    public void setWeather(java.util.List<Weather> weather) {
        this.weather = weather;
    }

    public Clouds getClouds() {
        return clouds;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public Wind getWind() {
        return wind;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }

    public Rain getRain() {
        return rain;
    }

    public void setRain(Rain rain) {
        this.rain = rain;
    }

    public Sys getSys() {
        return sys;
    }

    public void setSys(Sys sys) {
        this.sys = sys;
    }
}
