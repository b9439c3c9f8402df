/*
 * A lock screen that the user dismisses by swiping from the left edge, showing cached weather, a
 * ticking clock and battery information. onCreate finds the views, then registers
 * broadcastreceiver for ACTION_BATTERY_CHANGED, starts the one-second handler loop and fills in
 * the weather from JSON stored in preferences. The views must be found first because the receiver,
 * the loop and setData all write to them. Each tick calls batteryLevel, which registers a receiver
 * that removes itself after one event and refreshes the progress bar and percentage. onDestroy
 * clears the isOpenLockScreen flag, tears down both receivers and the loop, and calls
 * BootCompleteReceiver.startLockService.
 */
package com.weather.radar.forecast.lockscreen;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.Utils.Util;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.lockscreen.newdata.BootCompleteReceiver;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.wegets.CustomTextView;
import com.weather.radar.forecast.wegets.RoundCornerProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LockScreenActivity extends SwipeBackActivity {

    CustomTextView mCurrentTemperatureTextView,tv_currentData,current_time;
    ImageView iv_weathericonview;
    RoundCornerProgressBar mPrgressbar;
    private CustomTextView battery_perc,battery_timing,battery_status;
    int DisplayBatteryLevel;
    /**
     * Gains one entry for each event broadcastreceiver handles while the activity lives; the time
     * estimate averages all of them.
     */
    List<Number> voltageReadings = new ArrayList<>();
    LinearLayout lin_addview;
    float level;
    private double duration;
    private float btlevel;
    /**
     * Raw temperature string from the cached weather; stays "0" when no cached record with code
     * 200 exists.
     */
    String temp = "0";
    private RelativeLayout rela;
    private Context mContext;
    private ImageView iv_right_settings;
    RelativeLayout lin_battery_view;
    IntentFilter intentfilter;
    int deviceStatus;
    /**
     * Holds only the most recent one-shot receiver from batteryLevel, which is the one onDestroy
     * tries to unregister.
     */
    BroadcastReceiver batteryLevelReceiver;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Called on each clock tick, so a new receiver is registered every second.
     * ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives soon after
     * registering, without waiting for a change.
     */
    private void batteryLevel() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering first makes each registration handle a single event, so repeated
                // calls do not pile up receivers.
                context.unregisterReceiver(this);
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                // Stays -1, shown as "-1%", when the level or scale extra is missing or the scale
                // is not positive; otherwise, e.g. rawlevel 37 with scale 50 gives 74.
                int level = -1;
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                mPrgressbar.setProgress(level);
                battery_perc.setText(level+"%");

            }
        };
        IntentFilter batteryLevelFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_screen);
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);

        mContext = this;
        rela = (RelativeLayout) findViewById(R.id.rela);
        // Must run before the receiver is registered and before setData, since both write to the
        // views found here.
        Init();
        // Registered here for the charging panel and time estimate; unregistered in onDestroy.
        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(broadcastreceiver, intentfilter);
        scheduleClockUpdate();
        setData();
    }

    private void Init() {

        lin_addview = (LinearLayout) findViewById(R.id.lin_addview);
        lin_battery_view = (RelativeLayout) findViewById(R.id.lin_battery_view);
        iv_weathericonview = (ImageView) findViewById(R.id.iv_weathericonview);
        mCurrentTemperatureTextView = (CustomTextView) findViewById(R.id.current_temperature);
        current_time = (CustomTextView) findViewById(R.id.current_time);
        tv_currentData = (CustomTextView) findViewById(R.id.tv_currentData);
        mPrgressbar = (RoundCornerProgressBar) findViewById(R.id.progressRound);

        iv_right_settings = (ImageView) findViewById(R.id.iv_right_settings);
        battery_perc = (CustomTextView) findViewById(R.id.battery_perc);
        battery_timing = (CustomTextView) findViewById(R.id.battery_timing);
        battery_status = (CustomTextView) findViewById(R.id.battery_status);

        iv_right_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenPopupMenu(v);
            }
        });


    }

    private void setData() {
        // Empty when nothing has been cached, in which case nothing is shown or changed.
        String res = PreferenceHelper.getValue(getApplicationContext(), "cureent_weather_json", "");
        if (!res.equals("")) {
            SingleWeatherModel singleWeatherInfo = new Gson().fromJson(new String(res), SingleWeatherModel.class);
            // Only response code "200" is displayed; any other code is shown in a toast and the
            // views are left as they are.
            if (singleWeatherInfo.getCod().equalsIgnoreCase("200")) {

                temp = singleWeatherInfo.getMain().getTemp();
                setWeatherText();
                // Uses the icon of the first weather entry only.
                setWeatherIcon(mContext, singleWeatherInfo.getWeather().get(0).getIcon(), iv_weathericonview);
                Log.e("TAG", "onPostExecute:=====" + singleWeatherInfo.getWeather().get(0).getIcon());

            } else {
                Toast.makeText(mContext, " >> " + singleWeatherInfo.getCod(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a drawable name from "lg_" plus the icon code, e.g. "01d" becomes "lg_01d", and looks
     * it up by name in this package. getIdentifier returns 0 when no such drawable exists, which
     * falls back to bg_01d. setBackground needs API 16, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setWeatherIcon(Context mContext, String bgname, ImageView iv) {
        String filename = "lg_" + bgname;
        int resdID = mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
        if (resdID == 0){
            iv.setBackgroundResource(R.drawable.bg_01d);
        }else{
            Drawable d = mContext.getResources().getDrawable(resdID);
            iv.setBackground(d);
        }

    }

    private void setWeatherText() {
        // The static HomeFragment.isCtype flag is read at display time, so the unit follows
        // whatever it holds then; the converted value is cut to an integer by intValue before the
        // unit symbol is appended.
        if (HomeFragment.isCtype) {
            mCurrentTemperatureTextView.setText(TempUnitConverter.convertToCelsius(temp).intValue() + "°C");
        }else{
            mCurrentTemperatureTextView.setText(TempUnitConverter.convertToFahrenheit(temp).intValue() + "°F");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu, back and home each close the lock screen and report the key as handled; other keys
        // get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                finish();
                return true;
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            case KeyEvent.KEYCODE_HOME:
                finish();
                return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so the flag is reset even if a later teardown step throws.
        PreferenceHelper.setBooleanValue(getApplicationContext(), "isOpenLockScreen", false);
        super.onDestroy();
        unregisterReceiver(broadcastreceiver);
        // Removing every callback and message ends the self-reposting clock loop and drops any
        // pending half-second update.
        handler.removeCallbacksAndMessages(null);
        // Any exception here is swallowed. The one-shot receiver has usually already unregistered
        // itself, which makes this unregister throw, and if startLockService throws, the
        // unregister is skipped.
        try{
            BootCompleteReceiver.startLockService(this);
            mContext.unregisterReceiver(batteryLevelReceiver);
        }catch (Exception ee){}

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Shows the charging panel only while charging and the ad panel for discharging, not charging
     * and unknown, leaving both unchanged when full.
     */
    private BroadcastReceiver broadcastreceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            // -1 when the status extra is absent; that matches none of the checks below, so
            // neither panel changes.
            deviceStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            if ( deviceStatus == BatteryManager.BATTERY_STATUS_CHARGING )
            {
                lin_addview.setVisibility(View.GONE);
                lin_battery_view.setVisibility(View.VISIBLE);

            }

            if ( deviceStatus == BatteryManager.BATTERY_STATUS_DISCHARGING )
            {
                lin_addview.setVisibility(View.VISIBLE);
                lin_battery_view.setVisibility(View.GONE);
            }

            if ( deviceStatus == BatteryManager.BATTERY_STATUS_FULL )
            {

            }

            if ( deviceStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING )
            {
                lin_addview.setVisibility(View.VISIBLE);
                lin_battery_view.setVisibility(View.GONE);
            }
            if ( deviceStatus == BatteryManager.BATTERY_STATUS_UNKNOWN )
            {
                lin_addview.setVisibility(View.VISIBLE);
                lin_battery_view.setVisibility(View.GONE);
            }


                // Unlike the panel switch above, the estimate below runs for every status whenever
                // a battery is present, always using the charging-time formula.
                double energyLeftInmAh ;
                int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                DisplayBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
                intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                if (present) {
                    if (rawlevel >= 0 && scale > 0) {
                        // Integer percentage, e.g. rawlevel 37 with scale 50 gives 74; otherwise
                        // level keeps the raw EXTRA_LEVEL.
                        level = (rawlevel * 100) / scale;
                    }


                   btlevel = level;
                   // Capacity times percentage, e.g. 3000 at level 40 gives 1200; a failed
                   // capacity lookup makes it 0.
                   energyLeftInmAh = getBatteryCapacity(context) * btlevel * 0.01;

                   voltageReadings.add(voltage);
                   Integer voltageSum = 0;

                    double avgVoltage = 0;

                    if (!voltageReadings.isEmpty())
                    {
                        for (Number reading : voltageReadings)
                        {
                            voltageSum = voltageSum + (Integer) reading;

                        }
                        avgVoltage = voltageSum.doubleValue() / voltageReadings.size();


                    }

                    final double capEff = getBatteryCapacity(context);


                    // Capacity not yet filled, in thousands; with the numbers above, 3.0 minus 1.2
                    // gives 1.8.
                    final double inferredFullCapInMAh_ = (capEff / 1000) - (energyLeftInmAh / 1000);

                    // With an average voltage of 4000 the divisor is 0.4, so leff is 4.5, and
                    // duration at level 40 is 1.8, displayed as 1 hour and 48 minutes.
                    final double leff = inferredFullCapInMAh_ / (avgVoltage / 10000);
                    duration = (((float) level / 100)) * leff;
                    double fractionalpart = duration % 1;
                    double minutes = fractionalpart * 60;
                    double hours = duration - fractionalpart;
                    battery_timing.setText(Util.DigitPad((int) hours) + "h : " + Util.DigitPad((int) minutes) + "m");

                }


        }

    };

    /**
     * The same reflection lookup as BatteryTimeBroadcast.getBatteryCapacity: the
     * "battery.capacity" value of the internal PowerProfile class, or 0 with the exception printed
     * when any step throws.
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

    //Timer Working for Every Second work getting Value
    private final int ONE_SECOND = 1000;
    /**
     * Created during construction on the main thread, so it posts to the main looper and its
     * runnables may update views.
     */
    Handler handler = new Handler();
    /**
     * The first tick runs one second after the call; onCreate calls this once, and each further
     * call would start another parallel loop.
     */
    public void scheduleClockUpdate() {
        final int delay = ONE_SECOND;

        // Each tick re-posts itself, and the loop keeps going until onDestroy removes the
        // handler's callbacks.
        handler.postDelayed(new Runnable() {public void run() {

                    // Updates battery, date and time half a second after each tick, on the same
                    // handler, which onDestroy clears.
                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Registers another one-shot receiver on every tick to
                                            // refresh the battery bar and percentage.
                                            batteryLevel();
                                            Calendar cal = Calendar.getInstance();
                                            // The date reads as the full weekday name, a comma, a
                                            // two-digit day and a short month; hh:mm is a 12-hour
                                            // clock with no AM/PM marker. Both formats use the
                                            // default locale.
                                            SimpleDateFormat month_date = new SimpleDateFormat("EEEE,dd MMM");
                                            SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("hh:mm");
                                            String month_name = month_date.format(cal.getTime());

                                            tv_currentData.setText(month_name);
                                            current_time.setText(simpleTimeFormat.format(cal.getTime()));

                                        }
                                    }, 500);
                    handler.postDelayed(this, delay);



        }}, delay);
    }

    // Option PopUp
    private void OpenPopupMenu(View v) {
        // Wraps the application context in AppTheme so the popup is styled with the app theme
        // rather than the application context's own theme.
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.AppTheme);
        PopupMenu popup = new PopupMenu(wrapper, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Log.e("itemname", item + "    " + item.getTitle());
                boolean resp = false;
                // Only action_lockonof is handled: it turns the isLockScreen preference off and
                // closes the screen, returning true; any other item returns false.
                switch (item.getItemId()) {
                    case R.id.action_lockonof:
                        PreferenceHelper.setBooleanValue(getApplicationContext(), "isLockScreen", false);
                        finish();
                        resp = true;
                        break;
                }
                return resp;
            }
        });

        popup.show();
    }
}
