/*
 * Finds a place by city name: the answer's coordinates become MainActivity's place, the name is
 * added to the search history, and the activity finishes with RESULT_OK.
 */
package com.weather.radar.forecast.ui.activityes;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.CheckValidation;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.HistoryData;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.BaseActivity;
import com.weather.radar.forecast.ui.adapters.HistoryAdapter;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.ArrayList;

/**
 * Both a typed search and a history tap go through SearchCity, which checks the text and the
 * connection before GetAddData runs the request off the main thread. onPostExecute then parses the
 * answer, and on success updates MainActivity's static fields and the stored history.
 */
public class LocationActivity extends BaseActivity {
    Context mContext;
    private Toolbar toolbar;
    CustomTextView tvTital;
    EditText etCity;
    Button btnSearch;
    ListView mHistoryList;
    HistoryAdapter mAdapter;
    /**
     * One instance serves every search; each task first resets its url with
     * UploadModuleInitializeGET.
     */
    FileOperation fileOperation;
    ConnectionDetector cd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        mContext = this;
        fileOperation = new FileOperation(mContext);
        cd = new ConnectionDetector(mContext);
        setToolbarData();
        // Init runs after setContentView, because it looks up views in the inflated layout.
        Init();
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(R.string.tital_search_location));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    private void Init() {
        etCity = (EditText) findViewById(R.id.et_city);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mHistoryList = (ListView) findViewById(R.id.history_list);
        // The list is filled once, from the history stored when the activity is created.
        mAdapter = new HistoryAdapter(mContext, GetHistoryData());
        mHistoryList.setAdapter(mAdapter);

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw text on; SearchCity both checks it and trims it.
                SearchCity(etCity.getText().toString());
            }
        });
        mHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A history tap reruns the search with the stored name.
                SearchCity(((HistoryData) mAdapter.getItem(i)).cityName);
            }
        });
    }

    private void SearchCity(String city) {
        // Null, empty or whitespace-only text such as "  " only shows a toast, so no request
        // starts.
        if (!CheckValidation.isValidText(city)) {
            Toast.makeText(mContext, getResources().getString(R.string.enter_city_name), Toast.LENGTH_SHORT).show();
        } else if (cd.isConnectingToInternet()) {
            // Trims before sending, so " Paris " is requested as "Paris".
            new GetAddData().execute(city.trim());
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    private ArrayList<HistoryData> GetHistoryData() {
        // A missing key gives empty text, which becomes an empty list instead of being parsed.
        String appData = PreferenceHelper.getFromUserDefaults(mContext, "history_data");
        if (appData.isEmpty())
            return new ArrayList<>();
        return PreferenceHelper.GetHistoryData(appData);
    }

    private void AddHistory(String name) {
        ArrayList<HistoryData> app_datas = GetHistoryData();
        // The check ignores case, so "paris" is not added when "Paris" is already stored.
        for (HistoryData data : app_datas) {
            if (data.cityName.equalsIgnoreCase(name))
                return;
        }
        app_datas.add(new HistoryData(name));
        // Writes the whole list back, with the new name appended at the end.
        PreferenceHelper.SaveHistoryData(mContext, app_datas);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    private class GetAddData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work, so the dialog shows while the
            // request runs.
            showProgressNewDialog(12);
        }

        @Override
        protected String doInBackground(String... params) {
            // doInBackground runs on a worker thread, which is where the blocking finish call must
            // run.
            fileOperation.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/weather");
            // addParam URL-encodes the name, so spaces and accents reach the service intact.
            fileOperation.addParam("q", params[0]);
            fileOperation.addParam("appid", "YOUR_OPENWEATHERMAP_API_KEY");
            // Returns null when the request fails outright.
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("TAG", "onPostExecute: " + res);
            hideProgressNewDialog();
            try {
                // A null response makes new String throw NullPointerException, which the catch
                // below absorbs, so a failed request only prints a stack trace.
                SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
                // Gson stores a numeric cod as its text, so an error answer still reaches the
                // message branch.
                if (singleWeatherInfo.getCod().equalsIgnoreCase("200")) {
                    // The coordinates stay text and are written to static fields that MainActivity
                    // reads.
                    MainActivity.currentLat = singleWeatherInfo.getCoord().getLat();
                    MainActivity.currentLongi = singleWeatherInfo.getCoord().getLon();
                    MainActivity.cityName = singleWeatherInfo.getName();
                    AddHistory(singleWeatherInfo.getName());
                    // RESULT_OK lets the caller tell a found city from the back arrow, which
                    // leaves the default RESULT_CANCELED.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(mContext, singleWeatherInfo.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // The dialog is already hidden, so a parse failure leaves the screen usable
                // without a message.
                e.printStackTrace();
            }
        }
    }
}
