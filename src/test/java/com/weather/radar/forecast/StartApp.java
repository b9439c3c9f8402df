package com.weather.radar.forecast;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.radar.forecast.ui.activityes.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app at the place given by -Dlat and -Dlon and prints its home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.startServices();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(System.getProperty("lat", "51.5")));
        here.setLongitude(Double.parseDouble(System.getProperty("lon", "-0.12")));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        MainActivity.cityName = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView daily = activity.findViewById(R.id.daily_list);
        TestSupport.waitFor("the home screen", () -> MainActivity.cityName != null && daily.getAdapter() != null && daily.getCount() > 0);
        System.out.println("\n== Weather Radar Forecast ==\n" + MainActivity.tvTital.getText() + "\n");
        print(activity.findViewById(R.id.content_frame));
        System.out.println("== end ==");
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(((TextView) v).getText());
        } else if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                System.out.println("--");
                print(a.getView(i, null, (ViewGroup) v));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
