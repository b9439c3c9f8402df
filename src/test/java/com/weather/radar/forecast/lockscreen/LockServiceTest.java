/*
 * Creates LockService, then sends system broadcasts through the application and checks what gets
 * started or sent: boot starts the service, screen-off opens the lock screen depending on the
 * stored flags, and a battery change comes out as BatteryTimeBroadcast.ACTION.
 */
package com.weather.radar.forecast.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.lockscreen.newdata.LockService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    Application app;
    ShadowApplication sa;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sa = shadowOf(app);
        Robolectric.buildService(LockService.class).create();
    }

    /**
     * Broadcasts screen-off, runs the receivers on the main looper, and returns the activity they
     * started, or null if none.
     */
    Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idleMainLooper();
        return sa.getNextStartedActivity();
    }

    @Test
    public void bootStartsServiceAndScreenOffOpensLockScreenOnceWhenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idleMainLooper();
        assertEquals(LockService.class.getName(), sa.getNextStartedService().getComponent().getClassName());
        assertEquals(LockScreenActivity.class.getName(), screenOff().getComponent().getClassName());
        // A second screen-off right after the first starts nothing.
        assertNull(screenOff());
        PreferenceHelper.setBooleanValue(app, "isOpenLockScreen", false);
        // With the lock screen turned off in preferences, screen-off still starts nothing.
        PreferenceHelper.setBooleanValue(app, "isLockScreen", false);
        assertNull(screenOff());
    }

    @Test
    public void batteryChangeSendsBatteryTime() {
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("present", true).putExtra("level", 60)
                .putExtra("scale", 100).putExtra("voltage", 4000).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        idleMainLooper();
        Intent sent = null;
        // Only the last broadcast with the battery-time action is kept; its percentage comes from
        // level 60 of scale 100.
        for (Intent i : sa.getBroadcastIntents()) if (BatteryTimeBroadcast.ACTION.equals(i.getAction())) sent = i;
        assertEquals(60, sent.getIntExtra("BatteryPercentage", -1));
    }
}
