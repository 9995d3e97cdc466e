/*
 * Wraps one patient user id in a mutable bean; the value is 0 until setPatientUserId is called.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetPatientHomeData {
    private int PatientUserId;

    public int getPatientUserId() {
        return PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }
}
