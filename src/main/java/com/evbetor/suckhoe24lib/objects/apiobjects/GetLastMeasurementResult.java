/*
 * Carries one patient user ID for a last measurement result request; it reads as 0 until set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class GetLastMeasurementResult {

    private int UserPatientId;

    public int getUserPatientId() {
        return UserPatientId;
    }

    public void setUserPatientId(int userPatientId) {
        this.UserPatientId = userPatientId;
    }

}
