/*
 * Holds temperature, humidity and pressure as text. The three temperatures go through
 * TempUnitConverter: a temp of "293.15" gives 20.0 Celsius and 68.0 Fahrenheit.
 */
package com.weather.radar.forecast.models.hourly;

/**
 * Temperatures in Kelvin, kept as the text the answer gives.
 */
public class Main {
    private String temp;
    /**
     * Humidity and pressure have no converter and stay text.
     */
    private String humidity;
    private String pressure;
    private String temp_min;
    private String temp_max;

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public void setTemp_min(String temp_min) {
        this.temp_min = temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }

    public void setTemp_max(String temp_max) {
        this.temp_max = temp_max;
    }
}
