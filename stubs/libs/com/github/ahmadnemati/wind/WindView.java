// Stand-in for the wind view library (com.github.ahmadnemati.wind), written here because the library is not served.
package com.github.ahmadnemati.wind;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.ahmadnemati.wind.enums.TrendType;

public class WindView extends View {
    public WindView(Context context) {
        super(context);
    }

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPressure(float pressure) {
    }

    public void setPressureUnit(String unit) {
    }

    public void setWindSpeed(float windSpeed) {
    }

    public void setWindSpeedUnit(String unit) {
    }

    public void setTrendType(TrendType trendType) {
    }

    public void start() {
    }
}
