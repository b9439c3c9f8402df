/*
 * Settings screen that lets the user toggle a persistent weather notification and a lock-screen
 * flag, choose temperature and wind units, and open the location, feedback, share, rating and
 * about screens. Init binds the views to this fragment as the single click listener, and onClick
 * dispatches on the view id. The two toggles are stored as booleans under the preference keys
 * "isNotification" and "isLockScreen". Unit choices go straight into the static fields
 * HomeFragment.isCtype and WindViewFragment.windUnit, which UpdateTempText and UpdateWindText
 * re-read to refresh the labels. Turning the notification on rebuilds it from the weather JSON
 * cached under "cureent_weather_json", and it is posted and cancelled under the same id, 1111.
 */
package com.weather.radar.forecast.ui.fragments;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.models.SingleWeatherModel;
import com.weather.radar.forecast.ui.BaseFragment;
import com.weather.radar.forecast.ui.activityes.AboutUsActivity;
import com.weather.radar.forecast.ui.activityes.LocationActivity;
import com.weather.radar.forecast.ui.activityes.MainActivity;
import com.weather.radar.forecast.wegets.CustomTextView;

/**
 * Every clickable row, label and switch image is routed to the one onClick below, so a new setting
 * needs both a listener registration in Init and a case there.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    Context mContext;
    CustomTextView tv_location, tv_notification, tv_lock_screen, tv_temperature, tv_wind;
    CustomTextView tv_shareus, tv_rateus, tv_feedback, tv_aboutus;
    RelativeLayout rel_notification, rel_lock_screen;
    ImageView iv_lock_screen_onoff, iv_notification_onoff;
    /**
     * Set only on the pre-Honeycomb path of GenerateCustomNotification; the newer path builds a
     * local builder instead.
     */
    NotificationCompat.Builder mBuilder;



    /**
     * Text temperatures copied from the model at the start of GenerateCustomNotification; the "0"
     * defaults are replaced before any notification text is built.
     */
    String temp = "0";
    String tempMax = "0";
    String tempMin = "0";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        mContext = getActivity();

        // Must run after inflation, since every findViewById in Init looks inside this root view.
        Init(rootView);

        return rootView;
    }

    private void Init(View v) {
        tv_location = (CustomTextView) v.findViewById(R.id.tv_location);
        tv_notification = (CustomTextView) v.findViewById(R.id.tv_notification);
        tv_lock_screen = (CustomTextView) v.findViewById(R.id.tv_lock_screen);
        tv_temperature = (CustomTextView) v.findViewById(R.id.tv_temperature);
        tv_wind = (CustomTextView) v.findViewById(R.id.tv_wind);
        tv_shareus = (CustomTextView) v.findViewById(R.id.tv_shareus);
        tv_rateus = (CustomTextView) v.findViewById(R.id.tv_rateus);
        tv_feedback = (CustomTextView) v.findViewById(R.id.tv_feedback);
        tv_aboutus = (CustomTextView) v.findViewById(R.id.tv_aboutus);

        rel_notification = (RelativeLayout) v.findViewById(R.id.rel_notification);
        rel_lock_screen = (RelativeLayout) v.findViewById(R.id.rel_lock_screen);

        iv_lock_screen_onoff = (ImageView) v.findViewById(R.id.iv_lock_screen_onoff);
        iv_notification_onoff = (ImageView) v.findViewById(R.id.iv_notification_onoff);

        // listeners
        tv_location.setOnClickListener(this);
        // The label, its row and the switch image all get this listener and share one case in
        // onClick, so a tap on any of them flips the same setting once.
        tv_notification.setOnClickListener(this);
        tv_lock_screen.setOnClickListener(this);
        tv_temperature.setOnClickListener(this);
        tv_wind.setOnClickListener(this);

        rel_notification.setOnClickListener(this);
        rel_lock_screen.setOnClickListener(this);

        iv_lock_screen_onoff.setOnClickListener(this);
        iv_notification_onoff.setOnClickListener(this);

        tv_shareus.setOnClickListener(this);
        tv_rateus.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_aboutus.setOnClickListener(this);


        // The default is true, so on a first run, when nothing is stored yet, the switch is drawn
        // as on, matching the default the toggle in onClick reads.
        boolean isnotification = PreferenceHelper.getBooleanValue(getActivity(), "isNotification", true);
        if (isnotification) {
            iv_notification_onoff.setImageResource(R.drawable.ic_switch_on);
        } else {
            iv_notification_onoff.setImageResource(R.drawable.ic_switch_off);
        }

        // Same pattern as the notification switch: no stored value means on.
        boolean isLockScreen = PreferenceHelper.getBooleanValue(getActivity(), "isLockScreen", true);
        if (isLockScreen) {
            iv_lock_screen_onoff.setImageResource(R.drawable.ic_switch_on);
        } else {
            iv_lock_screen_onoff.setImageResource(R.drawable.ic_switch_off);
        }


        // Labels come from the static unit fields, not from preferences, so they show whatever
        // unit was last chosen in this process.
        UpdateTempText();
        UpdateWindText();
    }


    /**
     * Builds the label from the shared flag alone; true gives "Temperature: °C", false gives
     * "Temperature: °F".
     */
    private void UpdateTempText() {
        if (HomeFragment.isCtype) {
            tv_temperature.setText("Temperature: °C");
        } else {
            tv_temperature.setText("Temperature: °F");
        }
    }

    private void UpdateWindText() {
        // Valid codes are 0, 1 and 2, which map to km/h, mph and m/s.
        if (WindViewFragment.windUnit == 0) {
            tv_wind.setText("Wind: km/h");
        } else if (WindViewFragment.windUnit == 1) {
            tv_wind.setText("Wind: mph");
        } else if (WindViewFragment.windUnit == 2) {
            tv_wind.setText("Wind: m/s");
        } else {
            // Any other code is forced back to 0 before the label is set, so for example a value
            // of 5 becomes 0 and the label reads km/h; this also changes the shared field for
            // every reader.
            WindViewFragment.windUnit = 0;
            Log.e("TAG", "onClick: null");
            tv_wind.setText("Wind km/h");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_location:
                Intent newIntent = new Intent(getActivity(), LocationActivity.class);
                // Request code 202 is the value onActivityResult checks before reloading the home
                // screen.
                startActivityForResult(newIntent, 202);
                break;


            case R.id.rel_notification:
            case R.id.tv_notification:
            case R.id.iv_notification_onoff:
                // The stored flag is read fresh on each tap and inverted, so the preference, not
                // the image, decides which branch runs.
                boolean isnotification = PreferenceHelper.getBooleanValue(getActivity(), "isNotification", true);
                if (isnotification) {
                    PreferenceHelper.setBooleanValue(getActivity(), "isNotification", false);
                    iv_notification_onoff.setImageResource(R.drawable.ic_switch_off);
                    NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                    // Id 1111 is the id both notify calls in GenerateCustomNotification use, so
                    // this removes whichever version was posted.
                    mNotificationManager.cancel(1111);
                } else {
                    PreferenceHelper.setBooleanValue(getActivity(), "isNotification", true);
                    iv_notification_onoff.setImageResource(R.drawable.ic_switch_on);
                    // Gson returns null for an empty string, so when no weather has been cached
                    // yet the null check below skips posting.
                    String res = PreferenceHelper.getValue(getActivity(), "cureent_weather_json", "");
                    Gson gson = new Gson();
                    SingleWeatherModel singleWeatherInfo = gson.fromJson(new String(res), SingleWeatherModel.class);
                    // Only a response whose cod field equals "200", ignoring case, is turned into
                    // a notification.
                    if (singleWeatherInfo != null && singleWeatherInfo.getCod().equalsIgnoreCase("200")) {
                        GenerateCustomNotification(getActivity(), singleWeatherInfo);
                    }

                }

                break;

            case R.id.rel_lock_screen:
            case R.id.tv_lock_screen:
            case R.id.iv_lock_screen_onoff:
                // Only the preference and the switch image change here; nothing else on this
                // screen acts on the lock-screen flag.
                boolean isLockScreen = PreferenceHelper.getBooleanValue(getActivity(), "isLockScreen", true);
                if (isLockScreen) {
                    PreferenceHelper.setBooleanValue(getActivity(), "isLockScreen", false);
                    iv_lock_screen_onoff.setImageResource(R.drawable.ic_switch_off);

                } else {
                    PreferenceHelper.setBooleanValue(getActivity(), "isLockScreen", true);
                    iv_lock_screen_onoff.setImageResource(R.drawable.ic_switch_on);

                }

                break;

            case R.id.tv_temperature:
                showUnitDialog();
                break;

            case R.id.tv_wind:
                showWindUnitDialog();
                break;

            case R.id.tv_feedback:
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // The intent is restricted to a single package; if that app is missing,
                    // startActivity throws and the empty catch leaves the tap with no effect.
                    emailIntent.setPackage("com.google.android.gm");
                    emailIntent.setType("plain/text");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@example.com"});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contect Us");
                    startActivity(emailIntent);
                } catch (Exception e) {

                }
                break;

            case R.id.tv_shareus:
                String shareBody = "Here is the share content body";
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser shows the app picker on every tap instead of
                // reusing a saved default.
                startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                break;

            case R.id.tv_rateus:
                final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The store page opens as its own document in a separate task, and NO_HISTORY
                // keeps it off the back stack once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the market scheme, the same package id is opened as a
                    // web URL instead.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                break;

            case R.id.tv_aboutus:
                Intent intentAB = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intentAB);
                break;


        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, including a cancel, reloads the home fragment.
        if (requestCode == 202) {
            Log.e("TAG", "onActivityResult: " + requestCode + " > " + resultCode);
            ((MainActivity) getActivity()).LoadHomeFragment();
        }
    }


    private void showUnitDialog() {

        final Dialog unitDialog = new Dialog(getActivity());
        // No title is requested, and the window is stretched to full width with a transparent
        // background, so the dialog layout supplies its own frame.
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.dialog_converter);

        Window window = unitDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        RadioGroup rdGroup = (RadioGroup) unitDialog.findViewById(R.id.radioGroup);
        final RadioButton rbC = (RadioButton) unitDialog.findViewById(R.id.rb_c_type);
        final RadioButton rbF = (RadioButton) unitDialog.findViewById(R.id.rb_f_type);
        CustomTextView view = (CustomTextView) unitDialog.findViewById(R.id.tv_save);

        // Touching outside does not close the dialog; it closes when a radio button is picked, or
        // through the back key.
        unitDialog.setCanceledOnTouchOutside(false);

        // The button matching the current unit is checked before the listener is attached at 282,
        // so this preselection does not fire the listener and close the dialog at once.
        if (HomeFragment.isCtype) {

            HomeFragment.isCtype = true;
            rbC.setChecked(true);
        } else {
            HomeFragment.isCtype = false;
            rbF.setChecked(true);
        }


        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("TAG", "onCheckedChanged:i " + i);

                // Picking either button writes the shared flag, closes the dialog and refreshes
                // the label; the temperature unit is not written to preferences here.
                if (rbC.isChecked()) {
                    HomeFragment.isCtype = true;
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick:  rbC");
                } else if (rbF.isChecked()) {
                    HomeFragment.isCtype = false;
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick: rbF");
                } else {
                    Log.e("TAG", "onClick: null");
                }

                UpdateTempText();
            }
        });

        unitDialog.show();
    }

    private void showWindUnitDialog() {
        final Dialog unitDialog = new Dialog(getActivity());
        unitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        unitDialog.setContentView(R.layout.dialog_windspeed_units);

        Window window = unitDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        RadioGroup rdGroup = (RadioGroup) unitDialog.findViewById(R.id.radioGroup);
        final RadioButton rbkm = (RadioButton) unitDialog.findViewById(R.id.rb_wkm_type);
        final RadioButton rbmps = (RadioButton) unitDialog.findViewById(R.id.rb_wmps_type);
        final RadioButton rbms = (RadioButton) unitDialog.findViewById(R.id.rb_wms_type);
        CustomTextView view = (CustomTextView) unitDialog.findViewById(R.id.tv_save);

        unitDialog.setCanceledOnTouchOutside(false);

        // Any code other than 0 or 1 preselects the third button, which the listener then maps to
        // 2.
        if (WindViewFragment.windUnit == 0) {
            rbkm.setChecked(true);
        } else if (WindViewFragment.windUnit == 1) {
            rbmps.setChecked(true);
        } else {
            rbms.setChecked(true);
        }


        rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.e("TAG", "onCheckedChanged:i " + i);

                // The middle button maps to code 1, which UpdateWindText labels mph, so the button
                // order must stay in step with that mapping.
                if (rbkm.isChecked()) {
                    WindViewFragment.windUnit = 0;
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick:  rbkm");
                } else if (rbmps.isChecked()) {
                    WindViewFragment.windUnit = 1;
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick: rbkps");
                } else if (rbms.isChecked()) {
                    WindViewFragment.windUnit = 2;
                    unitDialog.dismiss();
                    Log.e("TAG", "onClick: rbms");
                } else {
                    Log.e("TAG", "onClick: null");
                }

                // Runs after every check change, so the settings label follows the new code even
                // though the dialog is already dismissed.
                UpdateWindText();
            }
        });

        unitDialog.show();
    }


    /**
     * Posts or replaces the ongoing weather notification with id 1111, and is also called from
     * onClick when the switch is turned back on.
     */
    public void GenerateCustomNotification(Context context, SingleWeatherModel singleWeatherModel) {
        try {
            temp = singleWeatherModel.getMain().getTemp();
            tempMax = singleWeatherModel.getMain().getTemp_max();
            tempMin = singleWeatherModel.getMain().getTemp_min();
            // Below Honeycomb a plain builder notification is used; the custom layout path below
            // is used on every later version.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(Utilitses.capitalize(singleWeatherModel.getName()))
                        .setContentText(Utilitses.capitalize(singleWeatherModel.getWeather().get(0).getDescription()))
                        .setOngoing(true);


                Intent resultIntent = new Intent(context, MainActivity.class);

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                // The parent stack of MainActivity is added before MainActivity itself, so back
                // navigation from the opened screen follows the declared parents.
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setContentIntent(resultPendingIntent);
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // setOngoing(true) keeps this version in the shade until it is cancelled by id.
                mNotificationManager.notify(1111, mBuilder.build());
            } else {
                RemoteViews simpleContentView = new RemoteViews(context.getPackageName(), R.layout.custom_notification);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // The icon code from the first weather entry is mapped to a drawable by
                // getWeatherIcon; an empty weather list throws IndexOutOfBoundsException, which
                // the outer catch swallows, so no notification is posted.
                simpleContentView.setImageViewResource(R.id.iv_weathericon, getWeatherIcon(getActivity(), singleWeatherModel.getWeather().get(0).getIcon()));
                Intent notificationIntent = new Intent(context, MainActivity.class);
                // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, discarding any
                // activities already stacked in it.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

                String weather = "";
                String maxmin = "";

                if (HomeFragment.isCtype) {
                    // The displayed values come from the temp, tempMax and tempMin fields, set
                    // from the model's main at the start of this method.
                    weather = TempUnitConverter.convertToCelsius(temp).intValue() + "°C";
                    // intValue drops the fractional part, so a converted 21.7 shows as 21; with a
                    // max of 24 and a min of 18 the line reads "24Max   18Min".
                    maxmin = TempUnitConverter.convertToCelsius(tempMax).intValue() + "Max   " + TempUnitConverter.convertToCelsius(tempMin).intValue() + "Min";
                } else {
                    weather = TempUnitConverter.convertToFahrenheit(temp).intValue() + "°F";
                    maxmin = TempUnitConverter.convertToFahrenheit(tempMax).intValue() + "Max   " + TempUnitConverter.convertToFahrenheit(tempMin).intValue() + "Min";
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(Utilitses.capitalize(singleWeatherModel.getName()))
                        .setContentText(weather + " " + maxmin)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setContentIntent(pendingIntent);

                // The builder's title and text are set, but the notification's content view is
                // then replaced with the custom RemoteViews below.
                Notification notification = builder.build();

                notification.contentView = simpleContentView;
                // The same strings built above are written into the custom layout's text views, so
                // both renderings show the same values.
                notification.contentView.setTextViewText(R.id.tv_weather, weather);
                notification.contentView.setTextViewText(R.id.tv_weatherminmax, maxmin);
                notification.contentView.setTextViewText(R.id.tv_city_name, singleWeatherModel.getName());
                notification.contentView.setTextViewText(R.id.tv_weather_type, Utilitses.capitalize(singleWeatherModel.getWeather().get(0).getDescription()));
                // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all, so it
                // stays until it is cancelled by id 1111.
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notificationManager.notify(1111, notification);

            }


        } catch (IndexOutOfBoundsException e) {

        }


    }


    /**
     * Builds a drawable name by prefixing "lg_" to the icon code and looks it up in this package;
     * for example, bgname "x1" looks for drawable "lg_x1", and getIdentifier returns 0 when no
     * such drawable exists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getWeatherIcon(Context mContext, String bgname) {
        String filename = "lg_" + bgname;
        return mContext.getResources().getIdentifier(filename, "drawable", mContext.getPackageName());
    }
}
