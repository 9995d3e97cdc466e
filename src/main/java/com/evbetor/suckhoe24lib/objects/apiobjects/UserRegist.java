/*
 * Registration details: full name, mobile, sector id, and device id and model. Every string field
 * starts empty, and its setter turns null into an empty string, so the string getters never return
 * null. SectorId is a plain int that stays 0 until it is set.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class UserRegist {
    private String Fullname = "";
    private String Mobile = "";
    private int SectorId;
    private String DeviceId = "";
    private String DeviceModel = "";

    public String getFullname() {
        return Fullname;
    }

    public void setFullname(String fullname) {
        Fullname = fullname == null ? "" : fullname;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile == null ? "" : mobile;
    }

    public int getSectorId() {
        return SectorId;
    }

    public void setSectorId(int sectorId) {
        SectorId = sectorId;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId == null ? "" : deviceId;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel == null ? "" : deviceModel;
    }
}
