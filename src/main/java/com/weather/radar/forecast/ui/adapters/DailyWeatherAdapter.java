/*
 * Binds daily forecast entries to list rows showing the weekday and date, the main weather type,
 * the max/min temperature and a weather icon glyph. The list passed to the constructor becomes the
 * backing data directly. The icon font is loaded once and applied to each row's icon view when the
 * row is first inflated. Rows are recycled through ViewHolder tags.
 */
package com.weather.radar.forecast.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.Utils.TempUnitConverter;
import com.weather.radar.forecast.Utils.Util;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.models.DailyWeatherModels;
import com.weather.radar.forecast.ui.fragments.HomeFragment;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.ArrayList;

public class DailyWeatherAdapter extends BaseAdapter{
    ArrayList<DailyWeatherModels.List> data= new ArrayList<>();
    Context mContext;
    private LayoutInflater infalter;
    Typeface weatherFont;
    public DailyWeatherAdapter(Context mContext,ArrayList<DailyWeatherModels.List> mData){
        this.mContext=mContext;
        this.data=mData;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The font is loaded once here instead of per row, and every newly inflated row's icon
        // view receives it.
        weatherFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/weathericonsfont.ttf");
    }



    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = infalter.inflate(R.layout.row_daily_weather_list, null);

            holder = new ViewHolder();
            holder.tvDay = (CustomTextView) convertView.findViewById(R.id.tv_day);
            holder.tvWeatherType = (CustomTextView)convertView.findViewById(R.id.tv_weather_type);
            holder.tvWeatherMax = (CustomTextView)convertView.findViewById(R.id.tv_weather_max);
            holder.tvIcon=(TextView)convertView.findViewById(R.id.my_weather_icon);
            holder.tvIcon.setTypeface(weatherFont);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // dt is parsed as seconds and multiplied by 1000 to get milliseconds, then formatted as
        // the weekday name followed by month/day in parentheses, in the zone id saved under
        // "timezooneid".
        long msecond=Long.parseLong(data.get(position).getDt());
        String zoneid=PreferenceHelper.getFromUserDefaults(mContext,"timezooneid");
        holder.tvDay.setText(""+Util.getDateNew(msecond*1000, "EEEE (MM/dd)",zoneid));


        // Only the first weather entry of each day supplies both the type text and the icon.
        holder.tvWeatherType.setText(Utilitses.capitalize(data.get(position).getWeather().get(0).getMain()));

        // The static HomeFragment.isCtype flag picks Celsius or Fahrenheit; intValue truncates, so
        // for example a converted 21.8 max and 12.3 min show as "21°/12°".
        if(HomeFragment.isCtype){
            holder.tvWeatherMax.setText(""+TempUnitConverter.convertToCelsius(data.get(position).getTemp().getMax()).intValue() +"°/"+TempUnitConverter.convertToCelsius(data.get(position).getTemp().getMin()).intValue()+"°");
        }
        else {
            holder.tvWeatherMax.setText(""+TempUnitConverter.convertToFahrenheit(data.get(position).getTemp().getMax()).intValue() +"°/"+TempUnitConverter.convertToFahrenheit(data.get(position).getTemp().getMin()).intValue()+"°");
        }

        Utilitses.setWeatherTypeFace(holder.tvIcon,data.get(position).getWeather().get(0).getIcon());



        return convertView;
    }

    /**
     * Caches a row's views in its tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        CustomTextView tvDay, tvWeatherType,tvWeatherMax;
        TextView tvIcon;
    }

}
