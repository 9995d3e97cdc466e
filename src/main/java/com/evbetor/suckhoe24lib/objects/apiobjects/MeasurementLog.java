/*
 * Holds one log entry as a mutable bean: int ids for the log, user and measurement type, an int
 * status, and text for measurement time, description and CrDateTime. Every string starts as "" and
 * each string setter maps null to "", so the getters never return null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class MeasurementLog {

    private int MeasurementLogId;
    private int UserId;
    /**
     * Type and status are raw ints with no mapping here; each holds 0 until set.
     */
    private int MeasurementTypeId;
    private String MeasurementTime = "";
    private int MeasurementStatus;
    private String MeasurementDesc = "";
    private String CrDateTime = "";

    public int getMeasurementLogId() {
        return MeasurementLogId;
    }

    public void setMeasurementLogId(int measurementLogId) {
        this.MeasurementLogId = measurementLogId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public int getMeasurementTypeId() {
        return MeasurementTypeId;
    }

    public void setMeasurementTypeId(int measurementTypeId) {
        this.MeasurementTypeId = measurementTypeId;
    }

    public String getMeasurementTime() {
        return MeasurementTime;
    }

    /**
     * The time text is stored unparsed, so whatever format the caller passes is kept as it is.
     */
    public void setMeasurementTime(String measurementTime) {
        MeasurementTime = measurementTime == null ? "" : measurementTime;
    }

    public int getMeasurementStatus() {
        return MeasurementStatus;
    }

    public void setMeasurementStatus(int measurementStatus) {
        this.MeasurementStatus = measurementStatus;
    }

    public String getMeasurementDesc() {
        return MeasurementDesc;
    }

    public void setMeasurementDesc(String measurementDesc) {
        MeasurementDesc = measurementDesc == null ? "" : measurementDesc;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime == null ? "" : crDateTime;
    }
}
