/*
 * Carries two int IDs, one for a measurement result and one for the acting user, through plain
 * accessors; both read as 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class DeleteMeasurementResult {

    private int ActUserId;
    private int MeasurementResultId;

    public void setMeasurementResultId(int measurementResultId) {
        this.MeasurementResultId = measurementResultId;
    }

    public void setActUserId(int actUserId) {
        this.ActUserId = actUserId;
    }

    public int getMeasurementResultId () {
        return this.MeasurementResultId;
    }

    public int getActUserId() {
        return  this.ActUserId;
    }
}
