/*
 * Shows a paged grid of widget apps fetched from a remote list endpoint and lets the user open a
 * store listing for one of them. onCreate sets up the toolbar, then Init wires the grid, its
 * adapter and a one-time connectivity check, and starts a GetAddData request for page 1 behind a
 * progress dialog. Each response is parsed with Gson into widgetModel, and its items are appended
 * to datalist, which is saved to preferences and passed to the adapter. The scroll listener uses
 * loading, previousTotal and count to decide when to request the page number the server returned.
 * Tapping a cell opens a bottom-sheet dialog whose download button, like onCreate, may load an
 * interstitial ad.
 */
package com.weather.radar.forecast.ui.activityes;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.ToastAdListener;
import com.weather.radar.forecast.extra.ConnectionDetector;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.models.WidgetModel;
import com.weather.radar.forecast.ui.BaseActivity;
import com.weather.radar.forecast.ui.adapters.WidgetsAdapter;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.ArrayList;
import java.util.Random;

public class WidgetsActivity extends BaseActivity {

    public Context mContext;
    private Toolbar toolbar;
    public CustomTextView tvTital;
    GridView mGridView;
    WidgetsAdapter mAdapter;

    WidgetModel widgetModel;
    FileOperation fileOperation;
    ConnectionDetector cd;

    /**
     * Size of the last page's widget list; the scroll listener only asks for another page while
     * this is at least 10, so a shorter page ends paging.
     */
    int count = 0;
    /**
     * True while a page is awaited; onScroll clears it once the grid's item count grows past
     * previousTotal, and sets it again when it requests the next page.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    /**
     * How close the end of the visible range must come to the last item before the next page is
     * requested.
     */
    private int visibleThreshold = 5;
    Boolean isInternetPresent = false;

