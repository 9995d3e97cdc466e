/*
 * Carries five ids: DoctorPatientId, UserId, PatientUserId, DoctorUserId and DoctorPatientRoleId.
 * Each is a plain int that reads 0 until its setter runs. No setter rejects a negative or
 * mismatched value, so for example a patient id equal to the doctor id is stored as given.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class AssignPatientForDoctor {
    private int DoctorPatientId;
    private int UserId;
    private int PatientUserId;
    private int DoctorUserId;
    private int DoctorPatientRoleId;

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setPatientUserId(int patientUserId) {
        PatientUserId = patientUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        DoctorUserId = doctorUserId;
    }

    public void setDoctorPatientRoleId(int doctorPatientRoleId) {
        DoctorPatientRoleId = doctorPatientRoleId;
    }

    public void setDoctorPatientId(int doctorPatientId) {
        DoctorPatientId = doctorPatientId;
    }

    public int getUserId() {
        return UserId;
    }

    public int getPatientUserId() {
        return PatientUserId;
    }

    public int getDoctorUserId() {
        return DoctorUserId;
    }

    public int getDoctorPatientRoleId() {
        return DoctorPatientRoleId;
    }

    public int getDoctorPatientId() {
        return DoctorPatientId;
    }
}
