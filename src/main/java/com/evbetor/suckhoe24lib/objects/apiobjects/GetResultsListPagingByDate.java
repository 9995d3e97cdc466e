/*
 * Holds a patient user id, a measure time kept as text and an integer position in a mutable bean.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetResultsListPagingByDate {
    private int UserPatientId;
    private String MeasureTime = "";
    private int Position;

    public int getUserPatientId() {
        return UserPatientId;
    }

    public void setUserPatientId(int userPatientId) {
        this.UserPatientId = userPatientId;
    }

    public String getMeasureTime() {
        return MeasureTime;
    }

    public void setMeasureTime(String measureTime) {
        // Null is stored as "", so together with the initializer getMeasureTime never returns
        // null. The text itself is not parsed or checked.
        this.MeasureTime = measureTime == null ? "" : measureTime;
    }

    public int getPosition() {
        return Position;
    }

    public void setPosition(int position) {
        this.Position = position;
    }
}
