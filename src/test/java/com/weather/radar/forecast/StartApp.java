/*
 * A Robolectric test that runs the app headless at a chosen place and prints what the home screen
 * shows. It starts the test services and sets the device location, then builds MainActivity
 * through setup. It waits until HomeFragment's requests have set the city name and filled the
 * daily list, then prints the toolbar title and the visible text of the content frame.
 */
package com.weather.radar.forecast;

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


/** Starts the app at the place given by -Dlat and -Dlon and prints its home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.startServices();
        // Without -Dlat and -Dlon the test uses latitude 51.5 and longitude -0.12.
        TestSupport.placeDevice(Double.parseDouble(System.getProperty("lat", "51.5")), Double.parseDouble(System.getProperty("lon", "-0.12")));
        // cityName is static and keeps its value within the process, so clearing it makes the wait
        // below see only this run's response.
        MainActivity.cityName = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView daily = activity.findViewById(R.id.daily_list);
        // The wait needs both the city name from the current-weather response and at least one row
        // from the daily response.
        TestSupport.waitFor("the home screen", () -> MainActivity.cityName != null && daily.getAdapter() != null && daily.getCount() > 0);
        System.out.println("\n== Weather Radar Forecast ==\n" + MainActivity.tvTital.getText() + "\n");
        print(activity.findViewById(R.id.content_frame));
        System.out.println("== end ==");
    }

    /**
     * Walks the view tree depth first and skips any view that is not visible, together with its
     * children. Text views with text are printed.
     */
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
