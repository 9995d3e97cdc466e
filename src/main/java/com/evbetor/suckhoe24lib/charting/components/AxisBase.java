package com.evbetor.suckhoe24lib.charting.components;

import com.evbetor.suckhoe24lib.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * An axis: its range (fixed where set, else the data's), its labels and limit lines. Grid lines
 * are never drawn, so that setting is kept only.
 */
public abstract class AxisBase extends ComponentBase {

    private static final int LABEL_COUNT = 6;

    private IAxisValueFormatter mValueFormatter;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private float mAxisMinimum = Float.NaN;
    private float mAxisMaximum = Float.NaN;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mDrawLabels = true;
    private boolean mDrawGridLines = true;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value, this)
                : new DecimalFormat("0.##").format(value);
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    /**
     * The fixed minimum, or the data's when none is set.
     */
    public float getAxisMinimum(float dataMin) {
        return Float.isNaN(mAxisMinimum) ? dataMin : mAxisMinimum;
    }

    public float getAxisMaximum(float dataMax) {
        return Float.isNaN(mAxisMaximum) ? dataMax : mAxisMaximum;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /**
     * The distance between two labels on a span: a round number (1, 2 or 5 times a power of ten)
     * that gives about six labels, and never less than the granularity where that is enabled.
     */
    public float getLabelStep(float span) {
        float least = mGranularityEnabled ? mGranularity : 0f;
        if (!(span > 0)) return least > 0 ? least : 1f;
        double raw = span / LABEL_COUNT;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double step = (normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1) * magnitude;
        return (float) Math.max(step, least);
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
