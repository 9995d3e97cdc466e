/*
 * Wraps a single patient user id in a mutable bean with a getter and a setter; the id reads 0
 * until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetMyDoctors {
    private int PatientUserId;


    public int getPatientUserId() {
        return PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }
}
