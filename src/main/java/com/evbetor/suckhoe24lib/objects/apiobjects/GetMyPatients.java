/*
 * Collects the filter and paging values for a doctor's patient list in one mutable bean: a doctor
 * user id, five integer status filters, a keyword, and a page index and size. The integers start
 * at 0 and the keyword starts as an empty string, and the keyword setter keeps it non-null. No
 * value is validated or range-checked here, so callers must supply sensible paging numbers.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMyPatients {
    private int DoctorUserId;
    private int OnlineStatus;
    private int AutoMeasureStatus;
    private int LastPressureStatus;
    private int LastChatMessageStatusId;
    private int AutoMeasurementError;
    /**
     * Initialized to an empty string, so getKeyword returns "" even if setKeyword is never called.
     */
    private String Keyword = "";
    private int PageIndex;
    private int PageSize;

    public int getDoctorUserId() {
        return DoctorUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        this.DoctorUserId = doctorUserId;
    }

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    public int getAutoMeasureStatus() {
        return AutoMeasureStatus;
    }

    public void setAutoMeasureStatus(int autoMeasureStatus) {
        AutoMeasureStatus = autoMeasureStatus;
    }

    public int getLastPressureStatus() {
        return LastPressureStatus;
    }

    public void setLastPressureStatus(int lastPressureStatus) {
        LastPressureStatus = lastPressureStatus;
    }

    public int getLastChatMessageStatusId() {
        return LastChatMessageStatusId;
    }

    public void setLastChatMessageStatusId(int lastChatMessageStatusId) {
        LastChatMessageStatusId = lastChatMessageStatusId;
    }

    public int getAutoMeasurementError() {
        return AutoMeasurementError;
    }

    public void setAutoMeasurementError(int autoMeasurementError) {
        AutoMeasurementError = autoMeasurementError;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String keyword) {
        // A null argument is stored as "", so together with the initializer getKeyword never
        // returns null.
        this.Keyword = keyword == null ? "" : keyword;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }
}
