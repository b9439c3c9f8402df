/*
 * Shows the current wind direction, speed and Beaufort force from the weather JSON cached in
 * preferences under "cureent_weather_json", which SunriseSunsetFragment writes after a successful
 * fetch. When a connection is detected at creation, Intit binds the views, starts the animated
 * WindView with fixed preset values and then fills the labels through GetData; this class makes no
 * request itself. The static windUnit picks the speed unit: 0 for km/h, 1 for mph, anything else
 * for m/s.
 */
package com.weather.radar.forecast.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.ahmadnemati.wind.WindView;
import com.github.ahmadnemati.wind.enums.TrendType;
import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.wegets.CustomTextView;

public class WindViewFragment extends BaseFragment
{
    WindView mWindView;
    CustomTextView tvFrom,tvSpeed,tvForce;
    Context mContext;
    ConnectionDetector cd;
    int height=0,width=0;
    Boolean isInternetPresent=false;
    /**
     * Static, so a value set elsewhere applies to every later instance; it is read only when
     * GetData runs.
     */
    public static int windUnit =0;

    public static String DegreesToCardinalDetailed(double degrees)
    {

        String[] caridnals = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW", "N"};
        // Works in tenths of a degree, wraps at 3600 and divides by 225 (22.5 degrees per sector),
        // so rounding gives 0 to 16, with 16 mapped back to N. Example: 350 gives 3500 / 225 =
        // 15.56, index 16, N; 100 gives 4.44, index 4, E. Input is expected to be non-negative,
        // since a negative remainder gives a negative index.
        return caridnals[(int)Math.round((degrees * 10 % 3600) / 225)];
    }

    public static int doBeafourt(int WindSpeed)
    {
        // Beaufort force from km/h, (v / 3.01) ^ (2/3) rounded. Example: 20 gives 4.
        int result = (int) Math.round(Math.pow(WindSpeed / 3.01, 2.0 / 3));
        System.out.println();
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.fragment_windview, container, false);
        mContext=getActivity();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        cd=new ConnectionDetector(getActivity());
        isInternetPresent=cd.isConnectingToInternet();
        if (isInternetPresent)
        {
            Intit(rootView);
        }
        else
        {
            Toast.makeText(getActivity(),getResources().getString(R.string.not_connected),Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void Intit(View v)
    {
        mWindView= (WindView) v.findViewById(R.id.windview);
        tvFrom= (CustomTextView) v.findViewById(R.id.tv_from);
        tvSpeed= (CustomTextView) v.findViewById(R.id.tv_speed);
        tvForce= (CustomTextView) v.findViewById(R.id.tv_wind_force);
        // Views must be bound before GetData writes their text.
        setupWindView();
        GetData();
    }

    /**
     * The WindView animates with fixed pressure and speed values; the cached wind data only
     * reaches the text labels.
     */
    private void setupWindView() {
        Log.e("TAG", "setupWindView: "+width+" >> "+height );
        mWindView.setPressure(20);
        mWindView.setPressureUnit("in Hg");
        mWindView.setWindSpeed(2);
        mWindView.setWindSpeedUnit(" km/h");
        mWindView.setTrendType(TrendType.NONE);
        mWindView.start();
    }

    private void GetData()
    {
        String res=PreferenceHelper.getValue(getActivity(),"cureent_weather_json","");
        Log.e("TAG", "GetData: "+res );
        // An empty cache, as before any successful fetch, blanks the labels; a cached response
        // whose cod is not 200 leaves the layout's own text.
        if (!res.equalsIgnoreCase(""))
        {
            SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
            if (singleWeatherInfo.getCod().equalsIgnoreCase("200"))
            {
                // Direction and speed are strings in the model; Double.parseDouble throws on a
                // null or non-numeric value, and nothing here catches it.
                double deg=Double.parseDouble(singleWeatherInfo.getWind().getDeg());
                double miles=2.23694;
                double cspeed=Double.parseDouble(singleWeatherInfo.getWind().getSpeed());
                // Converts m/s to mph and truncates, so the mph reading uses a whole number.
                int Speed= (int) (cspeed*miles);
                // Speed is taken as metres per second, times 3.6 for km/h. Example: 5 m/s gives
                // 18.00 km/h, 11 mph (11.18 truncated) shown as 11.00, and Beaufort force 3 from
                // 18 km/h.
                double kmSpeed=cspeed*3.6;
                String str=DegreesToCardinalDetailed(deg);
                Log.e("TAG", "GetData: "+str );
                if(windUnit==0)
                {

                    tvSpeed.setText("Speed : " + String.format("%.2f", kmSpeed) + " km/h");

                }
                else if(windUnit==1)
                {
                    tvSpeed.setText("Speed : " +String.format("%.2f", (double) Speed)+" mph");

                }
                else
                {

                    tvSpeed.setText("Speed : " + String.format("%.2f", cspeed) + " m/s");

                }

                tvFrom.setText("From : "+str);
                // Force is always computed from the km/h value truncated to int, whatever unit is
                // displayed.
                tvForce.setText("Wind Force : "+doBeafourt((int) kmSpeed)+" Beafourt");
            }
        }
        else
            {
            tvSpeed.setText("Speed : " );
            tvFrom.setText("From : ");
            tvForce.setText("Wind Force : ");

        }


    }

    private String getDirection(double degree)
    {
        String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        return directions[(int) Math.round(((degree % 360) / 45)) % 8];
    }
}
