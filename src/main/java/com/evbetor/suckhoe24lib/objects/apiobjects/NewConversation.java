/*
 * Pairs a doctor-patient id with a new-message count; both are plain ints that default to 0 and
 * are stored without checks.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class NewConversation {
    private int DoctorPatientId ;
    private int NewMessages ;

    public int getDoctorPatientId() {
        return DoctorPatientId;
    }

    public void setDoctorPatientId(int doctorPatientId) {
        DoctorPatientId = doctorPatientId;
    }

    public int getNewMessages() {
        return NewMessages;
    }

    public void setNewMessages(int newMessages) {
        NewMessages = newMessages;
    }
}