    /**
     * Every widget received across all pages, in arrival order; grid click positions index into
     * it, and it is what gets saved and passed to the adapter, while mlist holds only the most
     * recent page.
     */
    ArrayList<WidgetModel.Widget_list> datalist = new ArrayList<>();
    ArrayList<WidgetModel.Widget_list> mlist = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgets);
        mContext = this;
        fileOperation = new FileOperation(mContext);

        setToolbarData();
        Init();

        // show an interstitial roughly one time in three
        Random r = new Random();
        int l = r.nextInt(3);
        Log.e("newactvitiy", "newactivityl" + l);
        if (l == 1) {
            firsttimeloadad();

        }

    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView)toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(R.string.tital_widgets));

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void Init() {
        mGridView = (GridView)findViewById(R.id.gridview);
        mAdapter = new WidgetsAdapter(mContext);
        mGridView.setAdapter(mAdapter);

        cd = new ConnectionDetector(mContext);
        // Connectivity is checked only here; later page requests from the scroll listener reuse
        // this value instead of checking again.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // The dialog is hidden in onPostExecute when the finished page is 1 or a page fails, so
            // it covers just the first load.
            showProgressNewDialog(12);
            new GetAddData().execute("1");
        } else {
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.not_connected),Toast.LENGTH_SHORT).show();
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in datalist, so the grid's order has to match datalist's
                // order.
                openBottomSheet(datalist.get(i).getPackage_name(),datalist.get(i).getWidget_image());
            }
        });

        // load the next page when the grid is scrolled near its end
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (loading) {
                    Log.e("totalItemCount", "" + totalItemCount);
                    Log.e("previoustotal", "" + previousTotal);
                    // Example: after page 1 brings 12 items, totalItemCount goes from 0 to 12, so
                    // loading becomes false and previousTotal becomes 12; after the next request
                    // sets loading again, it stays set until the count grows past 12.
                    if ( totalItemCount > previousTotal) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }
                }
                // Example: with 20 items, 8 visible and a threshold of 5, this fires once
                // firstVisibleItem reaches 7, because 20 - 8 = 12 <= 7 + 5.
                if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                    Log.e("count", "" + count );
                    if (count >= 10)
                    {
                        // The next page number comes from the page_no field of the last response,
                        // not from a local counter; a value of -1 stops further requests.
                        int pno = Integer.parseInt(widgetModel.getPage_no());
                        Log.e("page","  page no >>>> "+pno);
                        // loading is set before the pno and connectivity checks, so repeated
                        // scroll callbacks can't start the same page twice.
                        loading = true;
                        if(pno != -1){

                            if (isInternetPresent) {
                                new GetAddData().execute(String.valueOf(pno));
                            } else {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.not_connected),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                if (!loading) {
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if( item.getItemId()==android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page in the background and merges it on the UI thread; pgno records which page
     * was requested so onPostExecute can tell whether it was the first.
     */
    private class GetAddData extends AsyncTask<String, Integer, String> {
        int pgno = 0;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // fileOperation is shared by the whole activity; each request initializes it, adds
            // page_no, and the string that finish() returns is parsed as JSON in onPostExecute.
            fileOperation.UploadModuleInitializeGET("http://widgets.example/weather/api_v1/widget_list");
            fileOperation.addParam("page_no", params[0]);
            pgno = Integer.parseInt(params[0]);
            return fileOperation.finish();
        }

        @Override
        protected void onPostExecute(String res) {
            Log.e("TAG", "onPostExecute: " + res);

            try {
                widgetModel = new Gson().fromJson(new String(res), WidgetModel.class);
                // Only a status_code of "1", compared case-insensitively, counts as success; any
                // other value shows the server's msg.
                if (widgetModel.getStatus_code().equalsIgnoreCase("1")) {
                    mlist = widgetModel.getWidget_list();
                    for (int i = 0; i < mlist.size(); i++) {
                        datalist.add(mlist.get(i));
                    }
                    // The whole accumulated list is saved after every page, not just the page that
                    // arrived.
                    PreferenceHelper.SaveWidgetApp(getApplicationContext(),datalist);
                    mAdapter.addAll(datalist);
                } else {
                    Toast.makeText(mContext, " >> " + widgetModel.getMsg(), Toast.LENGTH_SHORT).show();
                }
                // count is updated from the widget list even when the status was not success, and
                // it drives the count >= 10 check in onScroll.
                count = widgetModel.getWidget_list().size();

                if (pgno == 1) {
                    hideProgressNewDialog();
                }
            } catch (Exception e) {
                hideProgressNewDialog();
                e.printStackTrace();
            }

        }

    }

    /**
     * Shows a full-width dialog pinned to the bottom of the screen with the widget's image and a
     * download button that opens the store listing for pakgename.
     */
    public void openBottomSheet(final String pakgename, String url) {
        View view = getLayoutInflater().inflate(R.layout.dialog_widets_details, null);

        CustomTextView tvDownload  = (CustomTextView)view.findViewById(R.id.tv_download);
        ImageView iv_widets_img = (ImageView)view.findViewById(R.id.iv_widets_img);

        final Dialog mBottomSheetDialog = new Dialog (this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView (view);
        mBottomSheetDialog.setCancelable (true);
        mBottomSheetDialog.getWindow ().setLayout (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow ().setGravity (Gravity.BOTTOM);
        mBottomSheetDialog.show ();

        // The image loads asynchronously after the dialog is already visible, and the launcher
        // icon is shown if loading fails.
        Picasso.with(mContext).load(url).error(R.mipmap.ic_launcher).into(iv_widets_img);

        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Random r = new Random();
                int l = r.nextInt(3);
                Log.e("newactvitiy", "newactivityl" + l);
                if (l == 1) {
                    firsttimeloadad();
                }

                Uri uri = Uri.parse("market://details?id=" + pakgename);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store in its own document task and keeps it out of this app's history.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + pakgename)));
                }
                // The dialog closes after either launch attempt.
                mBottomSheetDialog.dismiss();
            }
        });

    }

    /**
     * Holds the most recent interstitial; the listener below reads this field when an ad finishes
     * loading.
     */
    private InterstitialAd interstitialAds;

    /**
     * Builds a new interstitial on each call, requests an ad and shows it from the onAdLoaded
     * callback; if loading fails, nothing is shown.
     */
    public void firsttimeloadad() {
        interstitialAds = new InterstitialAd(getApplicationContext());
        // set the ad unit ID
        interstitialAds.setAdUnitId(getResources().getString(R.string.intersial_id));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitialAds.loadAd(adRequest);

        interstitialAds.setAdListener(new ToastAdListener(getApplicationContext()) {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAds.isLoaded()) {
                    interstitialAds.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });


    }
}
