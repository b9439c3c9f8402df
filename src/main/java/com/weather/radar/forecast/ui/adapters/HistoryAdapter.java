/*
 * Lists saved city history entries by capitalized name, each with a delete icon. Deleting an entry
 * removes it from the adapter's list and, at the same position, from a copy read back from
 * preferences under "history_data". That copy is then saved and the list refreshed. This relies on
 * the stored list and the displayed list being in the same order.
 */
package com.weather.radar.forecast.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.extra.PreferenceHelper;
import com.weather.radar.forecast.extra.Utilitses;
import com.weather.radar.forecast.models.HistoryData;
import com.weather.radar.forecast.wegets.CustomTextView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
  ArrayList<HistoryData>  data = new ArrayList<>();

    Context mContext;
    private LayoutInflater infalter;
    Typeface weatherFont;

    public HistoryAdapter(Context mContext, ArrayList<HistoryData> mData){
        this.mContext=mContext;
        this.data=mData;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null)
        {
            convertView = infalter.inflate(R.layout.row_history_city, null);

            holder = new ViewHolder();
            holder.tvCity = (CustomTextView) convertView.findViewById(R.id.tv_city_name);
            holder.ivIcon = (ImageView)convertView.findViewById(R.id.iv_delate);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCity.setText(Utilitses.capitalize(data.get(position).cityName));

        // delete history data
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: ");
                // A fresh copy is read from preferences on every click, so the stored list and the
                // displayed list are edited as two separate lists.
                ArrayList<HistoryData> app_datas = GetHistoryData();
                Log.e("TAG", "onClick: "+app_datas.size() + " >> "+ position );
                // position is the value captured when this row was last bound; the listener is
                // replaced on every bind, so a recycled row deletes its current item.
                app_datas.remove(position);
                data.remove(position);

                // Writes the shortened stored list back, so the deletion survives after this
                // screen is gone.
                saveHistoryData(app_datas);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private void saveHistoryData(ArrayList<HistoryData> app_datas) {

        PreferenceHelper.SaveHistoryData( mContext , app_datas);
    }

    /**
     * Returns an empty list when nothing is stored under "history_data"; otherwise the stored
     * string is parsed by PreferenceHelper.GetHistoryData.
     */
    private ArrayList<HistoryData> GetHistoryData() {
        ArrayList<HistoryData> app_datas = new ArrayList<>();
        String appData = PreferenceHelper.getFromUserDefaults(mContext, "history_data");
        if (appData.equals("") || appData.isEmpty())
            return app_datas;
        else
          app_datas = PreferenceHelper.GetHistoryData(appData);

        return app_datas;
    }



    static class ViewHolder {
        CustomTextView tvCity;
        ImageView ivIcon;
    }
}
