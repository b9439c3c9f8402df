/*
 * Calls BatteryTimeBroadcast.onReceive directly with battery-change intents and inspects what it
 * broadcasts: nothing when no battery is present, otherwise one intent per call carrying the
 * percentage, a status word and a time split into zero-padded hours and minutes.
 */
package com.weather.radar.forecast.lockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatteryTimeBroadcastTest {

    /**
     * Level 60 of scale 100 at 4000 mV in every intent, so only presence and status differ between
     * calls.
     */
    private static Intent battery(boolean present, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PRESENT, present)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    @Test
    public void batteryChangeIsBroadcastWithPercentStatusAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryTimeBroadcast receiver = new BatteryTimeBroadcast();
        receiver.onReceive(app, battery(false, BatteryManager.BATTERY_STATUS_CHARGING));
        // A battery reported as absent produces no broadcast at all.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        receiver.onReceive(app, battery(true, BatteryManager.BATTERY_STATUS_CHARGING));
        receiver.onReceive(app, battery(true, BatteryManager.BATTERY_STATUS_DISCHARGING));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        // PowerProfile gives 1000 mAh here: 60 % at 4000 mV is 0.6 h to full, 0.9 h (times four) left.
        String[][] want = {{"Charging", "00", "36"}, {"Discharge", "03", "36"}};
        // Times are two-digit strings: 0.6 h becomes "00" hours and "36" minutes, and 3.6 h
        // becomes "03" and "36".
        for (int i = 0; i < 2; i++) {
            Intent b = sent.get(i);
            assertEquals(BatteryTimeBroadcast.ACTION, b.getAction());
            // 60 of a scale of 100 is 60 percent.
            assertEquals(60, b.getIntExtra("BatteryPercentage", -1));
            assertEquals(want[i][0], b.getStringExtra("BatteryStatus"));
            assertEquals(want[i][1], b.getStringExtra("BatteryTimeHour"));
            assertEquals(want[i][2], b.getStringExtra("BatteryTimeMinute"));
        }
    }
}
