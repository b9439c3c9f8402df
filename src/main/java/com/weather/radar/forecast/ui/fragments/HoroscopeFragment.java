/*
 * Shows the horoscope for one zodiac sign, picked from a horizontal list, and one period, picked
 * from a spinner. Each picker keeps its choice in selectedHoroscope or selectedType and calls
 * LoadHoroscope, which joins the two into a request path and sends it asynchronously.
 * HoroscopeResponseHandler then parses the JSON reply, fills the description text and shows the
 * sign image. Init binds the views and listeners only when a connection is found at creation, so
 * offline the layout is returned unbound and nothing is requested.
 */
package com.weather.radar.forecast.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.HoroscopeModel;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.adapters.HoroscopeAdapter;
import com.weather.radar.forecast.ui.adapters.ItemClickListener;
import com.weather.radar.forecast.wegets.CustomTextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;

public class HoroscopeFragment extends BaseFragment implements ItemClickListener {


    RecyclerView mRecyclerView;
    RecyclerView.LayoutManager mLayoutManager;
    HoroscopeAdapter mAdapter;
    Context mContext;
    CustomTextView tv_discription, tv_name;
    FileOperation fileOperation;
    ArrayList<String> alName;
    ImageView img_horoscope;
    int[] myImageList;
    ConnectionDetector cd;
    Spinner spinnerType;
    String selectedType = "/today";
    String selectedHoroscope = "";
    Boolean isInternetPresent = false;

    public HoroscopeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_horoscope, container, false);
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
        String[] signArray = getResources().getStringArray(R.array.horoscopearray);
        tv_discription = (CustomTextView) v.findViewById(R.id.tv_discription);
        img_horoscope = (ImageView) v.findViewById(R.id.img_horoscope);
        tv_name = (CustomTextView) v.findViewById(R.id.tv_name);
        alName = new ArrayList<>(Arrays.asList(signArray));
        // Images are read at the same position as alName, so the entries of R.array.horoscopearray
        // must follow this sign order and number at most twelve.
        myImageList = new int[]{R.drawable.ich_aries, R.drawable.ich_taurus, R.drawable.ich_gemini,
                R.drawable.ich_cancer, R.drawable.ich_leo, R.drawable.ich_virgo, R.drawable.ich_libra, R.drawable.ich_scorpio, R.drawable.ich_sagittarius, R.drawable.ich_capricorn, R.drawable.ich_aquarius,
                R.drawable.ich_pisces};
        spinnerType = (Spinner) v.findViewById(R.id.spinner_type);
        String[] typeList = getResources().getStringArray(R.array.array_type);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>
                (mContext, R.layout.spinner_item, typeList);
        typeAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinnerType.setAdapter(typeAdapter);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.list_horoscope_list);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new HoroscopeAdapter(mContext, alName);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        // Starts on the first sign, lower-cased because it becomes a path segment; the image stays
        // hidden until a reply for it arrives.
        selectedHoroscope = alName.get(0).toLowerCase();
        tv_name.setText(alName.get(0).toString());
        tv_discription.setText("");
        img_horoscope.setVisibility(View.GONE);
        img_horoscope.setImageResource(myImageList[0]);

        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both branches map spinner positions 0, 1 and 2 to the period segments, and any
                // other position keeps the previous value. Only the second branch reloads, using
                // the sign already chosen, so changing the period refreshes the current sign.
                if (selectedType.isEmpty()) {
                    if (i == 0) {
                        selectedType = "/today";
                    } else if (i == 1) {
                        selectedType = "/tomorrow";
                    } else if (i == 2) {
                        selectedType = "/yesterday";
                    }
                } else {
                    if (i == 0) {
                        selectedType = "/today";
                    } else if (i == 1) {
                        selectedType = "/tomorrow";
                    } else if (i == 2) {
                        selectedType = "/yesterday";
                    }
                    LoadHoroscope(selectedHoroscope);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    @Override
    public void onClick(View view, int position) {
        // The sign is stored before loading so that a later spinner change reloads this sign. The
        // description is cleared and the image hidden so the previous sign's text is not shown
        // while the new request is pending; the icon is set now but only shown by onSuccess.
        selectedHoroscope = alName.get(position).toLowerCase();
        LoadHoroscope(selectedHoroscope);
        tv_name.setText(alName.get(position).toString());
        tv_discription.setText("");
        img_horoscope.setVisibility(View.GONE);
        img_horoscope.setImageResource(myImageList[position]);
    }

    private void LoadHoroscope(String name) {
        AsyncHttpClient client = new AsyncHttpClient();
        // 60 * 1000 milliseconds, so the request times out after 60 seconds.
        client.setTimeout(60 * 1000);
        client.setURLEncodingEnabled(true);
        // The path is the lower-cased sign followed by the period segment; for example, a sign
        // "Leo" with the spinner on its second item gives leo/tomorrow. Each call makes a new
        // client and handler and does not cancel earlier requests, so replies are applied in the
        // order they arrive.
        client.get("http://theastrologer-api.herokuapp.com/api/horoscope/" + name + selectedType, new HoroscopeResponseHandler());
        Log.e("TAG", "LoadHoroscope: " + " http://theastrologer-api.herokuapp.com/api/horoscope/" + name + selectedType);
    }

    /**
     * Runs the progress dialog around the request and writes the result into the fragment's views;
     * the dialog is hidden on success, on a parse error, on failure and again in onFinish.
     */
    private class HoroscopeResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            showProgressNewDialog(12);
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideProgressNewDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String response = new String(responseBody);
            Log.e("TAG", "....." + response);
            try {

                // The horoscope field goes through Html.fromHtml, so any markup in it is reduced
                // to plain text. Any exception here, such as a missing field, leaves the
                // description empty and the image hidden.
                HoroscopeModel horoscopeModel = new Gson().fromJson(new String(response), HoroscopeModel.class);

                String webcontent = horoscopeModel.getHoroscope().toString();
                String horoscopeText = Html.fromHtml(webcontent).toString();
                tv_discription.setText(horoscopeText);
                img_horoscope.setVisibility(View.VISIBLE);
                hideProgressNewDialog();
            } catch (Exception e) {
                hideProgressNewDialog();
                e.printStackTrace();
            }
            hideProgressNewDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] res, Throwable error) {
            // On failure the views keep the cleared state set before the request: an empty
            // description and a hidden image.
            hideProgressNewDialog();
        }
    }
}
