/*
 * Parses Kelvin text into Celsius or Fahrenheit: "300" gives 26.85 and 80.33, and non-numeric text
 * throws NumberFormatException.
 */
package com.weather.radar.forecast.Utils;

/**
 * The weather service answers in Kelvin.
 */
public class TempUnitConverter {

    public static Double convertToCelsius(String kelvin) {
        return Double.valueOf(kelvin) - 273.15;
    }

    public static Double convertToFahrenheit(String kelvin) {
        return convertToCelsius(kelvin) * 9 / 5 + 32;
    }
}
