/*
 * Carries the parameters for a paged chat history request: a doctor user ID, a patient user ID, a
 * keyword, and a page index and page size.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetChatHistory {

    private int DoctorUserId;
    private int PatientUserId;
    private String Keyword = "";
    /**
     * PageIndex and PageSize read as 0 until set, and their setters do not check the range.
     */
    private int PageIndex;
    private int PageSize;

    public int getDoctorUserId() {
        return this.DoctorUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        this.DoctorUserId = doctorUserId;
    }

    public int getPatientUserId() {
        return this.PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }

    public String getKeyword() {
        return this.Keyword;
    }

    /**
     * A null keyword becomes an empty string, so getKeyword never returns null.
     */
    public void setKeyword(String keyword) {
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
