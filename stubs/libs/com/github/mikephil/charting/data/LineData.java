// Stand-in for the chart library (com.github.mikephil.charting), written here because the library is not served.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) {
        super(dataSets);
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (int i = 0; i < getDataSetCount(); i++) {
            for (int j = 0; j < getDataSetByIndex(i).getEntryCount(); j++) {
                min = Math.min(min, getDataSetByIndex(i).getEntryForIndex(j).getY());
            }
        }
        return min;
    }
}
