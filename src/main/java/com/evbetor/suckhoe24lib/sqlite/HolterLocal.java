/*
 * Plain data holder for one row of the local Holter table, filled column by column by
 * HolterSql.getListLocalFromSqlite. HolterData carries the Gson JSON of a whole Holter as written
 * by HolterSql.insert, and StatusSync holds one of the HolterSql StatusSync_ values. That reader
 * sets every field except CrDateTime, which therefore stays 0 on loaded objects. The two String
 * fields start as empty strings rather than null.
 */
package com.evbetor.suckhoe24lib.sqlite;

public class HolterLocal {
    private int HolterId;
    private String HolterData = "";
    private int HolterStatusId;
    private String ClientId = "";
    private long CrDateTime;
    private int StatusSync;
    private int PatientUserId;



//region Getters and Setters

    public int getHolterId() {
        return HolterId;
    }

    public void setHolterId(int holterId) {
        HolterId = holterId;
    }


    public String getHolterData() {
        return HolterData;
    }

    public void setHolterData(String holterData) {
        HolterData = holterData;
    }

    public int getHolterStatusId() {
        return HolterStatusId;
    }

    public void setHolterStatusId(int holterStatusId) {
        HolterStatusId = holterStatusId;
    }


    public int getStatusSync() {
        return StatusSync;
    }

    public void setStatusSync(int statusSync) {
        StatusSync = statusSync;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = clientId;
    }

    public long getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(long crDateTime) {
        CrDateTime = crDateTime;
    }

    public int getPatientUserId() {
        return PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        PatientUserId = patientUserId;
    }


    public HolterLocal() {
    }
//endregion
}
