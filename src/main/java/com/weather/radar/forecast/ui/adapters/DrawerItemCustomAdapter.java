/*
 * Feeds the navigation drawer menu, where each DataModel supplies a row's name and icon resource.
 * The adapter starts empty. AddMydata replaces its contents and refreshes the list, and returndata
 * exposes the same list object the adapter reads from.
 */
package com.weather.radar.forecast.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weather.radar.forecast.R;
import com.weather.radar.forecast.models.DataModel;

import java.util.ArrayList;

public class DrawerItemCustomAdapter extends BaseAdapter {

    LayoutInflater inflater;
    ArrayList<DataModel> data = new ArrayList<>();
    int item_id=0;
    Context ctx;

    public DrawerItemCustomAdapter(Context c){
        inflater=(LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx=c;

    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public DataModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder Holder;
        if (convertView == null)
        {
            Holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_menu, null);

            Holder.tvMenuName = (TextView) convertView.findViewById(R.id.tvMenuName);
            Holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);
            convertView.setTag(Holder);
        }
        else
        {
            Holder = (ViewHolder) convertView.getTag();
        }
        Holder.tvMenuName.setText(data.get(position).name);
        Holder.imgicon.setImageResource(data.get(position).icon);


        return convertView;
    }

    class ViewHolder {
        TextView tvMenuName;
        ImageView imgicon;
    }

    /**
     * Returns the adapter's own list, so any changes made through it appear only after
     * notifyDataSetChanged.
     */
    public ArrayList<DataModel> returndata() {
        return data;
    }

    public void AddMydata(ArrayList<DataModel> files) {
        try {
            // The contents are replaced rather than appended; if addAll throws, the exception is
            // swallowed, the list stays cleared and the refresh still runs.
            data.clear();
            data.addAll(files);
        } catch (Exception ex) {
        }
        notifyDataSetChanged();
    }
}
