/*
 * String constants for two permission names: the platform fine-location permission and one
 * permission scoped under this app's package.
 */
package com.weather.radar.forecast.forecast;

public final class Manifest {


    public static final class permission {

        public static final String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";


        public static final String MAPS_RECEIVE = "com.weather.radar.forecast.permission.MAPS_RECEIVE";
    }
}
