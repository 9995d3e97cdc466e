package com.evbetor.suckhoe24lib.charting.data;

/**
 * One slice of a pie. Its value is the entry's y; the label is kept for a legend or entry labels,
 * which the pie does not draw.
 */
public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }
}
