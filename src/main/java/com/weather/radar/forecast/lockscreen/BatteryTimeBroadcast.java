/*
 * Receives battery status intents, derives a percentage and a remaining-time estimate, and
 * rebroadcasts them under ACTION. Each onReceive builds a fresh outgoing intent and hands it, with
 * the incoming intent, to showSuccessfulBroadcast. That method reads level, scale, voltage and
 * status, averages every voltage this instance has received, and reads the design capacity through
 * getBatteryCapacity. A broadcast goes out only when a battery is present. Charging uses one time
 * formula, and every other status uses a scaled discharge formula labelled "Discharge".
 */
package com.weather.radar.forecast.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.weather.radar.forecast.Utils.Util;

import java.util.ArrayList;
import java.util.List;

public class BatteryTimeBroadcast extends BroadcastReceiver {

    /**
     * Action of the outgoing intent; whoever listens for it reads the extras BatteryPercentage,
     * BatteryStatus, BatteryTimeHour and BatteryTimeMinute.
     */
    public static final String ACTION = "com.jksol.newweatherapp.GET_BATTERY_DATA";
    float level;
    int DisplayBatteryLevel;
    private float btlevel;
    private double duration;
    /**
     * Every voltage this receiver instance has handled, stored as boxed Integer values; the
     * average below is taken over all of them, not only the latest.
     */
    List<Number> voltageReadings = new ArrayList<>();

    private Intent DataSendBroadcast;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A fresh intent per event, so no extra from an earlier broadcast carries over into this
        // one.
        DataSendBroadcast = new Intent(ACTION);

        showSuccessfulBroadcast(context, intent);

            }




    private void showSuccessfulBroadcast(Context context, Intent intent) {
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
        // level starts as the raw EXTRA_LEVEL and is rescaled to a percentage below only when both
        // level and scale are valid.
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Sent unscaled as BatteryPercentage, so it equals a percentage only when the scale is
        // 100.
        DisplayBatteryLevel =intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
        // get battery status
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        //get battery present or not
        boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        // With no battery present, nothing is broadcast at all.
        if (present) {
            if (rawlevel >= 0 && scale > 0) {
                // Integer division happens before widening to float, e.g. rawlevel 37 with scale
                // 50 gives 74.
                level = (rawlevel * 100) / scale;
            }

            btlevel = level;
            // Design capacity times the percentage, e.g. capacity 3000 at level 40 gives 1200; a
            // failed capacity lookup returns 0, which makes this and every later energy value 0.
            final double energyLeftInmAh = getBatteryCapacity(context) * btlevel * 0.01;

            voltageReadings.add(voltage);
            Integer voltageSum = 0;

            double avgVoltage = 0;

            if (!voltageReadings.isEmpty()) {
                for (Number reading : voltageReadings) {
                    // The cast to Integer holds because each entry was added as an autoboxed int
                    // voltage.
                    voltageSum = voltageSum + (Integer) reading;

                }
                avgVoltage = voltageSum.doubleValue() / voltageReadings.size();

            }
            final double capEff = getBatteryCapacity(context);

            final double energyLeftInMAh_ = energyLeftInmAh / 1000;
            // The part of capacity not yet filled, in thousands; with the numbers above, 3.0 minus
            // 1.2 gives 1.8.
            final double inferredFullCapInMAh_ = (capEff / 1000) - (energyLeftInmAh / 1000);



            DataSendBroadcast.putExtra("BatteryPercentage", DisplayBatteryLevel);
            // Only BATTERY_STATUS_CHARGING maps to "Charging"; full, not charging, discharging and
            // unknown all take the else branch.
            if (getStatusString(status).equals("Charging")) {

                // With an average voltage of 4000 the divisor is 0.4 and leff is 4.5; at level 40,
                // duration becomes 1.8, split into 1 hour and 48 minutes. A zero average makes
                // this double division yield infinity or NaN instead of throwing.
                final double leff = inferredFullCapInMAh_ / (avgVoltage / 10000);
                this.duration = (((float) level / 100)) * leff;
                double fractionalpart = duration % 1;
                double minutes = fractionalpart * 60;
                double hours = duration - fractionalpart;
                DataSendBroadcast.putExtra("BatteryStatus","Charging");
                DataSendBroadcast.putExtra("BatteryTimeHour", Util.DigitPad((int) hours));
                DataSendBroadcast.putExtra("BatteryTimeMinute", Util.DigitPad((int) minutes));
                context.sendBroadcast(DataSendBroadcast);
            } else {


                // Remaining energy over the same voltage divisor, scaled by the percentage, e.g.
                // 1.2 / 0.4 * 0.4 gives 1.2.
                this.duration = ((energyLeftInMAh_ / (avgVoltage / 10000)) * ((float) level / 100));
                double integralpart = duration % 1;
                double minute = integralpart * 60;
                double hourvalue =duration - integralpart;

                // The whole hours and the minutes are each multiplied by 4 and recombined into
                // minutes, so the reported time is four times duration; e.g. duration 1.2 gives
                // 240 + 48 = 288 minutes, sent as 4 hours and 48 minutes.
                double totalTimeHour= hourvalue*4 * 60;

                double totalTimeminute=minute*4;

                double totalTimeInMinute=totalTimeminute+totalTimeHour;

                double hour=totalTimeInMinute/60;
                double mainMInute=totalTimeInMinute%60;


                // Labelled "Discharge" for every non-charging status, a different string from the
                // "Discharging" label that getStatusString returns.
                DataSendBroadcast.putExtra("BatteryStatus","Discharge");
                DataSendBroadcast.putExtra("BatteryTimeHour", Util.DigitPad((int) hour));
                DataSendBroadcast.putExtra("BatteryTimeMinute", Util.DigitPad((int) mainMInute));
                context.sendBroadcast(DataSendBroadcast);


            }

        }// end of present


    }

    /**
     * Maps a BatteryManager status constant to a label; any other value, including
     * BATTERY_STATUS_UNKNOWN, stays "Unknown".
     */
    private String getStatusString(int status) {

        String statusString = "Unknown";

        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                statusString = "Charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                statusString = "Discharging";
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                statusString = "Not Charging";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                statusString = "Full";
                break;
        }
        return statusString;
    }


    /**
     * Reads the battery design capacity by reflection, querying the "battery.capacity" value of
     * the platform's internal PowerProfile class. Each step catches and prints its own exception.
     * If construction fails, the instance stays null, the invoke then throws and is caught, so any
     * failure returns 0.
     */
    public double getBatteryCapacity(Context context) {
        Object mPowerProfile = null;
        double batteryCapacity = 0;

        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";

        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            batteryCapacity = (double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;

    }


}
