/*
 * Adds per-line styling to DataSet's entries, colours and bounds. The constructor hands the
 * entries and label to DataSet, which computes the bounds straight away. Each setting then lives
 * in its own field with a setter, and every field except the fill pair also has a getter.
 */
package com.evbetor.suckhoe24lib.charting.data;

import android.graphics.Color;

import com.evbetor.suckhoe24lib.charting.utils.ColorTemplate;

import java.util.List;

/**
 * A line of a line chart: width and dots in dp. The fill settings are kept only, since the line is
 * never filled.
 */
public class LineDataSet extends DataSet<Entry> {

    /**
     * Starts at the same holo blue as DataSet's default colour, so the dots match an uncoloured
     * line until either one is changed.
     */
    private int mCircleColor = ColorTemplate.getHoloBlue();
    private float mLineWidth = 1f;
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private int mHighLightColor = Color.GRAY;
    private int mFillAlpha;
    private int mFillColor;

    /**
     * The list is kept as given, not copied, and its bounds are computed only here. A later change
     * to the list needs setValues or calcMinMax.
     */
    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }
}
