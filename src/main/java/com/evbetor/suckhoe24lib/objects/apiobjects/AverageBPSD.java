/*
 * Holds an average and an SD as ints, so fractions cannot be stored; both read 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class AverageBPSD {
    private int Average;
    private int SD;

    public int getAverage() {
        return Average;
    }

    public void setAverage(int average) {
        Average = average;
    }

    public int getSD() {
        return SD;
    }

    public void setSD(int SD) {
        this.SD = SD;
    }
}
