package com.evbetor.suckhoe24lib.charting.data;

/**
 * One point of a chart: x is its place on the x axis, y its value.
 */
public class Entry {

    private final float mX;
    private final float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
