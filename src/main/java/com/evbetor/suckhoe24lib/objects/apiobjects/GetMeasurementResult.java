/*
 * Carries one measurement result ID for a lookup request through one getter and setter; it reads
 * as 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMeasurementResult {

    private int MeasurementResultId;

    public int getMeasurementResultId() {
        return this.MeasurementResultId;
    }

    public void setMeasurementResultId(int measurementResultId) {
        this.MeasurementResultId = measurementResultId;
    }
}
