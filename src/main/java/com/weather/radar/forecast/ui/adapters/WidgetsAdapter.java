/*
 * Grid cells of widget images for WidgetsActivity. addAll replaces the items, so grid positions
 * match the activity's list.
 */
package com.weather.radar.forecast.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.weather.radar.forecast.R;
import com.weather.radar.forecast.models.WidgetModel;

import java.util.ArrayList;

/**
 * Adapter for a grid of widget images loaded by Picasso, one cell per widget entry.
 */
public class WidgetsAdapter extends BaseAdapter {
    /**
     * Backing list owned by the adapter; addAll copies entries into it rather than keeping the
     * caller's list.
     */
    ArrayList<WidgetModel.Widget_list> data = new ArrayList<>();
    Context mContext;
    private LayoutInflater infalter;

    public WidgetsAdapter(Context mContext) {
        this.mContext = mContext;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Ids are just positions, so they change whenever addAll replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled cell reuses its ViewHolder, avoiding another inflate and findViewById.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.row_widgets, null);
            holder = new ViewHolder();
            holder.ivWidget = (ImageView) convertView.findViewById(R.id.iv_widget);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picasso loads the image off the main thread and shows the launcher icon if that fails;
        // each call starts a new request for the cell's ImageView.
        Picasso.with(mContext).load(data.get(position).getWidget_image()).error(R.mipmap.ic_launcher).into(holder.ivWidget);
        return convertView;
    }

    public void addAll(ArrayList<WidgetModel.Widget_list> list) {
        data.clear();
        data.addAll(list);
        // Makes the grid ask again for getCount and getView, so the new items are shown.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView ivWidget;
    }
}
