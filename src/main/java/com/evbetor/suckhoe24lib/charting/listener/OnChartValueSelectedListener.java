package com.evbetor.suckhoe24lib.charting.listener;

import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;

/**
 * Listener for callbacks when selecting values inside the chart by touch gesture.
 * 点击Chart内值的回调
 * 
 */
public interface OnChartValueSelectedListener {

    /**
     * Callbackmethod that is called when a value of the chart is selected by
     * touch gesture.
     * 
     * 回调方法被调用，当Chart值被点击
     *
     * @param e
     * @param h
     */
    void onValueSelected(Entry e, Highlight h);

    /**
     * 什么都不选
     */
    void onNothingSelected();
}
