/*
 * Starts LockService when the boot broadcast arrives. startLockService is static, so other code
 * can start the same service without a receiver.
 */
package com.weather.radar.forecast.lockscreen.newdata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the lock service once the device has booted.
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startLockService(context);
    }

    public static void startLockService(Context context) {
        context.startService(new Intent(context, LockService.class));
    }
}
