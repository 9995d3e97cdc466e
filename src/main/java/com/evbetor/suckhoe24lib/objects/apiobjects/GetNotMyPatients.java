/*
 * Bundles a doctor user id, a sector id, a keyword, and a page index and size into a mutable bean.
 * The integers default to 0. The keyword starts as "" and its setter maps null to "", so it is
 * never null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetNotMyPatients {

    private int DoctorUserId;
    private int SectorId;
    private String Keyword="";
    private int PageIndex;
    private int PageSize;

    public int getDoctorUserId() {
        return DoctorUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        this.DoctorUserId = doctorUserId;
    }

    public String getKeyword() {
        return Keyword;
    }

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

    /**
     * Any int is accepted, including 0 or negative values; nothing here limits the page size.
     */
    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public int getSectorId() {
        return SectorId;
    }

    public void setSectorId(int sectorId) {
        this.SectorId = sectorId;
    }
}
