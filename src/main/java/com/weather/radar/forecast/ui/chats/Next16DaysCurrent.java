/*
 * Fetches the daily forecast for the place held in MainActivity and draws each day's temperature
 * as one line. The static helpers temperature and dailyUrl are also used by MultiBarChat, so both
 * charts share one request form and one unit rule. onCreateView sets up the chart and starts
 * GetAddData only when a connection is present. The task downloads on a background thread, then
 * parses with Gson and fills the chart on the UI thread. The progress dialog is closed on both the
 * success and the failure path.
 */
package com.weather.radar.forecast.ui.chats;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.DailyWeatherModels;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.fragments.HomeFragment;

import java.util.ArrayList;

/**
 * Plots the day temperature of the 16-day daily forecast for MainActivity's place as a line,
 * x = day index, in the unit HomeFragment.isCtype selects.
 */
public class Next16DaysCurrent extends BaseFragment {
    FileOperation fileOperation;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private LineChart mChart;

    public static Fragment newInstance() {
        return new Next16DaysCurrent();
    }

    /** A Kelvin temperature in the chosen unit, truncated to a whole degree like LineChartFrag. */
    static float temperature(String kelvin) {
        // The unit is read on each call, so a change to HomeFragment.isCtype takes effect on the
        // next chart build. intValue truncates toward zero: 21.8 becomes 21 and -3.7 becomes -3.
        if (HomeFragment.isCtype) {
            return TempUnitConverter.convertToCelsius(kelvin).intValue();
        }
        return TempUnitConverter.convertToFahrenheit(kelvin).intValue();
    }

    /**
     * Asks for 16 days at MainActivity's current coordinates, so those must be set before any
     * fetch.
     */
    static String dailyUrl() {
        return "http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + MainActivity.currentLat + "&lon=" + MainActivity.currentLongi + "&cnt=16&appid=YOUR_OPENWEATHERMAP_API_KEY";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_simple_line, container, false);
        fileOperation = new FileOperation(getActivity());
        mChart = (LineChart) v.findViewById(R.id.chart1);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            new GetAddData().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    private class GetAddData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... strings) {
            fileOperation.UploadModuleInitializeGET(dailyUrl());
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("TAG", "onPostExecute: " + s);
            // Any failure in parsing or building, such as a null response or missing fields, is
            // caught, closes the dialog and leaves the chart empty.
            try {
                DailyWeatherModels dailyWeatherModels = new Gson().fromJson(s, DailyWeatherModels.class);
                if (dailyWeatherModels.getCod().equalsIgnoreCase("200")) {
                    ArrayList<DailyWeatherModels.List> days = dailyWeatherModels.getList();
                    ArrayList<Entry> values = new ArrayList<Entry>();
                    for (int i = 0; i < days.size(); i++) {
                        // Only the day temperature is plotted, and day i becomes x = i.
                        values.add(new Entry(i, temperature(days.get(i).getTemp().getDay())));
                    }
                    // The unit named in the legend is read at parse time, so it matches the values
                    // that temperature just converted.
                    LineDataSet set1 = new LineDataSet(values, "x = day y = Temperature(" + (HomeFragment.isCtype ? "Celsius" : "Fahrenheit") + ")");
                    set1.setColor(Color.BLACK);
                    set1.setCircleColor(Color.BLACK);
                    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                    dataSets.add(set1);
                    mChart.setData(new LineData(dataSets));
                    mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
                    mChart.getXAxis().setGranularity(1f);
                    // The animation also redraws the chart, which takes the place of an invalidate
                    // call.
                    mChart.animateX(2500);
                } else {
                    Toast.makeText(getActivity(), " >> " + dailyWeatherModels.getCod(), Toast.LENGTH_SHORT).show();
                }
                hideProgressNewDialog();
            } catch (Exception e) {
                hideProgressNewDialog();
                e.printStackTrace();
            }
        }
    }
}
