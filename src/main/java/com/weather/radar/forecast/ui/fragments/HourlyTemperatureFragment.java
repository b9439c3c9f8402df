/*
 * Builds an hourly temperature list for the location held in MainActivity. GetAddData fetches the
 * forecast in the background through FileOperation. On the UI thread it then expands each
 * three-hour step into three hourly rows by adding two interpolated entries, puts a row built from
 * the current weather cached in preferences first, and hands the result to HourlyWeatherAdapter.
 * It also writes the city name into MainActivity.cityName and the title view, state it shares with
 * that activity. The request is made only when a connection is found at creation.
 */
package com.weather.radar.forecast.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.CheckValidation;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.HourlyWeatherModel;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.models.hourly.List;
import com.weather.radar.forecast.models.hourly.Main;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.adapters.HourlyWeatherAdapter;

import java.util.ArrayList;

public class HourlyTemperatureFragment extends BaseFragment {
    ListView mHorlylist;
    HourlyWeatherAdapter mAdapter;
    Context mContext;
    FileOperation fileOperation;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    public HourlyTemperatureFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hourly_temperature, container, false);
        mContext = getActivity();
        fileOperation = new FileOperation(getActivity());
        cd = new ConnectionDetector(getActivity());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            Init(rootView);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();

        }
        return rootView;
    }

    private void Init(View v) {
        mHorlylist = (ListView) v.findViewById(R.id.hourly_list);
        new GetAddData().execute();

    }

    /**
     * Runs the request off the UI thread; the String from fileOperation.finish() is the text that
     * onPostExecute parses as JSON.
     */
    private class GetAddData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Latitude and longitude are read from MainActivity's static fields at the moment the
            // task runs.
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/forecast?lat=" + MainActivity.currentLat + "&lon=" + MainActivity.currentLongi + "&appid=" + "YOUR_OPENWEATHERMAP_API_KEY");
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("TAG", "onPostExecute: " + res);
            try {

                // A null or malformed response, an empty list or a non-numeric temperature throws
                // inside this try. The catch hides the dialog and leaves the list without an
                // adapter.
                HourlyWeatherModel hourlyWeatherModel = new Gson().fromJson(new String(res), HourlyWeatherModel.class);
                // The cod field is compared as text; any other value is shown in a toast and no
                // list is built.
                if (hourlyWeatherModel.getCod().equalsIgnoreCase("200")) {
                    ArrayList<List> weatherlist = new ArrayList<>();
                    ArrayList<List> weatherlisttemp = new ArrayList<>();
                    weatherlisttemp.addAll(hourlyWeatherModel.getList());
                    // Keeps the first forecast entry for later, where a copy of it gets the cached
                    // current weather.
                    List firstEntry = weatherlisttemp.get(0);
                    List mListNew1 = null;
                    List mListNew2 = null;
                    List mList1 = null;
                    List mList2 = null;
                    long oldtime;
                    // Adds two interpolated hourly entries after each 3-hour forecast entry but the last
                    for (int j = 0; j < weatherlisttemp.size(); j++) {
                        // The last entry has no successor to interpolate toward, so it is copied
                        // alone: N entries become 3(N-1)+1 rows, for example 40 become 118, plus
                        // the current row.
                        if (j + 1 < weatherlisttemp.size()) {
                            mListNew1 = new List();
                            mListNew2 = new List();
                            mList1 = weatherlisttemp.get(j);
                            mList2 = weatherlisttemp.get(j + 1);
                            oldtime = mList1.getDt();
                            Log.e("TAG", "onPostExecute>>>L: " + mList1);
                            // mListNew1 takes the other fields of the earlier entry and mListNew2
                            // those of the later one. The Main set here is replaced below by one
                            // holding only the interpolated temperature, so humidity, pressure and
                            // the min and max stay unset on inserted rows.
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

                            float temp1 = Float.valueOf(mList1.getMain().getTemp());
                            float temp2 = Float.valueOf(mList2.getMain().getTemp());
                            // The weights 2.66/4 and 1.34/4 sum to one, so total1 lies about a
                            // third of the way from temp1 to temp2 and total2 about two thirds;
                            // for example, temp1 290 and temp2 293 give 291.005 and 291.995.
                            double total1 = (temp1 * 2.66) / 4 + (temp2 * 1.34) / 4;
                            Log.e("TAG", "temp1:>> " + temp1 + " >> " + temp2 + "  >> " + total1);


                            double total2 = (temp1 * 1.34) / 4 + (temp2 * 2.66) / 4;
                            Log.e("TAG", "temp1:>> " + temp1 + " >> " + temp2 + "  >> " + total2);
                            // dt is in seconds, so the inserted rows fall one and two hours after
                            // the earlier entry.
                            long updatetime1 = oldtime + 3600;
                            Main main1 = new Main();
                            main1.setTemp(String.valueOf(total1));
                            mListNew1.setMain(main1);
                            mListNew1.setDt(updatetime1);
                            // Each pair adds the original entry, then the +1 h row, then the +2 h
                            // row, which keeps the rows in time order.
                            weatherlist.add(mList1);
                            weatherlist.add(mListNew1);
                            long updatetime2 = oldtime + 7200;
                            mListNew2.setDt(updatetime2);
                            Main main2 = new Main();
                            main2.setTemp(String.valueOf(total2));
                            mListNew2.setMain(main2);
                            weatherlist.add(mListNew2);
                            Log.e("TAG", "mListNew1: New " + mListNew1.toString());
                            Log.e("TAG", "mListNew2:NEw " + mListNew2.toString());
                        } else {
                            weatherlist.add(weatherlisttemp.get(j));
                        }
                    }
                    // These are static fields of MainActivity; the title shows the hourly heading
                    // with the city on a second line.
                    MainActivity.cityName = hourlyWeatherModel.getCity().getName();
                    MainActivity.tvTital.setText(getResources().getString(R.string.tital_hourly) + "\n" + MainActivity.cityName);
                    // The current weather goes in as the first row, the one the adapter labels
                    // with the current time.
                    List mListCurrent = GetData(firstEntry);
                    if (mListCurrent != null) {
                        weatherlist.add(0, mListCurrent);
                    }
                    // A new adapter is built on every run from the finished list.
                    mAdapter = new HourlyWeatherAdapter(getActivity(), weatherlist);
                    mHorlylist.setAdapter(mAdapter);

                } else {
                    Toast.makeText(mContext, " >> " + hourlyWeatherModel.getCod(), Toast.LENGTH_SHORT).show();
                }

                hideProgressNewDialog();
            } catch (Exception e) {
                hideProgressNewDialog();
                e.printStackTrace();
            }
        }
    }

    // Returns a copy of the given entry filled with the cached current weather
    private List GetData(List mlist) {
        // Returns null when the cached text is missing, fails CheckValidation.isValidText or has a
        // cod other than 200, and the list then starts with the first forecast row. A parse error
        // is not caught here and reaches the catch in onPostExecute.
        String res = PreferenceHelper.getValue(getActivity(), "cureent_weather_json", "");
        if (res != null && CheckValidation.isValidText(res)) {
            SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
            if (singleWeatherInfo.getCod().equalsIgnoreCase("200")) {
                // Weather, clouds, wind, rain and sys come from the given forecast entry, while
                // Main takes humidity, pressure and the temperatures from the cached current
                // weather.
                List list1 = new List();
                list1.setWeather(mlist.getWeather());
                list1.setClouds(mlist.getClouds());
                list1.setWind(mlist.getWind());
                list1.setRain(mlist.getRain());
                list1.setSys(mlist.getSys());
                Main main1 = new Main();
                main1.setHumidity(singleWeatherInfo.getMain().getHumidity());
                main1.setPressure(singleWeatherInfo.getMain().getPressure());
                main1.setTemp(singleWeatherInfo.getMain().getTemp());
                main1.setTemp_max(singleWeatherInfo.getMain().getTemp_max());
                main1.setTemp_min(singleWeatherInfo.getMain().getTemp_min());
                // dt is in seconds, like the forecast entries.
                list1.setMain(main1);
                list1.setDt(System.currentTimeMillis() / 1000);
                return list1;

            }

        }
        return null;
    }


}
