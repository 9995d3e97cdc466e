package com.evbetor.suckhoe24lib.charting.formatter;

import com.evbetor.suckhoe24lib.charting.components.AxisBase;

/**
 * Turns a value on an axis into its label.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
