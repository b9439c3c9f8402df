/*
 * Sets up a toolbar with a custom title and a back arrow, then writes the app name and the
 * installed versionName into two text views. The back arrow finishes the activity.
 */
package com.weather.radar.forecast.ui.activityes;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.ui.BaseActivity;
import com.weather.radar.forecast.wegets.CustomTextView;

/**
 * Shows the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {
    private Toolbar toolbar;
    CustomTextView tvTital, tvAppName, tvVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Runs after setContentView, because it looks up views in the inflated layout.
        setToolbarData();
        tvAppName = (CustomTextView) findViewById(R.id.tv_app_name);
        tvVersion = (CustomTextView) findViewById(R.id.tv_version);
        tvAppName.setText(getResources().getString(R.string.app_name));
        try {
            // versionName comes from this package's manifest. If the lookup fails, the text keeps
            // its layout value and only a stack trace is printed.
            tvVersion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(R.string.tital_about_us));
        // getSupportActionBar returns the toolbar-backed bar only after this call, so the four
        // calls below depend on it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden because tv_tital shows the title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here still passes the item on to super.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
