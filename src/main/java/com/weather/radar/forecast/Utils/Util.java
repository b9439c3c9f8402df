package com.weather.radar.forecast.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Util {

    public static String DigitPad(int value) {
        return String.format("%02d", value);
    }

    /**
     * Formats epoch milliseconds with the pattern in the given zone id (for example "GMT+05:30");
     * an empty id keeps the device's zone.
     */
    public static String getDate(long milliSeconds, String dateFormat, String zoneId) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        if (zoneId.length() > 0) {
            sdf.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        return sdf.format(new Date(milliSeconds));
    }

    public static String getDateNew(long milliSeconds, String dateFormat, String zoneId) {
        return getDate(milliSeconds, dateFormat, zoneId);
    }
}
