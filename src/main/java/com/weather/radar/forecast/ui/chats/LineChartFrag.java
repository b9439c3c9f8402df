/*
 * Downloads a forecast in 3-hour steps for the coordinates held in MainActivity, expands it to
 * hourly points and plots 24 temperatures as a line chart. onCreateView configures the chart and
 * then starts GetAddData. The task fetches on a background thread through FileOperation. Back on
 * the UI thread it parses the JSON with Gson, inserts two interpolated entries between each pair
 * of readings, passes the list to setData and styles the axes and legend. Units follow the static
 * HomeFragment.isCtype at the moment the data is set. The gesture and selection callbacks are
 * registered on the chart but are empty.
 */
package com.weather.radar.forecast.ui.chats;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.HourlyWeatherModel;
import com.weather.radar.forecast.models.hourly.List;
import com.weather.radar.forecast.models.hourly.Main;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.fragments.HomeFragment;

import java.util.ArrayList;

public class LineChartFrag extends BaseFragment  implements
        OnChartGestureListener, OnChartValueSelectedListener {
    private Typeface tf;
    protected Typeface mTfLight;
    /**
     * Must exist before the task runs, because doInBackground calls it; onCreateView assigns it
     * before execute.
     */
    FileOperation fileOperation;
    /**
     * Written by both onCreateView and the task's onPostExecute; it must be assigned before the
     * task is started.
     */
    private LineChart mChart;

    public static Fragment newInstance() {
        return new LineChartFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_simple_line, container, false);
        fileOperation = new FileOperation(getActivity());
        tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        mTfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Light.ttf");
        mChart = (LineChart) v.findViewById(R.id.chart1);
        // The fragment receives every gesture and value selection, and all of those handlers below
        // do nothing.
        mChart.setOnChartGestureListener(this);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        // no description text
        mChart.getDescription().setEnabled(false);
        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        // The marker needs the chart to keep its popup within the chart's bounds.
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart

        YAxis rightAxis = mChart.getAxisRight();
        // Only the left axis shows values; it is styled after the data arrives.
        rightAxis.setEnabled(false);

       // Started last, after mChart and fileOperation are set, because the task reads and writes
       // both.
       new GetAddData().execute();
        return v;
    }

    /**
     * Builds entries for x = 0..23 from weatherlist, each y a temperature truncated to a whole
     * degree, so 21.7 °C is plotted as 21.0. The list must therefore hold at least 24 entries. If
     * the chart already has a dataset, only its values are swapped and its styling is kept;
     * otherwise a new styled dataset is created and set on the chart.
     */
    private void setData(int count, float range, ArrayList<List> weatherlist) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        Log.e("TAG", "setData: " + count);
        for (int i = 0; i < 24; i++) {
            if (HomeFragment.isCtype ){
                values.add(new Entry(i, Float.valueOf(TempUnitConverter.convertToCelsius(weatherlist.get(i).getMain().getTemp()).intValue()) ));
            }else {
                values.add(new Entry(i, Float.valueOf(TempUnitConverter.convertToFahrenheit(weatherlist.get(i).getMain().getTemp()).intValue())));
            }


        }

        LineDataSet set1;

        // The reuse path is taken when data was already set, for example by an earlier call to
        // this method.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(values);


            // Both calls are needed: the data recomputes its min and max, then the chart
            // recomputes its axes from them; without them the old range is drawn.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "x = hours(time) y = Temperature(Celsius)");

            // Dashes are 10 units long with 5-unit gaps and start at phase 0; the highlight line
            // uses the same dashes.
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            // The area under the line is filled, with a drawable or a solid color depending on the
            // SDK check below.
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(25.f);
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // Add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            mChart.setData(data);
        }
    }


    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Runs the request off the UI thread and builds the chart on the UI thread. The progress
     * dialog opens before the request and closes both after success and in the catch block.
     */
    private class GetAddData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Latitude and longitude are read from MainActivity's static fields when the task
            // runs, so they must already be set when this fragment opens.
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/forecast?lat=" + MainActivity.currentLat + "&lon=" + MainActivity.currentLongi + "&appid=YOUR_OPENWEATHERMAP_APP_ID");
            // The string returned here is passed unchanged to onPostExecute as s.
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("TAG", "onPostExecute: "+s );
            try {
                // A null or malformed response throws inside the try, so the catch still closes
                // the dialog and nothing is plotted.
                HourlyWeatherModel hourlyWeatherModel = new Gson().fromJson(new String(s), HourlyWeatherModel.class);
                // The status code is compared as text; any other code is shown in a toast and
                // nothing is plotted.
                if (hourlyWeatherModel.getCod().equalsIgnoreCase("200")) {
                    ArrayList<List> weatherlist = new ArrayList<>();
                    ArrayList<List> weatherlisttemp = new ArrayList<>();
                    weatherlisttemp.addAll(hourlyWeatherModel.getList());
                    // the forecast comes in 3-hour steps; two interpolated hourly entries are added after each one
                    for (int j = 0; j < weatherlisttemp.size(); j++) {
                        // The last reading has no successor and is never added, so n readings give
                        // 3 × (n − 1) entries; for example, 40 readings give 117.
                        if ((j + 1) < weatherlisttemp.size()) {
                            List mListNew1 = new List();
                            List mListNew2 = new List();
                            List mList1 = weatherlisttemp.get(j);
                            List mList2 = weatherlisttemp.get(j + 1);
                            long oldtime = mList1.getDt();
                            Log.e("TAG", "onPostExecute>>>L: " + mList1);

                            // The new entries share sub-object references with their neighbouring
                            // readings. Their Main is later replaced by a fresh object, so the
                            // original readings' temperatures stay unchanged.
                            mListNew1.setMain(mList1.getMain());
                            mListNew1.setWeather(mList1.getWeather());
                            mListNew1.setClouds(mList1.getClouds());
                            mListNew1.setWind(mList1.getWind());
                            mListNew1.setRain(mList1.getRain());
                            mListNew1.setSys(mList1.getSys());

                            mListNew2.setMain(mList2.getMain());
                            mListNew2.setWeather(mList2.getWeather());
                            mListNew2.setClouds(mList2.getClouds());
                            mListNew2.setWind(mList2.getWind());
                            mListNew2.setRain(mList2.getRain());
                            mListNew2.setSys(mList2.getSys());

                            long updatetime = 0;
                            float temp1 = Float.valueOf(mList1.getMain().getTemp());
                            float temp2 = Float.valueOf(mList2.getMain().getTemp());
                            // The weights 2.66/4 and 1.34/4 add up to 1, so the first new point
                            // leans toward the earlier reading. Readings of 280 and 286 give 280 ×
                            // 0.665 + 286 × 0.335 = 282.01.
                            double total1 = (temp1 * 2.66) / 4 + (temp2 * 1.34) / 4;
                            Log.e("TAG", "temp1:>> " + temp1 + " >> " + temp2 + "  >> " + total1);

                            // Mirror weighting toward the later reading: 280 × 0.335 + 286 × 0.665
                            // = 283.99.
                            double total2 = (temp1 * 1.34) / 4 + (temp2 * 2.66) / 4;
                            Log.e("TAG", "temp1:>> " + temp1 + " >> " + temp2 + "  >> " + total2);

                            // dt is in seconds, so 60 × 60 = 3600 is one hour after the first
                            // reading, and 60 × 120 = 7200 below is two hours after it.
                            updatetime = oldtime + 60 * 60;
                            Main main = new Main();
                            // The temperature is stored as a String, because getTemp() is parsed
                            // back with Float.valueOf when the next pair is read.
                            main.setTemp(String.valueOf(total1));
                            mListNew1.setMain(main);
                            mListNew1.setDt(updatetime);
                            // Adding in the order original, +1 h, +2 h keeps the list in time
                            // order with hourly spacing.
                            weatherlist.add(mList1);
                            weatherlist.add(mListNew1);


                            updatetime = oldtime + 60 * 120;
                            mListNew2.setDt(updatetime);
                            Main main2 = new Main();
                            main2.setTemp(String.valueOf(total2));
                            mListNew2.setMain(main2);
                            weatherlist.add(mListNew2);

                            Log.e("TAG", "mListNew1: New " + mListNew1.toString());
                            Log.e("TAG", "mListNew2:NEw " + mListNew2.toString());
                        }
                    }

                    // Only the first 24 entries are plotted: 8 original readings and 16
                    // interpolated ones, covering 24 hours.
                    setData(weatherlist.size(),5 , weatherlist);
                    // Draws the line progressively from left to right over 2500 ms.
                    mChart.animateX(2500);

                    YAxis yl = mChart.getAxisLeft();
                    yl.setTypeface(mTfLight);
                    yl.setSpaceTop(30f);
                    yl.setSpaceBottom(30f);
                    yl.setDrawZeroLine(false);
                    XAxis xl = mChart.getXAxis();
                   xl.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xl.setTypeface(mTfLight);
                    Legend l = mChart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.VERTICAL);
                    l.setDrawInside(true);
                    l.setTypeface(mTfLight);
                    l.setYOffset(0f);
                    l.setXOffset(10f);
                    l.setYEntrySpace(0f);
                    l.setTextSize(8f);

                   // This returns the same XAxis object as xl above, so these settings add to the
                   // earlier ones.
                   XAxis xAxis = mChart.getXAxis();
                    xAxis.setTypeface(mTfLight);
                    xAxis.setGranularity(1f);
                    // Granularity 1 keeps labels on whole hour indexes; centred labels sit between
                    // grid lines.
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setDrawLabels(true);
                    xAxis.setAxisMinimum(0);

                    YAxis leftAxis = mChart.getAxisLeft();
                    leftAxis.setTypeface(mTfLight);
                    // Abbreviates large axis values with unit suffixes.
                    leftAxis.setValueFormatter(new LargeValueFormatter());
                    leftAxis.setDrawGridLines(false);
                   leftAxis.setSpaceTop(30f);
                     leftAxis.setAxisMinimum(Math.min(0f, mChart.getData().getYMin()));
                } else {
                    Toast.makeText(getActivity(), " >> " + hourlyWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
                }
                // Closes the dialog on both the success and the error-code paths.
                hideProgressNewDialog();
            } catch (Exception e) {
                hideProgressNewDialog();
                e.printStackTrace();
            }
        }
    }
}
