/*
 * Shows a list of hourly forecast rows. Each row has a time, a weather label, a whole-number
 * temperature in the unit chosen by HomeFragment.isCtype, and a background image picked from the
 * entry's icon code. getView inflates a row or reuses one through ViewHolder, then fills it from
 * the list entry at the same index. It reads the time zone id from preferences on every bind. The
 * static getDate turns epoch seconds into an hour label, and getWeatherIcon maps a condition id to
 * an icon string.
 */
package com.weather.radar.forecast.ui.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.Utils.Util;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.models.hourly.List;
import com.weather.radar.forecast.models.hourly.Weather;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class HourlyWeatherAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater infalter;
    /**
     * The constructor assigns the caller's list reference to this field, so the adapter reads the
     * caller's own list rather than this empty one.
     */
    ArrayList<List> data = new ArrayList<>();
    /**
     * Loaded once per adapter and applied only to freshly inflated rows; recycled rows already
     * carry it.
     */
    Typeface weatherFont;

    public HourlyWeatherAdapter(Context mContext, ArrayList<List> mData) {
        this.mContext = mContext;
        this.data = mData;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        weatherFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericonsfont.ttf");
    }

    @Override
    public int getCount() {
        // Always reports 24 rows, whatever the list size. getView and getItem therefore need the
        // list to hold at least 24 entries, or get(i) throws IndexOutOfBoundsException.
        return 24;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = infalter.inflate(R.layout.row_hourly_list, null);
            holder = new ViewHolder();

            holder.tvHour = (CustomTextView) view.findViewById(R.id.tv_time);
            holder.tvWeather = (CustomTextView) view.findViewById(R.id.tv_weather);
            holder.tvIcon = (TextView) view.findViewById(R.id.my_weather_icon);
            holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            holder.tvWeatherType = (CustomTextView) view.findViewById(R.id.tv_weather_type);
            holder.tvIcon.setTypeface(weatherFont);

            // The holder rides on the view's tag, so a recycled row (view non-null) skips every
            // findViewById lookup.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // dt is in epoch seconds; the else branch below multiplies it by 1000 to get milliseconds.
        long msecond = data.get(i).getDt();
        Log.e("TAG", "..getView:  >> " + i + "   >> " + data.get(i).getMain().getTemp() + " >> " + TempUnitConverter.convertToCelsius(data.get(i).getMain().getTemp()).intValue());
        // The preference key spelling must match the key used where the zone id is stored, or an
        // unmatched lookup result is passed to Util.getDate.
        String zoneid = PreferenceHelper.getFromUserDefaults(mContext, "timezooneid");
        if (i == 0) {
            // the first row shows the current time
            holder.tvHour.setText(Util.getDate(Calendar.getInstance().getTimeInMillis(), "hh:mm aa", zoneid));
        } else {
            // For example, a dt of 1700000000 seconds becomes 1700000000000 ms before formatting.
            holder.tvHour.setText(Util.getDate(msecond*1000, "hh:mm aa",zoneid));
        }
        // Only the first element of the weather list is used, so an entry with an empty weather
        // list throws here.
        holder.tvWeatherType.setText(Utilitses.capitalize(data.get(i).getWeather().get(0).getMain()));
        // The static unit flag is read at bind time, so a unit change shows only when the rows are
        // bound again.
        if (HomeFragment.isCtype) {
            // intValue truncates toward zero, so a converted 21.8 is shown as "21 °C" and -0.6 as
            // "0 °C".
            holder.tvWeather.setText(TempUnitConverter.convertToCelsius(data.get(i).getMain().getTemp()).intValue() + " °C");
        } else {
            holder.tvWeather.setText(TempUnitConverter.convertToFahrenheit(data.get(i).getMain().getTemp()).intValue() + " °F");
        }
        // The first weather element's icon code picks the row background, as in setWeatherBG.
        setWeatherBG(mContext, data.get(i).getWeather().get(0).getIcon(), holder.ivIcon);

        return view;
    }


    /**
     * Formats epoch seconds in GMT, takes the second space-separated token, parses the hour before
     * its colon and rebuilds it as "HH:00 AM/PM", dropping the minutes. The pattern must give at
     * least two tokens with the hour first in the second one, or the indexing or parse throws.
     * Example: pattern "dd HH:mm" at 15:30 GMT gives the token "15:30", hour 15, which becomes
     * "03:00 PM".
     */
    public static String getDate(long mSeconds, String dateFormat){
        Date date = new Date(mSeconds*1000);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String formattedDate = sdf.format(date);
        String[] timeSplit = formattedDate.split(" ")[1].split(":");
        Log.e("TAG", "getDate: " +formattedDate);
        int hourOfTheDay = Integer.parseInt(timeSplit[0]);
        String amPm = "AM";
        if(hourOfTheDay >= 12){
            hourOfTheDay = hourOfTheDay - 12;
            amPm = "PM";
        }
        if(hourOfTheDay == 0){
            hourOfTheDay = 12;
        }
        String finalTime = String.format("%02d", hourOfTheDay)+":00 "+amPm;
        System.out.println(finalTime);
        return finalTime;
    }

    /**
     * Holds a row's child views so binding a recycled row needs no search of its hierarchy.
     */
    static class ViewHolder {
        CustomTextView tvWeatherType;
        CustomTextView tvHour;
        CustomTextView tvWeather;
        TextView tvIcon;
        ImageView ivIcon;
    }

    /**
     * Groups condition ids by their hundreds digit: 501 / 100 = 5 gives the rainy string, and 801
     * / 100 = 8 gives cloudy. Only exactly 800 is split into day or night, by comparing the
     * current time in milliseconds with sunrise and sunset, so both must be in milliseconds.
     * Hundreds digits outside 2, 3, 5, 6, 7 and 8 return "".
     */
    private String getWeatherIcon(int actualId, long sunrise, long sunset) {
        int id = actualId / 100;
        String icon = "";
        if (actualId == 800) {
            long currentTime = new Date().getTime();
            if (currentTime >= sunrise && currentTime < sunset) {
                icon = mContext.getString(R.string.weather_sunny);
            } else {
                icon = mContext.getString(R.string.weather_clear_night);
            }
        } else {
            switch (id) {
                case 2:
                    icon = mContext.getString(R.string.weather_thunder);
                    break;
                case 3:
                    icon = mContext.getString(R.string.weather_drizzle);
                    break;
                case 5:
                    icon = mContext.getString(R.string.weather_rainy);
                    break;
                case 6:
                    icon = mContext.getString(R.string.weather_snowy);
                    break;
                case 7:
                    icon = mContext.getString(R.string.weather_foggy);
                    break;
                case 8:
                    icon = mContext.getString(R.string.weather_cloudy);
                    break;
            }
        }
        Log.e("TAG", "getWeatherIcon: " + icon);
        return icon;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setWeatherBG(Context mContext, String bgname, ImageView iv) {
        // For example, icon code "04d" is looked up as drawable bg_04d. getIdentifier returns 0
        // when no such drawable exists, and that case falls back to bg_01d.
        String filename ="bg_"+bgname;
        int resdID = mContext.getResources().getIdentifier(filename,"drawable", mContext.getPackageName());
        if(resdID==0){
            iv.setBackgroundResource(R.drawable.bg_01d);
        }else {
            // setBackground needs API 16, which the TargetApi annotation on this method declares.
            Drawable d = mContext.getResources().getDrawable(resdID);
            iv.setBackground(d);
        }
    }


}
