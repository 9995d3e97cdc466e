package com.evbetor.suckhoe24lib.charting.data;

/**
 * One slice of a pie. Its value is the entry's y; its label would be for a legend or entry
 * labels, which the pie does not draw, so it is not kept.
 */
public class PieEntry extends Entry {

    public PieEntry(float value, String label) {
        super(0f, value);
    }
}
