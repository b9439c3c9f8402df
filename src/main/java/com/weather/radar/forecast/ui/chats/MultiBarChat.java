/*
 * Fetches the daily forecast and draws it as a grouped bar chart. onCreateView sets up the chart
 * and its marker, then starts GetAddData only when a connection is present. The task downloads on
 * a background thread and parses on the UI thread. Next16DaysCurrent supplies both the request URL
 * and the unit conversion, so this chart and the line chart show the same place and unit. The
 * progress dialog opened in onPreExecute is closed on every path through onPostExecute.
 */
package com.weather.radar.forecast.ui.chats;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.DailyWeatherModels;
import com.weather.radar.forecast.ui.BaseFragment;

import java.util.ArrayList;

/**
 * Plots the 16-day daily forecast as grouped bars of the maximum and minimum temperature per day,
 * in the unit HomeFragment.isCtype selects.
 */
public class MultiBarChat extends BaseFragment {
    FileOperation fileOperation;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private BarChart mChart;

    public static Fragment newInstance() {
        return new MultiBarChat();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_bar_chart, container, false);
        fileOperation = new FileOperation(getActivity());
        mChart = (BarChart) v.findViewById(R.id.chart1);
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setEnabled(false);
        // The marker shows the rounded value of a tapped bar; setChartView lets it place itself
        // inside the chart's bounds.
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // Without a connection no request is made, so the chart stays empty and only the toast
        // appears.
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
            // The URL is built at call time from MainActivity's static coordinates, so it follows
            // the place set when the task runs.
            fileOperation.UploadModuleInitializeGET(Next16DaysCurrent.dailyUrl());
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("TAG", "onPostExecute: " + s);
            // A failed download, malformed JSON or a missing field is caught here, closes the
            // dialog and leaves the chart empty.
            try {
                DailyWeatherModels dailyWeatherModels = new Gson().fromJson(s, DailyWeatherModels.class);
                // The response code is compared as a string, so any value other than "200" is
                // shown in a toast instead of drawn.
                if (dailyWeatherModels.getCod().equalsIgnoreCase("200")) {
                    ArrayList<DailyWeatherModels.List> days = dailyWeatherModels.getList();
                    ArrayList<BarEntry> maxValues = new ArrayList<BarEntry>();
                    ArrayList<BarEntry> minValues = new ArrayList<BarEntry>();
                    // Day i becomes x = i in both sets, so the max and min bars of the same day
                    // share an x position before grouping.
                    for (int i = 0; i < days.size(); i++) {
                        maxValues.add(new BarEntry(i, Next16DaysCurrent.temperature(days.get(i).getTemp().getMax())));
                        minValues.add(new BarEntry(i, Next16DaysCurrent.temperature(days.get(i).getTemp().getMin())));
                    }
                    BarDataSet maxSet = new BarDataSet(maxValues, "Max");
                    maxSet.setColor(getResources().getColor(R.color.map1));
                    BarDataSet minSet = new BarDataSet(minValues, "Min");
                    minSet.setColor(getResources().getColor(R.color.map2));
                    BarData data = new BarData(maxSet, minSet);
                    // (0.4 + 0.05) * 2 + 0.1 = 1, so each day's pair fills one x unit.
                    data.setBarWidth(0.4f);
                    mChart.setData(data);
                    // groupBars works on the data already set, so it must come after setData; it
                    // lays out groups from x = 0 with 0.1 group space and 0.05 bar space, so day 2
                    // spans x 2 to 3.
                    mChart.groupBars(0f, 0.1f, 0.05f);
                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setGranularity(1f);
                    // With granularity 1 and centred labels, each day's label sits in the middle
                    // of its pair, for day 2 at x 2.5.
                    xAxis.setCenterAxisLabels(true);
                    mChart.invalidate();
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
