/*
 * Returns the holo blue that DataSet and LineDataSet use as their default colour.
 */
package com.evbetor.suckhoe24lib.charting.utils;

import android.graphics.Color;

/**
 * Colours the charts share.
 */
public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
