/*
 * Carries the parameters for a paged holter list request: a patient user ID, a starting date-time
 * string, a direction flag and a page index.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetHoltersList {

    private int PatientUserId;
    private String FromDateTime = "";
    private int IsNewer; //Lấy dữ liệu mới hơn là 1, hoặc trước hơn là 0
    private int PageIndex;


    public int getPatientUserId() {
        return this.PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }

    public String getFromDateTime() {
        return this.FromDateTime;
    }

    /**
     * The field starts as an empty string, but a null passed here is stored as null.
     */
    public void setFromDateTime(String fromDateTime) {
        this.FromDateTime = fromDateTime;
    }

    public int getIsNewer() {
        return this.IsNewer;
    }

    /**
     * Any int is accepted here; nothing limits the value to 0 or 1.
     */
    public void  setIsNewer(int isNewer) {
        this.IsNewer = isNewer;
    }

    public int getPageIndex() {
        return this.PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

}
