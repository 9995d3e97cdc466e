/*
 * Combines the gesture-detector callback base with a view touch listener; its onTouch returns
 * false, so every touch event is left unconsumed.
 */
package com.evbetor.suckhoe24lib.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDrawLineChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


}
