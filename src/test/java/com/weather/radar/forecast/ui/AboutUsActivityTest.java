/*
 * Opens the about screen and checks the app name and version text it shows.
 */
package com.weather.radar.forecast.ui;

import android.widget.TextView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.ui.activityes.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {
    @Test
    public void showsAppNameAndVersion() {
        // setupActivity takes the activity through create, start and resume, so the views are
        // inflated and filled before they are read.
        AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        assertEquals("Weather Radar Forecast", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }
}
