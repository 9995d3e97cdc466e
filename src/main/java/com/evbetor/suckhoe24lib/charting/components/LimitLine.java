package com.evbetor.suckhoe24lib.charting.components;

import android.graphics.Color;

/**
 * A horizontal line across the plot at a fixed value of its axis.
 */
public class LimitLine {

    private final float mLimit;
    private int mLineColor = Color.RED;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public int getLineColor() {
        return mLineColor;
    }
}
