/*
 * Holds one page of widget entries, with a status code and a message, all as text.
 */
package com.weather.radar.forecast.models;

import java.util.ArrayList;

/**
 * One page of the widget list; page_no is the next page, "-1" after the last.
 */
public class WidgetModel {
    private String status_code;
    private String msg;
    /**
     * Kept as text, so "-1" has to be compared as a string, or the value parsed, before paging.
     */
    private String page_no;
    private ArrayList<Widget_list> widget_list;

    public String getStatus_code() {
        return status_code;
    }

    public String getMsg() {
        return msg;
    }

    public String getPage_no() {
        return page_no;
    }

    public ArrayList<Widget_list> getWidget_list() {
        return widget_list;
    }

    /**
     * A list of these is saved as JSON under "widget_data" by PreferenceHelper.SaveWidgetApp.
     */
    public static class Widget_list {
        private String package_name;
        private String widget_image;

        public String getPackage_name() {
            return package_name;
        }

        public String getWidget_image() {
            return widget_image;
        }
    }
}
