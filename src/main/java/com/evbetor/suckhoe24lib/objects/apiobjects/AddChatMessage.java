/*
 * Carries a chat message to add: the sending and receiving user ids, a DoctorPatientId and the
 * text. MessageContent starts empty and its setter maps null to an empty string, so
 * getMessageContent never returns null. The ids default to 0 and are not checked.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class AddChatMessage {
    private int SendUserId;
    private int ReceiveUserId;
    private int DoctorPatientId;
    private String MessageContent;

    public AddChatMessage(){
        MessageContent = "";
    }

    public void setSendUserId(int sendUserId) {
        SendUserId = sendUserId;
    }

    public void setReceiveUserId(int receiveUserId) {
        ReceiveUserId = receiveUserId;
    }

    public void setDoctorPatientId(int doctorPatientId) {
        DoctorPatientId = doctorPatientId;
    }

    public void setMessageContent(String messageContent) {
        MessageContent = messageContent == null ? "" : messageContent;
    }

    public int getSendUserId() {
        return SendUserId;
    }

    public int getReceiveUserId() {
        return ReceiveUserId;
    }

    public int getDoctorPatientId() {
        return DoctorPatientId;
    }

    public String getMessageContent() {
        return MessageContent;
    }
}
