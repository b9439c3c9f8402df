/*
 * Shows the current weather and a seven-day list for the place held in MainActivity. onCreateView
 * checks the connection, and only when online does Init bind the views and start GetAddData. On a
 * "200" response that task saves the raw JSON and a zone id to preferences, publishes the city
 * name to MainActivity, fills the views and then starts GetDailyData. Both tasks share one
 * FileOperation; because the second starts from the first's onPostExecute, they never run at the
 * same time. The static isCtype flag is also read by the chart fragments.
 */
package com.weather.radar.forecast.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.Utils.Util;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.DailyWeatherModels;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.adapters.DailyWeatherAdapter;
import com.weather.radar.forecast.wegets.CustomTextView;

/**
 * Shows the current weather for MainActivity's place and the next days' forecast below it.
 */
public class HomeFragment extends BaseFragment {
    /**
     * True selects Celsius and false Fahrenheit; the default is Celsius for this screen and for
     * the charts.
     */
    public static boolean isCtype = true;

    Context mContext;
    FileOperation fileOperation;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    CustomTextView tvCity, tvTemp, tvDescription, tvMaxMin, tvHumidity, tvWind;
    TextView tvIcon;
    ListView mDailyList;
    DailyWeatherAdapter mAdapter;

    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getActivity();
        fileOperation = new FileOperation(getActivity());
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        // Offline, Init never runs, so the views stay unbound and no request is made.
        if (isInternetPresent) {
            Init(rootView);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void Init(View v) {
        tvCity = (CustomTextView) v.findViewById(R.id.tv_city);
        tvTemp = (CustomTextView) v.findViewById(R.id.tv_current_temp);
        tvDescription = (CustomTextView) v.findViewById(R.id.tv_weather_desc);
        tvMaxMin = (CustomTextView) v.findViewById(R.id.tv_max_min);
        tvHumidity = (CustomTextView) v.findViewById(R.id.tv_humidity);
        tvWind = (CustomTextView) v.findViewById(R.id.tv_wind);
        tvIcon = (TextView) v.findViewById(R.id.tv_weather_icon);
        // The icon view uses a weather icon font from the assets, so setWeatherTypeFace can draw
        // the condition through this text view.
        tvIcon.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericonsfont.ttf"));
        mDailyList = (ListView) v.findViewById(R.id.daily_list);
        new GetAddData().execute();
    }

    // Zone id such as "GMT+05:30" from an offset in seconds.
    private String GetZoneId(long offset) {
        // Hours and minutes come from the absolute value and the sign is added on its own. For
        // -12600 this gives "-", 3 hours and 30 minutes, where negative parts would break the
        // format.
        long abs = Math.abs(offset);
        return "GMT" + (offset < 0 ? "-" : "+") + Util.DigitPad((int) (abs / 3600)) + ":" + Util.DigitPad((int) (abs % 3600 / 60));
    }

    private void setData(SingleWeatherModel model) {
        String temp = model.getMain().getTemp();
        String max = model.getMain().getTemp_max();
        String min = model.getMain().getTemp_min();
        tvCity.setText(model.getName());
        if (isCtype) {
            // Temperatures are truncated to whole degrees. Only the current value carries the unit
            // letter; the max/min pair shows bare degrees.
            tvTemp.setText(TempUnitConverter.convertToCelsius(temp).intValue() + "°C");
            tvMaxMin.setText(TempUnitConverter.convertToCelsius(max).intValue() + "°/" + TempUnitConverter.convertToCelsius(min).intValue() + "°");
        } else {
            tvTemp.setText(TempUnitConverter.convertToFahrenheit(temp).intValue() + "°F");
            tvMaxMin.setText(TempUnitConverter.convertToFahrenheit(max).intValue() + "°/" + TempUnitConverter.convertToFahrenheit(min).intValue() + "°");
        }
        // The first weather entry gives both the description and the icon, so the response must
        // hold at least one entry.
        tvDescription.setText(Utilitses.capitalize(model.getWeather().get(0).getDescription()));
        tvHumidity.setText("Humidity: " + model.getMain().getHumidity() + "%");
        tvWind.setText("Wind: " + model.getWind().getSpeed() + " m/s");
        Utilitses.setWeatherTypeFace(tvIcon, model.getWeather().get(0).getIcon());
    }

    private class GetAddData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/weather?lat=" + MainActivity.currentLat + "&lon=" + MainActivity.currentLongi + "&appid=YOUR_OPENWEATHERMAP_API_KEY");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("TAG", "onPostExecute: " + res);
            // The dialog is closed before parsing, so it goes away even when the response fails to
            // parse.
            hideProgressNewDialog();
            try {
                SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
                if (singleWeatherInfo.getCod().equalsIgnoreCase("200")) {
                    // The raw JSON and the zone id are stored only for a "200" response, so a
                    // failed request leaves the last saved values in place.
                    PreferenceHelper.setValue(getActivity(), "cureent_weather_json", res);
                    PreferenceHelper.setValue(getActivity(), "timezooneid", GetZoneId(singleWeatherInfo.getTimezone()));
                    // cityName is set before the views are filled. The toolbar title goes through
                    // MainActivity's static view, so it needs the activity's toolbar to have been
                    // built first.
                    MainActivity.cityName = singleWeatherInfo.getName();
                    MainActivity.tvTital.setText(MainActivity.cityName);
                    setData(singleWeatherInfo);
                    // The daily request is started only after the current weather succeeds.
                    new GetDailyData().execute();
                } else {
                    Toast.makeText(mContext, " >> " + singleWeatherInfo.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GetDailyData extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... sUrl) {
            // Asks for seven days at the same coordinates as the current-weather request.
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/forecast/daily?lat=" + MainActivity.currentLat + "&lon=" + MainActivity.currentLongi + "&cnt=7&appid=YOUR_OPENWEATHERMAP_API_KEY");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("TAG", "onPostExecute: " + res);
            try {
                DailyWeatherModels dailyWeatherModels = new Gson().fromJson(new String(res), DailyWeatherModels.class);
                if (dailyWeatherModels.getCod().equalsIgnoreCase("200")) {
                    // A new adapter is built for each response; this task shows no progress
                    // dialog.
                    mAdapter = new DailyWeatherAdapter(getActivity(), dailyWeatherModels.getList());
                    mDailyList.setAdapter(mAdapter);
                } else {
                    Toast.makeText(mContext, " >> " + dailyWeatherModels.getCod(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
