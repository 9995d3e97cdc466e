package com.evbetor.suckhoe24lib.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evbetor.suckhoe24lib.charting.components.Description;
import com.evbetor.suckhoe24lib.charting.components.Legend;
import com.evbetor.suckhoe24lib.charting.data.ChartData;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;
import com.evbetor.suckhoe24lib.charting.listener.OnChartValueSelectedListener;

/**
 * What the line and the pie chart share: the data, the selected value and its listener, the
 * legend and description, and telling a tap from a drag. The drag friction is kept only, since
 * the charts do not fling.
 */
public abstract class Chart<D extends ChartData<?>> extends View {

    protected D mData;
    protected Highlight mHighlight;
    protected float mDownX, mDownY;
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightPerTapEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final float mTapSlop;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows new data with nothing selected.
     */
    public void setData(D data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    /**
     * The data shown, or null before the first setData and after clear.
     */
    public D getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    /**
     * Takes in changed entries: the data's bounds are recomputed and the chart redrawn.
     */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    /**
     * Whether the finger came up about where it went down.
     */
    protected boolean isTap(MotionEvent up) {
        return Math.hypot(up.getX() - mDownX, up.getY() - mDownY) <= mTapSlop;
    }

    /**
     * Selects what a tap hit and tells the listener. A tap on nothing, or on the value already
     * selected, clears the selection.
     */
    protected void selectOnTap(Entry entry, Highlight highlight) {
        if (!mHighlightPerTapEnabled) return;
        if (highlight == null || highlight.equalTo(mHighlight)) {
            mHighlight = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlight = highlight;
            if (mSelectionListener != null) mSelectionListener.onValueSelected(entry, highlight);
        }
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
