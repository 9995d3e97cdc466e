package com.evbetor.suckhoe24lib.charting.components;

/**
 * The legend: one entry per data set, a short line in the set's colour and its label. The line
 * chart draws the one layout these settings name, a horizontal row at the bottom left outside
 * the plot, so the layout settings are ignored.
 */
public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setForm(LegendForm form) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean enabled) {
    }
}
