/*
 * Stores one Remider entry as a serializable bean. It holds ids and type ids, a title and
 * description, a tick time split into minute, hour and date, begin and finish date-times, and
 * vibrate and sound status ints. It also holds device and client strings, plus lower-case fields:
 * isCheck, delete and update statuses, begin and end hours and uriNhacchuong. Every accessor reads
 * or writes a single field, and every field is an int, boolean or String, so default Java
 * serialization covers the whole object.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.io.Serializable;

public class Remider implements Serializable {
    /**
     * Six update kinds in declaration order. The class's own statusDelete and statusUpdate fields
     * are ints, and nothing in this class maps them to these constants, so any link between the
     * two is up to the caller.
     */
    public enum TypeUpdateRemider{
        STATUSDELETE,ASYNCNEW,ASYNCDELETE,ASYNCUPDATE,STATUSID,ASYNCINSERT
    }

    private int RemiderId ;
    private int RemiderTypeId ;
    private int RepeatRemiderTypeId ;
    private String RemiderTitle = "" ;
    private String RemiderDesc = "" ;
    private int UserId ;
    private int CrUserId ;
    private String CrUserName = "" ;
    /**
     * Minute and hour are plain ints with no range check, so values such as minute 75 or hour 25
     * are stored unchanged. Tick_Date is a separate string that the class never combines with
     * them.
     */
    private int Tick_Minute ;
    private int Tick_Hour ;
    private String Tick_Date = "" ;
    /**
     * Begin and finish date-times are raw strings, so a finish earlier than the begin is kept as
     * given.
     */
    private String BeginDateTime = "" ;
    private String FinishDateTime = "" ;
    private int RemiderContentTypeId ;
    private int StatusId ;
    private String CrDateTime = "" ;
    /**
     * Vibrate and sound settings are ints rather than booleans, and the class accepts any value.
     */
    private int VibrateStatus ;
    private int SoundStatus ;
    private String DeviceModel = "" ;
    private String ClientId = "" ;
    /**
     * DeviceId and uriNhacchuong have no initializer, and their setters store null as given. Their
     * getters can therefore return null, while the other strings start empty.
     */
    private String DeviceId ;
    /**
     * isCheck, statusDelete and statusUpdate start at false, 0 and 0, and each keeps its value
     * until its setter is called.
     */
    private boolean isCheck = false;
    private int statusDelete = 0;
    private int statusUpdate = 0;
    /**
     * Begin and end hours default to 0 and are not checked against each other, so an end hour
     * below the begin hour is stored unchanged.
     */
    private int beginHour;
    private int endHour;
    private String uriNhacchuong;


    public int getRemiderId() {
        return RemiderId;
    }

    public void setRemiderId(int remiderId) {
        RemiderId = remiderId;
    }

    public int getRemiderTypeId() {
        return RemiderTypeId;
    }

    public void setRemiderTypeId(int remiderTypeId) {
        RemiderTypeId = remiderTypeId;
    }

    public int getRepeatRemiderTypeId() {
        return RepeatRemiderTypeId;
    }

    public void setRepeatRemiderTypeId(int repeatRemiderTypeId) {
        RepeatRemiderTypeId = repeatRemiderTypeId;
    }

    public String getRemiderTitle() {
        return RemiderTitle;
    }

    public void setRemiderTitle(String remiderTitle) {
        RemiderTitle = (remiderTitle == null)?"":remiderTitle;
    }

    public String getRemiderDesc() {
        return RemiderDesc;
    }

    public void setRemiderDesc(String remiderDesc) {
        RemiderDesc = (remiderDesc == null)?"":remiderDesc;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getCrUserId() {
        return CrUserId;
    }

    public void setCrUserId(int crUserId) {
        CrUserId = crUserId;
    }

    public int getTick_Minute() {
        return Tick_Minute;
    }

    public void setTick_Minute(int tick_Minute) {
        Tick_Minute = tick_Minute;
    }

    public int getTick_Hour() {
        return Tick_Hour;
    }

    public void setTick_Hour(int tick_Hour) {
        Tick_Hour = tick_Hour;
    }

    public String getTick_Date() {
        return Tick_Date;
    }

    public void setTick_Date(String tick_Date) {
        Tick_Date = (tick_Date == null)?"":tick_Date;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    public void setCrDateTime(String crDateTime) {
        CrDateTime = (crDateTime == null)?"":crDateTime;
    }

    public String getBeginDateTime() {
        return BeginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        BeginDateTime = (beginDateTime==null)?"":beginDateTime;
    }

    public String getFinishDateTime() {
        return FinishDateTime;
    }

    public void setFinishDateTime(String finishDateTime) {
        FinishDateTime = (finishDateTime==null)?"":finishDateTime;
    }

    public int getRemiderContentTypeId() {
        return RemiderContentTypeId;
    }

    public void setRemiderContentTypeId(int remiderContentTypeId) {
        RemiderContentTypeId = remiderContentTypeId;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public int getVibrateStatus() {
        return VibrateStatus;
    }

    public void setVibrateStatus(int vibrateStatus) {
        VibrateStatus = vibrateStatus;
    }

    public int getSoundStatus() {
        return SoundStatus;
    }

    public void setSoundStatus(int soundStatus) {
        SoundStatus = soundStatus;
    }

    public String getClientId() {
        return ClientId;
    }

    public void setClientId(String clientId) {
        ClientId = (clientId==null)?"":clientId;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = (deviceModel == null)?"":deviceModel;
    }

    public String getCrUserName() {
        return CrUserName;
    }

    public void setCrUserName(String crUserName) {
        CrUserName = (crUserName == null)?"":crUserName;
    }

    public void setCheck(boolean check){
        this.isCheck = check;
    }
    public boolean getCheck(){
        return this.isCheck;
    }

    public void setStatusDelete(int check){
        this.statusDelete = check;
    }
    public int getStatusDelete(){
        return this.statusDelete;
    }

    public void setStatusUpdate(int check){
        this.statusUpdate = check;
    }
    public int getStatusUpdate(){
        return this.statusUpdate;
    }

    public int getBeginHour() {
        return beginHour;
    }

    public void setBeginHour(int beginHour) {
        this.beginHour = beginHour;
    }

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public String getUriNhacchuong() {
        return uriNhacchuong;
    }

    public void setUriNhacchuong(String uriNhacchuong) {
        this.uriNhacchuong = uriNhacchuong;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }
}
