package com.evbetor.suckhoe24lib.charting.formatter;

import com.evbetor.suckhoe24lib.charting.components.AxisBase;

import java.text.DecimalFormat;

/**
 * Writes a value as a percentage with one decimal, such as "12.5 %".
 */
public class PercentFormatter implements IAxisValueFormatter {

    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return mFormat.format(value) + " %";
    }
}
