package com.evbetor.suckhoe24lib.charting.listener;

import android.view.MotionEvent;

/**
 * Listener for callbacks when doing gestures on the chart.
 * 对图表做手势的回调
 * 
 */
public interface OnChartGestureListener {

	//高级手势
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    //手势停止
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    //长按
    void onChartLongPressed(MotionEvent me);

    //双击
    void onChartDoubleTapped(MotionEvent me);

    //单击
    void onChartSingleTapped(MotionEvent me);

    //甩
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    //缩放
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    //翻译(调换)  ，手势拖拽时被调用。
    void onChartTranslate(MotionEvent me, float dX, float dY);
}
