package com.evbetor.suckhoe24lib.charting.listener;

/**
 * Holds the gestures a chart reports to its OnChartGestureListener.
 */
public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP
    }
}
