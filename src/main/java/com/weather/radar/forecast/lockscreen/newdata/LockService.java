/*
 * Registers two receivers in onCreate and removes both in onDestroy, so they live exactly as long
 * as the service does. The screen-off receiver checks two preference flags before it launches
 * LockScreenActivity. START_STICKY asks the system to recreate the service after killing it, and
 * that recreation registers both receivers again.
 */
package com.weather.radar.forecast.lockscreen.newdata;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.lockscreen.BatteryTimeBroadcast;
import com.weather.radar.forecast.lockscreen.LockScreenActivity;

/**
 * Opens the lock screen when the screen goes off (while the feature is on and the screen is not
 * already open), and feeds battery changes to BatteryTimeBroadcast while it runs.
 */
public class LockService extends Service {

    private BatteryTimeBroadcast batteryTimeBroadcast;

    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "isLockScreen" defaults to on. "isOpenLockScreen" is set true before the launch, so
            // later screen-off events open nothing while it stays true.
            if (PreferenceHelper.getBooleanValue(context, "isLockScreen", true)
                    && !PreferenceHelper.getBooleanValue(context, "isOpenLockScreen", false)) {
                PreferenceHelper.setBooleanValue(context, "isOpenLockScreen", true);
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                // Starting an activity from a context that is not an activity requires NEW_TASK.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // SCREEN_OFF reaches only receivers registered in code, not receivers declared in the
        // manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        batteryTimeBroadcast = new BatteryTimeBroadcast();
        // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery state
        // right after it registers.
        registerReceiver(batteryTimeBroadcast, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        unregisterReceiver(batteryTimeBroadcast);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
