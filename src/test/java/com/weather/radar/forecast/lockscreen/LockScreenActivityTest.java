/*
 * Exercises the lock screen: cached current weather in the chosen unit, a clock that fills after a
 * tick, a battery panel that replaces the ad panel while charging, closing from the popup menu or
 * a left-edge drag, and on destroy clearing the open flag and restarting LockService. open()
 * builds a fresh activity, and tests call it again after changing preferences or the unit flag.
 */
package com.weather.radar.forecast.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.TestSupport;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.fileuploadingoperation.FileOperation;
import com.weather.radar.forecast.lockscreen.newdata.LockService;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.wegets.RoundCornerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
    Application app;
    /**
     * Kept so the closing test can drive the lifecycle through to destroy.
     */
    ActivityController<LockScreenActivity> ctl;
    LockScreenActivity a;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HomeFragment.isCtype = true;
        open();
    }

    void open() {
        ctl = Robolectric.buildActivity(LockScreenActivity.class).setup();
        a = ctl.get();
    }

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCachedWeatherInChosenUnitAndDateTime() {
        TestSupport.startServices();
        FileOperation op = new FileOperation(app);
        // The stub's Cairo answer is cached before the activity that reads it is created.
        op.UploadModuleInitializeGET("http://api.openweathermap.org/data/2.5/weather?q=Cairo");
        String json = op.finish();
        PreferenceHelper.setValue(app, "cureent_weather_json", json);
        SingleWeatherModel m = new Gson().fromJson(json, SingleWeatherModel.class);
        double c = Double.parseDouble(m.getMain().getTemp()) - 273.15;
        open();
        // No space before the unit here, so 300 K would read "26°C".
        assertEquals((int) c + "°C", text(R.id.current_temperature));
        // Icon drawables are found by name, lg_ plus the service's icon code.
        int icon = app.getResources().getIdentifier("lg_" + m.getWeather().get(0).getIcon(), "drawable", app.getPackageName());
        assertEquals(icon, shadowOf(a.findViewById(R.id.iv_weathericonview).getBackground()).getCreatedFromResId());
        // The clock is empty until its first tick; idling two seconds of looper time lets it run.
        assertEquals("", text(R.id.current_time));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("", text(R.id.current_time));
        assertNotEquals("", text(R.id.tv_currentData));
        HomeFragment.isCtype = false;
        open();
        assertEquals((int) (c * 9 / 5 + 32) + "°F", text(R.id.current_temperature));
    }

    void battery(int status) {
        // Level 90 of scale 200 is 45 percent; status 2 is charging and 3 discharging.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true).putExtra("level", 90)
                .putExtra("scale", 200).putExtra("voltage", 4000).putExtra("status", status));
        idleMainLooper();
    }

    @Test
    public void batteryChangeSetsBarPercentAndPanel() {
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        battery(2);
        assertEquals(45, ((RoundCornerProgressBar) a.findViewById(R.id.progressRound)).getProgress());
        assertEquals("45%", text(R.id.battery_perc));
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_battery_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lin_addview).getVisibility());
        // Remaining time shows two or more digits of hours and of minutes, joined by "h : " and
        // ending in "m".
        assertTrue(text(R.id.battery_timing), text(R.id.battery_timing).matches("\\d{2,}h : \\d{2,}m"));
        shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After layout the battery panel sits no higher than the bottom of the row holding the
        // weather icon.
        assertTrue(a.findViewById(R.id.lin_battery_view).getTop() >= ((View) a.findViewById(R.id.iv_weathericonview).getParent()).getBottom());
        battery(3);
        assertEquals(View.GONE, a.findViewById(R.id.lin_battery_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lin_addview).getVisibility());
    }

    @Test
    public void popupTurnsLockScreenOffAndCloses() {
        a.findViewById(R.id.iv_right_settings).performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        // The lock on/off item stores isLockScreen false and finishes the activity.
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.action_lockonof));
        assertFalse(PreferenceHelper.getBooleanValue(app, "isLockScreen", true));
        assertTrue(a.isFinishing());
    }

    boolean drag(int toX) {
        ViewGroup layout = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The drag starts at x = 5, on the left edge, and reaches toX in five steps 100 ms apart
        // at y = 200.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
        for (int i = 1; i <= 5; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 5 + (toX - 5) * i / 5, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, toX, 200, 0));
        // Up to 50 frames of 16 ms, each followed by computeScroll, let the settle animation run
        // until the activity finishes.
        for (int i = 0; i < 50 && !a.isFinishing(); i++) {
            shadowOf(a.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
        return a.isFinishing();
    }

    @Test
    public void dragFromLeftEdgeFinishesPastAThird() {
        int w = a.findViewById(android.R.id.content).getWidth();
        // Releasing 20 px short of a third of the width springs back; 30 px past it finishes.
        assertFalse(drag(w / 3 - 20));
        assertTrue(drag(w / 3 + 30));
    }

    @Test
    public void closingClearsOpenFlagAndRestartsService() {
        PreferenceHelper.setBooleanValue(app, "isOpenLockScreen", true);
        ctl.pause().stop().destroy();
        // No tick ran before destroy and none runs after it, so the clock stays empty.
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", text(R.id.current_time));
        assertFalse(PreferenceHelper.getBooleanValue(app, "isOpenLockScreen", true));
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
