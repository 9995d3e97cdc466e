/*
 * Holds BP load figures for day and for night, each as an int count and a float percent. The class
 * stores the four values as given and derives nothing. The count and the percent for a period
 * therefore agree only if the caller sets both consistently. ABPMReportResponse creates one of
 * these in its constructor.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class BPLoad {
    private int DayLargerThreshold;
    private float DayLargerThresholdPercent;
    private int NightLargerThreshold;
    private float NightLargerThresholdPercent;

    public int getDayLargerThreshold() {
        return DayLargerThreshold;
    }

    public void setDayLargerThreshold(int dayLargerThreshold) {
        DayLargerThreshold = dayLargerThreshold;
    }

    public float getDayLargerThresholdPercent() {
        return DayLargerThresholdPercent;
    }

    public void setDayLargerThresholdPercent(float dayLargerThresholdPercent) {
        DayLargerThresholdPercent = dayLargerThresholdPercent;
    }

    public int getNightLargerThreshold() {
        return NightLargerThreshold;
    }

    public void setNightLargerThreshold(int nightLargerThreshold) {
        NightLargerThreshold = nightLargerThreshold;
    }

    public float getNightLargerThresholdPercent() {
        return NightLargerThresholdPercent;
    }

    public void setNightLargerThresholdPercent(float nightLargerThresholdPercent) {
        NightLargerThresholdPercent = nightLargerThresholdPercent;
    }
}
