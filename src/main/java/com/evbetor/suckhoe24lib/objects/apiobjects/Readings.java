/*
 * Holds reading totals: a total count, a successful count and a percent. The percent is stored as
 * set and never computed, so 40 successful out of 50 does not by itself give 80 here.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class Readings {
    private int TotalReadings ;
    private int Successful ;
    private float SuccessfulPercent ;

    public int getTotalReadings() {
        return TotalReadings;
    }

    public void setTotalReadings(int totalReadings) {
        TotalReadings = totalReadings;
    }

    public int getSuccessful() {
        return Successful;
    }

    public void setSuccessful(int successful) {
        Successful = successful;
    }

    public float getSuccessfulPercent() {
        return SuccessfulPercent;
    }

    public void setSuccessfulPercent(float successfulPercent) {
        SuccessfulPercent = successfulPercent;
    }
}
