/*
 * Shows how far the current day has moved between sunrise and sunset as a two-slice half pie
 * chart, with sunrise, sunset and current-time labels. When a connection is detected at view
 * creation, onCreateView styles the chart as a 180-degree arc, registers a one-shot layout
 * listener that positions the overlay views through moveOffScreen once the chart is measured, and
 * starts GetAddData. GetAddData fetches current weather for MainActivity's coordinates in the
 * background. On the main thread it then parses the result with Gson, caches the raw JSON in
 * preferences under "cureent_weather_json" and fills the labels and chart slices. Without a
 * connection only a toast is shown and the chart stays unconfigured.
 */
package com.weather.radar.forecast.ui.fragments;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.Toast;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.Util;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class SunriseSunsetFragment  extends BaseFragment
{
    private PieChart mChart;
    /**
     * Measured chart height in pixels; it stays 0 until the first global layout, so moveOffScreen
     * gives useful margins only after that.
     */
    int mChartHeight=0;
    CustomTextView tv_sunset,tv_sunrise,tv_currenttime;
    View view1;
    ConnectionDetector cd;
    Boolean isInternetPresent=false;
    FileOperation fileOperation;
    String temp="0",tempMax="0",tempMin="0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_sunrise_sunset, container, false);

        fileOperation=new FileOperation(getActivity());

        mChart= (PieChart) rootView.findViewById(R.id.chart1);
        view1= rootView.findViewById(R.id.view2);
        tv_currenttime= (CustomTextView) rootView.findViewById(R.id.tv_currenttime);
        TextClock tvview=(TextClock) rootView.findViewById(R.id.digitalClock1);
        tv_sunrise= (CustomTextView) rootView.findViewById(R.id.tv_sunrise);
        tv_sunset= (CustomTextView) rootView.findViewById(R.id.tv_sunset);

        cd=new ConnectionDetector(getActivity());
        // Connectivity is checked once, at creation; the chart setup and the fetch happen only if
        // it is true at that moment.
        isInternetPresent=cd.isConnectingToInternet();
        if (isInternetPresent)
        {

            ViewTreeObserver vto = mChart.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    // The listener removes itself first, because the margin changes in
                    // moveOffScreen trigger another layout pass that would otherwise call it
                    // again.
                    mChart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Stores the measured height; moveOffScreen places view1 at
                    // half of it and tv_currenttime at an eighth.
                    mChartHeight = mChart.getMeasuredHeight();
                    moveOffScreen();
                }
            });

            // TextClock needs API 17 (JELLY_BEAN_MR1); older devices get the plain tv_currenttime
            // label instead, which onPostExecute sets once and does not update.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                tv_currenttime.setVisibility(View.GONE);
                tvview.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_currenttime.setVisibility(View.VISIBLE);
                tvview.setVisibility(View.GONE);
            }
            // Slices are drawn as shares of their total, so the two entries added later only need
            // correct proportions; their value labels are hidden by the zero text size set on the
            // data.
            mChart.setUsePercentValues(true);
            mChart.getDescription().setEnabled(false);
            mChart.setDrawHoleEnabled(false);
            mChart.setHoleColor(Color.WHITE);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setHoleRadius(0f);
            mChart.setDrawCenterText(false);
            mChart.setRotationEnabled(false);
            mChart.setHighlightPerTapEnabled(false);
            mChart.setMaxAngle(180f); // HALF CHART
            // With a maximum angle and rotation of 180 degrees the pie starts at the left and
            // sweeps clockwise over the top to the right, so the first entry fills the left-hand
            // part of the arc.
            mChart.setRotationAngle(180f);
            // Starts the network fetch; the chart has no data until onPostExecute calls setData on
            // it.
            new GetAddData().execute();

            mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            Legend l = mChart.getLegend();
            l.setEnabled(false);
            mChart.setEntryLabelTextSize(12f);
        }
        else
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.not_connected),Toast.LENGTH_SHORT).show();
        }
        return  rootView;
    }


    private void setData(int count, float range)
    {
        String res= PreferenceHelper.getValue(getActivity(),"cureent_weather_json","");
        SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
        if (singleWeatherInfo.getCod().equalsIgnoreCase("200"))
        {
            long sunset=singleWeatherInfo.getSys().getSunset()*1000L;
            long sunrise=singleWeatherInfo.getSys().getSunrise()*1000L;
            String timezone= PreferenceHelper.getValue(getActivity(),"timezooneid","");

            tv_sunrise.setText("Sunrise\n"+ Util.getDate(sunrise,"hh:mm aa",timezone));
            tv_sunset.setText("Sunset\n"+ Util.getDate(sunset,"hh:mm aa",timezone));
            Calendar calander = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
            tv_currenttime.setText(simpleDateFormat.format(calander.getTime()));
            long currentlong=calander.getTimeInMillis();
            long value1=sunset-sunrise;
            long diff1=sunset-currentlong;
            long diff2=sunset-diff1;
            double ress=((Math.abs(diff1)*100)/2);
            double ress2=((Math.abs(diff2)*100)/2);

            ArrayList<PieEntry> values = new ArrayList<PieEntry>();

            values.add(new PieEntry((float) ress2));
            values.add(new PieEntry((float) ress));

            PieDataSet dataSet = new PieDataSet(values);
            int[] MATERIAL_COLORS = new int[] { getResources().getColor(R.color.map1),getResources().getColor(R.color.map2)};
            dataSet.setColors(MATERIAL_COLORS);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(0f);
            mChart.setData(data);
        }


        mChart.invalidate();
    }

    private void moveOffScreen()
    {
        // The casts require each view's parent to be a RelativeLayout, otherwise they throw
        // ClassCastException. Example: for a 600 px chart, view1 gets a 300 px top margin and
        // tv_currenttime a 75 px one.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mChart.getLayoutParams();
        rlParams.setMargins(0,0,0,0);
        mChart.setLayoutParams(rlParams);

        int devideheight=mChartHeight/2;

        RelativeLayout.LayoutParams rllParams = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        rllParams.setMargins(0,devideheight,0,0);
        view1.setLayoutParams(rllParams);

        RelativeLayout.LayoutParams rll2Params = (RelativeLayout.LayoutParams) tv_currenttime.getLayoutParams();
        rll2Params.setMargins(0,mChartHeight/8,0,0);
        tv_currenttime.setLayoutParams(rll2Params);

    }

    /**
     * Runs the fetch off the main thread; onPreExecute and onPostExecute run on the main thread
     * and bracket it with the progress dialog, which onPostExecute hides on every path.
     */
    private class GetAddData extends AsyncTask<String, Integer, String>
    {
        @Override
        protected void onPreExecute()
        {
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... params)
        {

            // Uses MainActivity's static currentLat and currentLongi as they are when the task
            // runs; the string returned by finish() becomes res in onPostExecute.
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/weather?lat="+ MainActivity.currentLat+"&lon="+MainActivity.currentLongi+"&cnt=10&appid=YOUR_OPENWEATHERMAP_API_KEY");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res)
        {
            Log.e("TAG", "onPostExecute: "+res );
            // A null res, malformed JSON or a missing cod throws inside this block; the catch
            // hides the dialog so it does not stay open.
            try
            {
                SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
                if (singleWeatherInfo.getCod().equalsIgnoreCase("200"))
                {
                    // Only a successful response replaces the cached JSON, so a failed fetch
                    // leaves the previous copy for readers of this key such as WindViewFragment.
                    PreferenceHelper.setValue(getActivity(),"cureent_weather_json",res);
                    // Sunrise and sunset arrive as Unix seconds and are scaled to milliseconds to
                    // match getTimeInMillis.
                    long sunset=singleWeatherInfo.getSys().getSunset()*1000L;
                    long sunrise=singleWeatherInfo.getSys().getSunrise()*1000L;
                    String timezone= PreferenceHelper.getValue(getActivity(),"timezooneid","");

                    tv_sunrise.setText("Sunrise\n"+Util.getDate(sunrise,"hh:mm aa",timezone));
                    tv_sunset.setText("Sunset\n"+Util.getDate(sunset,"hh:mm aa",timezone));
                    Calendar calander = Calendar.getInstance();
                    calander.setTimeZone(TimeZone.getTimeZone(timezone));
                    long currentlong=calander.getTimeInMillis();
                    long value1=sunset-sunrise;
                    // Setting a time zone on the Calendar does not change getTimeInMillis(), so
                    // currentlong is the absolute current instant and can be compared directly
                    // with the epoch-based sunrise and sunset. Before sunrise the whole span is
                    // left, after sunset none of it.
                    long diff1=Math.max(0, Math.min(value1, sunset-currentlong));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm aa");
                    TimeZone tz = TimeZone.getTimeZone(timezone);
                    // Formatting in the stored "timezooneid" zone keeps the current-time label in
                    // the same zone that is passed to Util.getDate for the sunrise and sunset
                    // labels.
                    simpleDateFormat.setTimeZone(tz);
                    tv_currenttime.setText(simpleDateFormat.format(currentlong));
                    // Remaining daylight as a percentage of day length, computed by long division,
                    // so it is truncated to a whole number before becoming a double. Example:
                    // sunrise 06:00, sunset 18:00, now 15:00 gives value1 = 43,200,000 ms, diff1 =
                    // 10,800,000 ms, ress = 25 and ress2 = 75. Equal sunrise and sunset would
                    // divide by zero, and the resulting ArithmeticException lands in the catch.
                    double ress=((Math.abs(diff1)*100)/value1);
                    double ress2=100-ress;


                    ArrayList<PieEntry> values = new ArrayList<PieEntry>();


                        // Elapsed share first, coloured map1, then remaining share in map2,
                        // matching the order of MATERIAL_COLORS.
                        values.add(new PieEntry((float) ress2));
                        values.add(new PieEntry((float) ress));

                    int[] MATERIAL_COLORS = new int[] { getResources().getColor(R.color.map1),getResources().getColor(R.color.map2)};
                    PieDataSet dataSet = new PieDataSet(values);
                    dataSet.setColors(MATERIAL_COLORS);
                    PieData data = new PieData(dataSet);
                    data.setValueFormatter(new PercentFormatter());
                    data.setValueTextSize(0f);
                    mChart.setData(data);


                    mChart.invalidate();
                }
                else
                    {
                    // A non-200 code only produces a toast of the code; labels and chart keep
                    // their earlier content.
                    Toast.makeText(getActivity(), singleWeatherInfo.getCod() + "", Toast.LENGTH_SHORT).show();
                }
                hideProgressNewDialog();
            }
            catch (Exception e)
            {
                hideProgressNewDialog();
                e.printStackTrace();
            }
        }
    }
}
