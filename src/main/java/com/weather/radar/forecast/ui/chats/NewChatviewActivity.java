/*
 * Shows one of three chart fragments in content_frame1, chosen by the "pos" intent extra, with a
 * matching toolbar title. setToolbarData must run first, because the switch writes to tvTital. A
 * random draw of 0, 1 or 2 decides whether interstitial ads are requested; firsttimeloadad shows
 * an ad as soon as one loads. The toolbar's home button closes the activity.
 */
package com.weather.radar.forecast.ui.chats;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.ToastAdListener;
import com.weather.radar.forecast.ui.BaseActivity;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.Random;

public class NewChatviewActivity extends BaseActivity {
    CustomTextView tvTital;
    private Toolbar toolbar;
    private InterstitialAd interstitialAds;
    Context mContext;

    /**
     * Installs the custom toolbar as the action bar with a back icon and no built-in title;
     * onCreate then replaces this text with the chart's title.
     */
    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(R.string.tital_search_location));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_view);
        setToolbarData();
        mContext = this;
        // A missing extra defaults to 0, the line chart. Values outside 0..2 leave fragment null,
        // so the frame stays empty and the title keeps its default.
        pos = getIntent().getIntExtra("pos", 0);
        Fragment fragment = null;
        // nextInt(3) returns 0, 1 or 2, so l == 1 on about one launch in three.
        int l = new Random().nextInt(3);
        switch (pos) {
            case 0:
                Log.e("newactvitiy", "newactivityl" + l);
                if (l == 1) {
                    firsttimeloadad();
                }
                tvTital.setText(getResources().getString(R.string.tital_map1));
                fragment = LineChartFrag.newInstance();
                break;
            case 1:
                Log.e("newactvitiy", "newactivityl" + l);
                if (l == 1) {
                    firsttimeloadad();
                }
                tvTital.setText(getResources().getString(R.string.tital_map2));
                fragment = Next16DaysCurrent.newInstance();
                break;
            case 2:
                Log.e("newactvitiy", "newactivityl" + l);
                if (l == 1) {
                    firsttimeloadad();
                }
                tvTital.setText(getResources().getString(R.string.tital_map3));
                fragment = MultiBarChat.newInstance();
                break;
        }
        if (fragment != null) {
            // replace removes any fragment already in the frame, such as one restored after a
            // configuration change, before adding the new one.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame1, fragment).commit();
        }

        Log.e("newactvitiy", "newactivityl" + l);
        // The cases above already asked for the ad, so only a position without a chart asks here.
        if (l == 1 && fragment == null) {
            firsttimeloadad();
        }
    }

    /**
     * Gets its default of 0 before onCreate runs, like any field initializer, even though it is
     * declared below.
     */
    int pos = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation finishes the activity, and the event still goes on to the superclass.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each call builds a new InterstitialAd and overwrites the field, so the listener's isLoaded
     * check reads whichever ad was created last. The ad is shown from onAdLoaded, so it appears
     * whenever loading completes.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAds.loadAd(adRequest);
        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Guards show so that it runs only when the ad reports it is ready.
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

            }
        });
    }
}
