/*
 * Robolectric tests drive the settings screen, reached as drawer row 5, by clicking its rows and
 * the dialogs they open. setUp resets the static temperature and wind unit flags before opening
 * the screen, since these statics carry over between tests and the screen reads them. tap() clicks
 * a view by id and returns it so its label can be checked afterwards. pick() checks a radio button
 * in the newest dialog and expects that choice alone to close it. The tests cover the unit
 * dialogs, the preference switches with the weather notification they control, and the rows that
 * launch other activities.
 */
package com.weather.radar.forecast.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.activityes.AboutUsActivity;
import com.weather.radar.forecast.ui.activityes.LocationActivity;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.ui.fragments.WindViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The MainActivity showing the settings fragment, opened anew for each test.
     */
    MainActivity a;

    @Before
    public void setUp() {
        HomeFragment.isCtype = true;
        // 0 is km/h, matching labels[0] in the wind check.
        WindViewFragment.windUnit = 0;
        TestSupport.startServices();
        // Drawer row 5 is the settings screen, the same index the drawer test expects.
        a = TestSupport.openFromDrawer(5);
    }

    private TextView tap(int id) {
        TextView v = a.findViewById(id);
        v.performClick();
        return v;
    }

    private void pick(int button) {
        // Each tap opens a new dialog, so the latest one is the dialog this tap showed. No confirm
        // button is pressed: checking the radio button must apply the choice and dismiss the
        // dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(button)).setChecked(true);
        assertFalse(d.isShowing());
    }

    @Test
    public void unitDialogsSetUnitsAndLabels() {
        TextView t = tap(R.id.tv_temperature);
        pick(R.id.rb_f_type);
        assertEquals("Temperature: °F", t.getText().toString());
        tap(R.id.tv_temperature);
        pick(R.id.rb_c_type);
        // Choosing °C writes back the static flag HomeFragment reads.
        assertTrue(HomeFragment.isCtype);
        assertEquals("Temperature: °C", t.getText().toString());
        // labels and buttons are indexed by windUnit: 0 km/h, 1 mph, 2 m/s.
        String[] labels = {"Wind: km/h", "Wind: mph", "Wind: m/s"};
        int[] buttons = {R.id.rb_wkm_type, R.id.rb_wmps_type, R.id.rb_wms_type};
        // The order 1, 2, 0 changes the unit on every pass, starting away from the default 0 set
        // in setUp and ending back on it.
        for (int u : new int[]{1, 2, 0}) {
            t = tap(R.id.tv_wind);
            pick(buttons[u]);
            assertEquals(u, WindViewFragment.windUnit);
            assertEquals(labels[u], t.getText().toString());
        }
    }

    @Test
    public void switchesStoreStateAndNotificationShowsCachedWeather() {
        // Each tap flips the stored flag. Reading with the opposite default makes the check fail
        // if the key was never written.
        tap(R.id.tv_lock_screen);
        assertFalse(PreferenceHelper.getBooleanValue(a, "isLockScreen", true));
        tap(R.id.tv_lock_screen);
        assertTrue(PreferenceHelper.getBooleanValue(a, "isLockScreen", false));
        // Set before the notification is built, so its text is expected in Fahrenheit.
        HomeFragment.isCtype = false;
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clicking the whole row and tapping its text view toggle the same preference, first off
        // and then on again.
        a.findViewById(R.id.rel_notification).performClick();
        assertFalse(PreferenceHelper.getBooleanValue(a, "isNotification", true));
        tap(R.id.tv_notification);
        assertTrue(PreferenceHelper.getBooleanValue(a, "isNotification", false));
        // The notification is built from the weather JSON cached in preferences, so the expected
        // values are derived from that same JSON.
        SingleWeatherModel m = new Gson().fromJson(PreferenceHelper.getValue(a, "cureent_weather_json", ""), SingleWeatherModel.class);
        // The notification is looked up by the id it is posted with. Turning the switch off must
        // cancel it, so the same lookup later returns null.
        Notification n = shadowOf(nm).getNotification(1111);
        assertEquals("London", n.extras.getString(Notification.EXTRA_TITLE));
        // The text must start with the truncated Fahrenheit value and a space; for example, a
        // converted 59.7 becomes "59°F ".
        String f = TempUnitConverter.convertToFahrenheit(m.getMain().getTemp()).intValue() + "°F ";
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).startsWith(f));
        // The custom layout is inflated from the notification's RemoteViews to read the weather
        // type, expected as the first description capitalized.
        TextView type = n.contentView.apply(a.getApplicationContext(), null).findViewById(R.id.tv_weather_type);
        assertEquals(Utilitses.capitalize(m.getWeather().get(0).getDescription()), type.getText().toString());
        tap(R.id.tv_notification);
        assertNull(shadowOf(nm).getNotification(1111));
    }

    @Test
    public void linksStartTheirIntentsAndLocationReloadsHome() {
        // Share goes through a chooser that wraps an ACTION_SEND intent.
        tap(R.id.tv_shareus);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(R.id.tv_rateus);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=com.weather.radar.forecast", i.getDataString());
        tap(R.id.tv_feedback);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        // Feedback targets one fixed mail package directly rather than going through a chooser.
        assertEquals("com.google.android.gm", i.getPackage());
        tap(R.id.tv_aboutus);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Changing location asks LocationActivity for a result; on RESULT_OK the activity replaces
        // settings with Home.
        tap(R.id.tv_location);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), r.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
        // Idle so the fragment transaction queued by the result is committed before the frame is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
    }
}
