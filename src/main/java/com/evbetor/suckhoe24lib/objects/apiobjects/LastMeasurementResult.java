/*
 * Pairs a user id and two counters with one MeasurementResultStore in a mutable bean. The
 * constructor creates an empty store, so getMeasurementResult returns an object from the start.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class LastMeasurementResult {
    private int UserId;
    private MeasurementResultStore MeasurementResult;
    private int TotalCounter;
    private int NormalCounter;

    public LastMeasurementResult() {
        MeasurementResult = new MeasurementResultStore();
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public MeasurementResultStore getMeasurementResult() {
        return MeasurementResult;
    }

    /**
     * Replaces the store with the argument as given. Passing null makes getMeasurementResult
     * return null, and the store object is shared with the caller rather than copied.
     */
    public void setMeasurementResult(MeasurementResultStore measurementResult) {
        this.MeasurementResult = measurementResult;
    }

    public int getTotalCounter() {
        return TotalCounter;
    }

    public void setTotalCounter(int totalCounter) {
        this.TotalCounter = totalCounter;
    }

    public int getNormalCounter() {
        return NormalCounter;
    }

    public void setNormalCounter(int normalCounter) {
        this.NormalCounter = normalCounter;
    }
}
