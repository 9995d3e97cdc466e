package com.evbetor.suckhoe24lib.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * The data sets of one chart and their common bounds. The value text settings are kept only,
 * since the charts draw no values.
 */
public class ChartData<T extends DataSet<?>> {

    private final List<T> mDataSets;
    private float mXMin, mXMax, mYMin, mYMax;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 10f;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /**
     * Recomputes the bounds after the entries of a set changed; with no entries they are all 0.
     */
    public void notifyDataChanged() {
        mXMin = mYMin = Float.MAX_VALUE;
        mXMax = mYMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getValues().isEmpty()) continue;
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
        }
        if (mXMin > mXMax) {
            mXMin = mXMax = mYMin = mYMax = 0f;
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = sizeDp;
    }
}
