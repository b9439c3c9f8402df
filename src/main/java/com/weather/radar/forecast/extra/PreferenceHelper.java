/*
 * Keeps settings and JSON-encoded lists in one private SharedPreferences file named
 * weather_preferences, reached only through getPreferences. Writes use apply, so the in-memory
 * value changes at once and the disk write finishes in the background. Lists become JSON text
 * through Gson and are stored as plain strings.
 */
package com.weather.radar.forecast.extra;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.radar.forecast.models.HistoryData;
import com.weather.radar.forecast.models.WidgetModel;

import java.util.ArrayList;

public class PreferenceHelper {
    private static final String PREF_NAME = "weather_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key yields an empty string instead of null, and callers test for that before
     * parsing.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return getValue(context, key, "");
    }

    public static void SaveWidgetApp(Context context, ArrayList<WidgetModel.Widget_list> list) {
        setValue(context, "widget_data", new Gson().toJson(list));
    }

    /**
     * Replaces the whole stored list, so callers read it, change it and save all of it back.
     */
    public static void SaveHistoryData(Context context, ArrayList<HistoryData> list) {
        setValue(context, "history_data", new Gson().toJson(list));
    }

    public static ArrayList<HistoryData> GetHistoryData(String json) {
        // The anonymous TypeToken subclass carries the generic element type, so Gson builds
        // HistoryData objects rather than untyped maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<HistoryData>>() {
        }.getType());
    }
}
