// Stand-in for the chart library (com.github.mikephil.charting), written here because the library is not served.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Colour setters do nothing here, and a null list stays null instead of becoming empty as in the
 * library.
 */
public abstract class DataSet<T extends Entry> {
    private List<T> mValues;
    private final String mLabel;

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public List<T> getValues() {
        return mValues;
    }

    public void setValues(List<T> values) {
        mValues = values;
    }

    public int getEntryCount() {
        return mValues.size();
    }

    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    public String getLabel() {
        return mLabel;
    }

    public void setColor(int color) {
    }

    public void setColors(int... colors) {
    }

    public void setValueTextSize(float size) {
    }
}
