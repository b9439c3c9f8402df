/*
 * Launcher screen: a toolbar, a navigation drawer and a frame that holds the chosen screen. At
 * start it takes the device's last known location, or asks LocationActivity for a place.
 */
package com.weather.radar.forecast.ui.activityes;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.forecast.Manifest;
import com.weather.radar.forecast.lockscreen.newdata.BootCompleteReceiver;
import com.weather.radar.forecast.models.DataModel;
import com.weather.radar.forecast.ui.BaseActivity;
import com.weather.radar.forecast.ui.adapters.DrawerItemCustomAdapter;
import com.weather.radar.forecast.ui.chats.NewChatviewActivity;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.ui.fragments.HoroscopeFragment;
import com.weather.radar.forecast.ui.fragments.HourlyTemperatureFragment;
import com.weather.radar.forecast.ui.fragments.SettingFragment;
import com.weather.radar.forecast.ui.fragments.SunriseSunsetFragment;
import com.weather.radar.forecast.ui.fragments.WindViewFragment;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.ArrayList;

/**
 * Activity that shows the drawer's screens in R.id.content_frame and keeps the device position in
 * static fields; the toolbar title is set only when a drawer entry swaps the fragment.
 */
public class MainActivity extends BaseActivity {

    /**
     * Latitude and longitude as decimal strings from Location, for example "51.5" and "-0.12";
     * being static, they stay readable from other classes without a reference to this activity.
     */
    public static String currentLat;
    public static String currentLongi;
    public static String cityName;
    /**
     * Static so the title can be changed without a reference to the activity; it is reassigned on
     * every onCreate.
     */
    public static CustomTextView tvTital;

    /**
     * Request codes used to tell the permission reply apart from the place-picker result.
     */
    private static final int REQUEST_PERMISSION = 101;
    private static final int REQUEST_LOCATION = 102;

    Context mContext;
    private Toolbar toolbar;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerItemCustomAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;
        // The toolbar has to be set before Init, because Init passes it to ActionBarDrawerToggle.
        setToolbarData();
        Init();
        BootCompleteReceiver.startLockService(this);

        // Without the permission, the location read waits for onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        } else {
            GetLocation();
        }
    }

    private void setToolbarData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvTital = (CustomTextView) toolbar.findViewById(R.id.tv_tital);
        tvTital.setText(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);
        // The built-in title is hidden so only tvTital shows a name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void Init() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        String[] names = getResources().getStringArray(R.array.drawer_items);
        // Icons pair with R.array.drawer_items by index, so that array must not hold more than
        // these ten entries; its order must also match the cases in selectItem.
        int[] icons = {android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_recent_history,
                android.R.drawable.ic_menu_day, android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_info_details,
                android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_agenda,
                android.R.drawable.ic_menu_view, android.R.drawable.ic_menu_gallery};
        ArrayList<DataModel> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new DataModel(icons[i], names[i]));
        }
        mAdapter = new DrawerItemCustomAdapter(mContext);
        mDrawerList.setAdapter(mAdapter);
        mAdapter.AddMydata(items);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Draws the toggle icon to match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectItem(i);
                // The drawer closes after every tap, even for entries that open another activity.
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        });
    }

    /**
     * Maps a drawer position to a fragment for the content frame or to another activity; only
     * fragment entries change the title, and positions past 9 do nothing.
     */
    private void selectItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new HourlyTemperatureFragment();
                break;
            case 2:
                fragment = new SunriseSunsetFragment();
                break;
            case 3:
                fragment = new WindViewFragment();
                break;
            case 4:
                fragment = new HoroscopeFragment();
                break;
            case 5:
                fragment = new SettingFragment();
                break;
            case 6:
            // Three entries share one screen, told apart by "pos": position 7 sends 1.
            case 7:
            case 8:
                Intent intent = new Intent(mContext, NewChatviewActivity.class);
                intent.putExtra("pos", position - 6);
                startActivity(intent);
                break;
            case 9:
                startActivity(new Intent(mContext, WidgetsActivity.class));
                break;
        }
        // The fragment stays null for positions 6 to 9, so the title and frame are left as they
        // were.
        if (fragment != null) {
            // The title comes from the adapter's items, so it relies on the adapter holding them
            // in drawer order.
            tvTital.setText(mAdapter.getItem(position).name);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        }
    }

    /**
     * Replaces the frame's fragment without touching the title; it is called once a location is
     * known or a place has been chosen.
     */
    public void LoadHomeFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).commit();
    }

    private void GetLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is tried first and the network provider only if it has no fix; both may return null
        // without a recent fix.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            currentLat = String.valueOf(location.getLatitude());
            currentLongi = String.valueOf(location.getLongitude());
            LoadHomeFragment();
        } else {
            // With no fix from either provider, the home screen waits for LocationActivity to
            // return RESULT_OK.
            startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GetLocation();
            } else {
                startActivityForResult(new Intent(mContext, LocationActivity.class), REQUEST_LOCATION);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed place pick loads nothing, so the frame stays empty.
        if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK) {
            LoadHomeFragment();
        }
    }
}
