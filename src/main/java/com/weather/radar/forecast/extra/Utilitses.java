/*
 * Text and view helpers: one capitalizes a string, the other maps a weather icon code to a glyph
 * string resource on a TextView.
 */
package com.weather.radar.forecast.extra;

import android.widget.TextView;

import com.weather.radar.forecast.R;

public class Utilitses {

    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        // Only the first character changes, using the default locale, so "rain" becomes "Rain";
        // null or empty text comes back unchanged.
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Shows the weather glyph for an icon code such as "10d"; unknown codes clear the text.
     */
    public static void setWeatherTypeFace(TextView textView, String iconCode) {
        int glyph;
        // Only the first two characters choose the glyph. A code shorter than two characters
        // throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        switch (iconCode.substring(0, 2)) {
            case "01":
                // The trailing letter matters only for "01": "01n" gives the clear-night glyph and
                // "01d" the sunny one.
                glyph = iconCode.endsWith("n") ? R.string.weather_clear_night : R.string.weather_sunny;
                break;
            case "02":
            case "03":
            case "04":
                glyph = R.string.weather_cloudy;
                break;
            case "09":
                glyph = R.string.weather_drizzle;
                break;
            case "10":
                glyph = R.string.weather_rainy;
                break;
            case "11":
                glyph = R.string.weather_thunder;
                break;
            case "13":
                glyph = R.string.weather_snowy;
                break;
            case "50":
                glyph = R.string.weather_foggy;
                break;
            default:
                textView.setText("");
                // Returning here skips the setText below, which needs glyph to be assigned.
                return;
        }
        textView.setText(glyph);
    }
}
