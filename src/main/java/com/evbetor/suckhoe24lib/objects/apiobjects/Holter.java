/*
 * Stores one holter entry as a mutable bean: ids for the holter, patient, doctor and CrUserId, two
 * interval ints, day and night threshold ranges, a status int, device and client strings, result
 * text, and time values for get-up, day, night, asleep and awake periods. All times are kept as
 * unparsed strings. Day, night, asleep and awake each have both int Start/Finish fields and string
 * StartTime/FinishTime fields, and nothing here keeps the two forms in step. Every String field
 * starts as "", but only some setters turn null into "".
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class Holter {
    private int HolterId;
    private int PatientUserId;
    /**
     * Stored as given with no unit or range enforced, and independent of NightHolterInterval
     * below.
     */
    private int HolterInterval;
    /**
     * Date-times are plain text; nothing here parses them or checks that StartDateTime comes
     * before FinishDateTime.
     */
    private String StartDateTime = "";
    private String FinishDateTime = "";

    private String HolterDesc = "";

    /**
     * Both threshold pairs are stored as given. The setters never compare From with To, so any
     * ordering between them is left to callers.
     */
    private int DayThresholdFrom;
    private int DayThresholdTo;
    private int NightThresholdFrom;
    private int NightThresholdTo;

    private int CrUserId;
    private String CrDateTime = "";

    private String DoctorComment = "";

    private int DoctorUserId;

    /**
     * These two strings and DoctorComment are independent fields. Setting a result does not update
     * UpdateResultDateTime, so callers must set both when they change together.
     */
    private String UpdateResultDateTime = "";
    private String HolterResult = "";

    /**
     * An int status code with no mapping in this class; it holds 0 until set.
     */
    private int HolterStatusId;
    private String ClientId = "";
    private String DeviceId = "";
    private String DeviceModel = "";

    /**
     * Get-up has only string times, while day, night, asleep and awake below each pair string
     * times with int Start and Finish fields.
     */
    private String GetUpFinishTime = "";
    private String GetUpStartTime = "";

    /**
     * DayStart and DayFinish are ints stored apart from DayStartTime and DayFinishTime, so
     * changing one form leaves the other as it was.
     */
    private int DayStart;
    private String DayFinishTime = "";
    private String DayStartTime = "";
    private int DayFinish;

    private int NightStart;
    private String NightFinishTime = "";
    private String NightStartTime = "";
    private int NightFinish;


    private int AsleepStart;
    private String AsleepFinishTime = "";
    private String AsleepStartTime = "";
    private int AsleepFinish;

    private int AwakeStart;
    private String AwakeFinishTime = "";
    private String AwakeStartTime = "";
    private int AwakeFinish;
    /**
     * Held separately from HolterInterval with no link between the two; both default to 0.
     */
    private int NightHolterInterval;
    public String getAwakeStartTime() {
        return AwakeStartTime;
    }

    /**
     * This setter stores null as given, and so do the other get-up, day, night, asleep and awake
     * time setters. Their getters can therefore return null after a null is set, unlike the
     * StartDateTime, HolterDesc and other text setters further down.
     */
    public void setAwakeStartTime(String awakeStartTime) {
        AwakeStartTime = awakeStartTime;
    }

    public String getAwakeFinishTime() {
        return AwakeFinishTime;
    }

    public void setAwakeFinishTime(String awakeFinishTime) {
        AwakeFinishTime = awakeFinishTime;
    }

    public String getAsleepStartTime() {
        return AsleepStartTime;
    }

    public void setAsleepStartTime(String asleepStartTime) {
        AsleepStartTime = asleepStartTime;
    }

    public String getAsleepFinishTime() {
        return AsleepFinishTime;
    }

    public void setAsleepFinishTime(String asleepFinishTime) {
        AsleepFinishTime = asleepFinishTime;
    }

    public String getNightStartTime() {
        return NightStartTime;
    }

    public void setNightStartTime(String nightStartTime) {
        NightStartTime = nightStartTime;
    }

    public String getNightFinishTime() {
        return NightFinishTime;
    }

    public void setNightFinishTime(String nightFinishTime) {
        NightFinishTime = nightFinishTime;
    }

    public String getDayStartTime() {
        return DayStartTime;
    }

    public void setDayStartTime(String dayStartTime) {
        DayStartTime = dayStartTime;
    }

    public String getDayFinishTime() {
        return DayFinishTime;
    }

    public void setDayFinishTime(String dayFinishTime) {
        DayFinishTime = dayFinishTime;
    }

    public String getGetUpStartTime() {
        return GetUpStartTime;
    }

    /**
     * Stores the argument as passed, null included.
     */
    public void setGetUpStartTime(String getUpStartTime) {
        GetUpStartTime = getUpStartTime;
    }

    public String getGetUpFinishTime() {
        return GetUpFinishTime;
    }

    public void setGetUpFinishTime(String getUpFinishTime) {
        GetUpFinishTime = getUpFinishTime;
    }

    public int getNightHolterInterval() {
        return NightHolterInterval;
    }

    public void setNightHolterInterval(int nightHolterInterval) {
        NightHolterInterval = nightHolterInterval;
    }

    public int getHolterId() {
        return HolterId;
    }

    public void setHolterId(int holterId) {
        this.HolterId = holterId;
    }

    public String getHolterDesc() {
        return HolterDesc;
    }

    /**
     * From here on, every string setter maps null to "", so these fields keep the non-null value
     * their initializers give them.
     */
    public void setHolterDesc(String holterDesc) {
        this.HolterDesc = holterDesc == null ? "" : holterDesc;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        // A null start time becomes "", so callers testing for an unset time should check for an
        // empty string rather than null.
        StartDateTime = startDateTime == null ? "" : startDateTime;
    }

    public String getFinishDateTime() {
        return FinishDateTime;
    }

    public void setFinishDateTime(String finishDateTime) {
        FinishDateTime = finishDateTime == null ? "" : finishDateTime;
    }

    public int getHolterInterval() {
        return HolterInterval;
    }

    public void setHolterInterval(int holterInterval) {
        this.HolterInterval = holterInterval;
    }

    public int getPatientUserId() {
        return PatientUserId;
    }

    public void setPatientUserId(int patientUserId) {
        this.PatientUserId = patientUserId;
    }

    public int getAwakeStart() {
        return AwakeStart;
    }

    /**
     * The int Start/Finish setters for awake, asleep, night and day take any value and do not
     * touch the matching string time fields.
     */
    public void setAwakeStart(int awakeStart) {
        this.AwakeStart = awakeStart;
    }

    public int getAwakeFinish() {
        return AwakeFinish;
    }

    public void setAwakeFinish(int awakeFinish) {
        this.AwakeFinish = awakeFinish;
    }

    public int getAsleepStart() {
        return AsleepStart;
    }

    public void setAsleepStart(int asleepStart) {
        this.AsleepStart = asleepStart;
    }

    public int getAsleepFinish() {
        return AsleepFinish;
    }

    public void setAsleepFinish(int asleepFinish) {
        this.AsleepFinish = asleepFinish;
    }

    public int getNightStart() {
        return NightStart;
    }

    public void setNightStart(int nightStart) {
        this.NightStart = nightStart;
    }

    public int getNightFinish() {
        return NightFinish;
    }

    public void setNightFinish(int nightFinish) {
        this.NightFinish = nightFinish;
    }

    public int getDayStart() {
        return DayStart;
    }

    public void setDayStart(int dayStart) {
        this.DayStart = dayStart;
    }

    public int getDayFinish() {
        return DayFinish;
    }

    public void setDayFinish(int dayFinish) {
        this.DayFinish = dayFinish;
    }

    public int getDayThresholdFrom() {
        return DayThresholdFrom;
    }

    /**
     * Setting a From value never adjusts the matching To value, even if From ends up larger.
     */
    public void setDayThresholdFrom(int dayThresholdFrom) {
        this.DayThresholdFrom = dayThresholdFrom;
    }

    public int getDayThresholdTo() {
        return DayThresholdTo;
    }

    public void setDayThresholdTo(int dayThresholdTo) {
        this.DayThresholdTo = dayThresholdTo;
    }

    public int getNightThresholdFrom() {
        return NightThresholdFrom;
    }

    public void setNightThresholdFrom(int nightThresholdFrom) {
        this.NightThresholdFrom = nightThresholdFrom;
    }

    public int getNightThresholdTo() {
        return NightThresholdTo;
    }

    public void setNightThresholdTo(int nightThresholdTo) {
        this.NightThresholdTo = nightThresholdTo;
    }

    public int getCrUserId() {
        return CrUserId;
    }

    public void setCrUserId(int crUserId) {
        this.CrUserId = crUserId;
    }

    public String getCrDateTime() {
        return CrDateTime;
    }

    /**
     * Null becomes ""; otherwise the text is kept exactly as passed, not parsed.
     */
    public void setCrDateTime(String crDateTime) {
        CrDateTime = crDateTime == null ? "" : crDateTime;
    }

    public String getDoctorComment() {
        return DoctorComment;
    }

    public void setDoctorComment(String doctorComment) {
        DoctorComment = doctorComment == null ? "" : doctorComment;
    }

    public int getDoctorUserId() {
        return DoctorUserId;
    }

    public void setDoctorUserId(int doctorUserId) {
        this.DoctorUserId = doctorUserId;
    }

    public String getUpdateResultDateTime() {
        return UpdateResultDateTime;
    }

    public void setUpdateResultDateTime(String updateResultDateTime) {
        UpdateResultDateTime = updateResultDateTime == null ? "" : updateResultDateTime;
    }

    public String getHolterResult() {
        return HolterResult;
    }

    public void setHolterResult(String holterResult) {
        HolterResult = holterResult == null ? "" : holterResult;
    }

    public int getHolterStatusId() {
        return HolterStatusId;
    }

    public void setHolterStatusId(int holterStatusId) {
        HolterStatusId = holterStatusId;
    }

    public String getClientId() {
        return ClientId;
    }

    /**
     * ClientId, DeviceId and DeviceModel all store "" in place of null, so calling a method on
     * what their getters return does not hit a null.
     */
    public void setClientId(String clientId) {
        ClientId = clientId == null ? "" : clientId;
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
