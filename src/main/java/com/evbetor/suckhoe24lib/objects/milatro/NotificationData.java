/*
 * Mutable holder for one call notification: a call id, a serial number, a call status string, the
 * Caller it came from and a project id. No field has an initializer, so callId, callStatus and
 * from stay null and the numbers 0 until set; setters store values unchanged.
 */
package com.evbetor.suckhoe24lib.objects.milatro;

public class NotificationData {
    private String callId;
    private int serial;
    private String callStatus;
    private Caller from;
    private long projectId;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public Caller getFrom() {
        return from;
    }

    public void setFrom(Caller from) {
        this.from = from;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }
}
