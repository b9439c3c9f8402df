/*
 * Callback receiving the clicked view and its list position.
 */
package com.weather.radar.forecast.ui.adapters;

import android.view.View;

public interface ItemClickListener {
    public void onClick(View view, final int position);
}
