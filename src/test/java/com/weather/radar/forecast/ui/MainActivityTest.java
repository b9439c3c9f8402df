/*
 * Robolectric tests run MainActivity through start-up and its navigation drawer, and check which
 * fragment fills the content frame or which activity gets launched. setUp resets the static unit
 * flag and location fields and grants fine location, because these statics outlive a single test.
 * start() can place the device first and then builds the activity. content() idles the main looper
 * first so queued fragment transactions are committed before the frame is read. loadHome() checks
 * the home screen against the weather JSON the app cached in preferences.
 */
package com.weather.radar.forecast.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.ui.activityes.LocationActivity;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.activityes.WidgetsActivity;
import com.weather.radar.forecast.ui.chats.NewChatviewActivity;
import com.weather.radar.forecast.ui.fragments.*;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built anew by start() in each test and null until then.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServices();
        // Statics survive between tests in the same runner, so each test starts in Celsius with no
        // known position.
        HomeFragment.isCtype = true;
        MainActivity.currentLat = MainActivity.currentLongi = MainActivity.cityName = null;
        // Granted for every test, so only start() decides whether a position exists.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
    }

    private void start(boolean located) {
        if (located) {
            // Must happen before setupActivity, which runs create, start and resume and so reads
            // the position at once.
            TestSupport.placeDevice(51.5, -0.12);
        }
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private Object content() {
        // Fragment transactions are posted to the main looper, so without idling the frame can
        // still hold the old fragment or none.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the daily list adapter, which exists only once the forecast has loaded, then
     * compares the header with the cached current-weather JSON, read under the key exactly as the
     * app spells it.
     */
    private void loadHome(String unit) throws Exception {
        ListView daily = activity.findViewById(R.id.daily_list);
        TestSupport.waitFor("daily rows", () -> daily.getAdapter() != null);
        JSONObject json = new JSONObject(PreferenceHelper.getFromUserDefaults(activity, "cureent_weather_json"));
        // The cached temperature is in kelvin. For example, 288.15 gives c = 15.0, shown as 15°C,
        // or by 15*9/5+32 as 59°F. The int cast truncates, so 15.9 also expects 15.
        double c = json.getJSONObject("main").getDouble("temp") - 273.15;
        assertEquals((int) (unit.equals("C") ? c : c * 9 / 5 + 32) + "°" + unit, text(R.id.tv_current_temp));
        // The cached JSON itself must be for London, the place given to placeDevice, before the
        // views are compared with it.
        assertEquals("London", json.getString("name"));
        assertEquals("London", text(R.id.tv_tital));
        assertEquals("London", text(R.id.tv_city));
        // One row per forecast day, and exactly seven are expected.
        assertEquals(7, daily.getAdapter().getCount());
    }

    @Test
    public void startsOnHomeForTheDevicePlaceInChosenUnit() throws Exception {
        start(true);
        assertTrue(content() instanceof HomeFragment);
        // currentLat holds the placed latitude as a string.
        assertEquals("51.5", MainActivity.currentLat);
        loadHome("C");
        // Re-selecting drawer item 0 replaces Home, and the new fragment reads the flag and
        // renders in Fahrenheit.
        HomeFragment.isCtype = false;
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        assertTrue(content() instanceof HomeFragment);
        loadHome("F");
    }

    @Test
    public void withoutLocationAsksLocationActivityThenLoadsHome() {
        start(false);
        // With no position no fragment is added yet; the activity first asks LocationActivity for
        // one.
        assertNull(content());
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), next.intent.getComponent().getClassName());
        // Delivering RESULT_OK with no data is enough for the activity to add Home.
        shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(content() instanceof HomeFragment);
    }

    @Test
    public void drawerOpensEveryItem() {
        start(true);
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // Ten rows: positions 0–5 swap fragments into the content frame, 6–8 open the chat screen
        // and 9 opens the widgets screen.
        assertEquals(10, drawer.getAdapter().getCount());
        // Indexed by drawer position, so the order must match the drawer's.
        Class<?>[] screens = {HomeFragment.class, HourlyTemperatureFragment.class, SunriseSunsetFragment.class,
                WindViewFragment.class, HoroscopeFragment.class, SettingFragment.class};
        for (int i = 0; i < 10; i++) {
            drawer.performItemClick(null, i, 0);
            if (i < 6) {
                assertEquals(screens[i], content().getClass());
                continue;
            }
            // Started activities are queued and each click is checked against the next one, so one
            // extra start would misalign every later check.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals((i < 9 ? NewChatviewActivity.class : WidgetsActivity.class).getName(), next.getComponent().getClassName());
            // Chat rows pass their offset from row 6 as "pos": row 7 gives 1 and row 8 gives 2.
            if (i < 9) assertEquals(i - 6, next.getIntExtra("pos", -1));
        }
    }
}
