/*
 * A chart marker that shows the value of the selected entry. The text view is found once in the
 * constructor, and the chart calls refreshContent for each highlight; the value is rounded to a
 * whole number, so 21.6 shows as "22".
 */
package com.weather.radar.forecast.ui.chats;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.weather.radar.forecast.R;

/**
 * Chart marker showing the value of the selected entry.
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(String.valueOf(Math.round(e.getY())));
        // The text is set before super.refreshContent, which measures and lays out the marker, so
        // the size fits the new text.
        super.refreshContent(e, highlight);
    }
}
