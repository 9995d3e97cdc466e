/*
 * Carries the parameters for a paged measurement results request: a patient user ID, a time range
 * type ID, from and to time strings, a holter ID and a page index.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMeasurementResultsList {

    private int UserPatientId;
    /**
     * The time range type ID is passed through unchanged; this class gives no meaning to its
     * values.
     */
    private int TimeRangTypeId;
    /**
     * Both time strings start as null, yet their setters turn null into an empty string, so a
     * getter returns null only if its setter was never called.
     */
    private String MeasureTimeFrom;
    private String MeasureTimeTo;
    private int HolterId; //Holter đo
    private int PageIndex;

    public int getUserPatientId() {
        return UserPatientId;
    }

    public void setUserPatientId(int userPatientId) {
        this.UserPatientId = userPatientId;
    }

    public int getTimeRangTypeId() {
        return TimeRangTypeId;
    }

    public void setTimeRangTypeId(int timeRangTypeId) {
        this.TimeRangTypeId = timeRangTypeId;
    }

    public String getMeasureTimeFrom() {
        return MeasureTimeFrom;
    }

    public void  setMeasureTimeFrom(String measureTimeFrom) {
        this.MeasureTimeFrom = measureTimeFrom == null ? "" : measureTimeFrom;
    }

    public String getMeasureTimeTo() {
        return this.MeasureTimeTo;
    }

    public void setMeasureTimeTo(String measureTimeTo) {
        this.MeasureTimeTo = measureTimeTo == null ? "" : measureTimeTo;
    }

    public int getHolterId() {
        return this.HolterId;
    }

    public void setHolterId(int holterId) {
        this.HolterId = holterId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

}
