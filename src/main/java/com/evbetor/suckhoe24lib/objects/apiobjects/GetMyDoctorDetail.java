/*
 * Holds three integer ids in a mutable bean: a doctor user, a patient user and a doctor-patient
 * id. Each reads 0 until it is set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMyDoctorDetail {
    private int DoctorUserId;
    private int PatientUserId;
    /**
     * Stored apart from the two user ids, and nothing here checks that it matches them.
     */
    private int DoctorPatientId;


    public int getDoctorUserId(){
        return DoctorUserId;
    }
    public void setDoctorUserId(int doctorUserId){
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
