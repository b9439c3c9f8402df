/*
 * Accepts text only when it is non-null and holds at least one non-whitespace character.
 */
package com.weather.radar.forecast.extra;

public class CheckValidation {

    public static boolean isValidText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
