/*
 * Checks the unit and formatting helpers: Kelvin strings converted to Celsius and Fahrenheit,
 * zero-padding to two digits, and one instant formatted in three GMT offsets.
 */
package com.weather.radar.forecast.Utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnitRulesTest {

    @Test
    public void kelvinPaddingAndZonedTimes() {
        assertEquals(0.0, TempUnitConverter.convertToCelsius("273.15"), 1e-9);
        assertEquals(26.85, TempUnitConverter.convertToCelsius("300"), 1e-9);
        assertEquals(32.0, TempUnitConverter.convertToFahrenheit("273.15"), 1e-9);
        assertEquals(212.0, TempUnitConverter.convertToFahrenheit("373.15"), 1e-9);
        assertEquals("05", Util.DigitPad(5));
        assertEquals("12", Util.DigitPad(12));
        // 1700000000 s is 80000 s past a UTC midnight, so 22:13; +05:30 wraps to 03:43 and -03:00
        // gives 19:13.
        long instant = 1700000000000L;
        assertEquals("22:13", Util.getDate(instant, "HH:mm", "GMT+00:00"));
        assertEquals("03:43", Util.getDate(instant, "HH:mm", "GMT+05:30"));
        assertEquals("19:13", Util.getDate(instant, "HH:mm", "GMT-03:00"));
    }
}
