/*
 * Carries a doctor user id, a patient user id and a doctor-patient id as a mutable bean. It has
 * the same three fields as GetMyDoctorDetail, but no shared type links the two classes.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMyPatientDetail {

    private int DoctorUserId;
    private int PatientUserId;
    /**
     * Each setter stores its value as given with no check, and an id that is never set stays 0.
     */
    private int DoctorPatientId;


    public int getDoctorUserId() {
        return DoctorUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        this.DoctorUserId = doctorUserId;
    }

    public int getPatientUserId() {
        return PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }

    public int getDoctorPatientId() {
        return DoctorPatientId;
    }

    public void setDoctorPatientId(int doctorPatientId) {
        this.DoctorPatientId = doctorPatientId;
    }

}
