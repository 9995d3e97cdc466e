/*
 * Carries the parameters for fetching chat messages: a doctor-patient ID, doctor and patient user
 * IDs, a separate user ID and a page index.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetChatMessageByDoctorPatient {

    /**
     * All five fields are ints with no checks; any left unset reads as 0.
     */
    private int DoctorPatientId;
    private int DoctorUserId;
    private int PatientUserId;
    private int UserId;
    private int PageIndex;

    public int getDoctorPatientId() {
        return this.DoctorPatientId;
    }

    public void setDoctorPatientId(int doctorPatientId) {
        this.DoctorPatientId = doctorPatientId;
    }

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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    /**
     * There is no page size field here, only the page index.
     */
    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }


}
