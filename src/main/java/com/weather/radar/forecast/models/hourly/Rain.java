/*
 * SerializedName maps the answer's "3h" key, which is not a legal Java name, onto threeHours.
 */
package com.weather.radar.forecast.models.hourly;

import com.google.gson.annotations.SerializedName;

public class Rain {
    @SerializedName("3h")
    private String threeHours;
}
