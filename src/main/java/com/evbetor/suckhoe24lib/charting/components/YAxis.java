package com.evbetor.suckhoe24lib.charting.components;

/**
 * A y axis; each line of a chart is scaled by the axis it depends on.
 */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
