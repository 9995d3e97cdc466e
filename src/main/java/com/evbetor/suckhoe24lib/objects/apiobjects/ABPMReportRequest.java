/*
 * Collects the parameters of an ABPM report as plain fields: the patient and Holter ids, day and
 * night ranges each with an interval, awake and asleep ranges, day and night BP thresholds as
 * text, and the CheckWhiteCoat value with a meeting hour and minute. The class checks no ranges
 * and no order, so a From later than its To, or a negative interval, is stored as given.
 * ABPMReportResponse keeps one of these, created empty by its constructor.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class ABPMReportRequest {
    /**
     * Every int field defaults to 0 when its setter is never called, so an unset id or time cannot
     * be told apart from an explicit 0.
     */
    private int PatientUserId;
    private int HolterId;
    private int DayTimeFrom;
    private int DayTimeTo;
    /**
     * DayInterval and NightInterval are stored beside their ranges, but nothing here relates them
     * to the From and To values.
     */
    private int DayInterval;
    private int NightTimeFrom;
    private int NightTimeTo;
    private int NightInterval;
    private int AwakeTimeFrom;
    private int AwakeTimeTo;
    private int AsleepTimeFrom;
    private int AsleepTimeTo;
    /**
     * Both thresholds start as an empty string and their setters turn null into an empty string,
     * so their getters never return null. The text is kept as given and never parsed here.
     */
    private String DayBPThreshold = "";
    private String NightBPThreshold = "";

    /**
     * Held as an int rather than a boolean, and this class gives no meaning to particular values;
     * it reads 0 until set.
     */
    private int CheckWhiteCoat;
    private int MeetHour;
    private int MeetMinute;
    /**
     * Only AwakeTimeFrom and AsleepTimeFrom have a separate minute field; AwakeTimeTo and
     * AsleepTimeTo have no minute counterpart.
     */
    private int AwakeMinuteFrom;
    private int AsleepMinuteFrom;

    public void setPatientUserId(int patientUserId) {
        PatientUserId = patientUserId;
    }

    public void setHolterId(int holterId) {
        HolterId = holterId;
    }

    public void setDayTimeFrom(int dayTimeFrom) {
        DayTimeFrom = dayTimeFrom;
    }

    public void setDayTimeTo(int dayTimeTo) {
        DayTimeTo = dayTimeTo;
    }

    public void setDayInterval(int dayInterval) {
        DayInterval = dayInterval;
    }

    public void setNightTimeFrom(int nightTimeFrom) {
        NightTimeFrom = nightTimeFrom;
    }

    public void setNightTimeTo(int nightTimeTo) {
        NightTimeTo = nightTimeTo;
    }

    public void setNightInterval(int nightInterval) {
        NightInterval = nightInterval;
    }

    public void setAwakeTimeFrom(int awakeTimeFrom) {
        AwakeTimeFrom = awakeTimeFrom;
    }

    public void setAwakeTimeTo(int awakeTimeTo) {
        AwakeTimeTo = awakeTimeTo;
    }

    public void setAsleepTimeFrom(int asleepTimeFrom) {
        AsleepTimeFrom = asleepTimeFrom;
    }

    public void setAsleepTimeTo(int asleepTimeTo) {
        AsleepTimeTo = asleepTimeTo;
    }

    public void setDayBPThreshold(String dayBPThreshold) {
        DayBPThreshold = dayBPThreshold == null ? "" : dayBPThreshold;
    }

    public void setNightBPThreshold(String nightBPThreshold) {
        NightBPThreshold = nightBPThreshold == null ? "" : nightBPThreshold;
    }

    public int getPatientUserId() {
        return PatientUserId;
    }

    public int getHolterId() {
        return HolterId;
    }

    public int getDayTimeFrom() {
        return DayTimeFrom;
    }

    public int getDayTimeTo() {
        return DayTimeTo;
    }

    public int getDayInterval() {
        return DayInterval;
    }

    public int getNightTimeFrom() {
        return NightTimeFrom;
    }

    public int getNightTimeTo() {
        return NightTimeTo;
    }

    public int getNightInterval() {
        return NightInterval;
    }

    public int getAwakeTimeFrom() {
        return AwakeTimeFrom;
    }

    public int getAwakeTimeTo() {
        return AwakeTimeTo;
    }

    public int getAsleepTimeFrom() {
        return AsleepTimeFrom;
    }

    public int getAsleepTimeTo() {
        return AsleepTimeTo;
    }

    public String getDayBPThreshold() {
        return DayBPThreshold;
    }

    public String getNightBPThreshold() {
        return NightBPThreshold;
    }

    public int getCheckWhiteCoat() {
        return CheckWhiteCoat;
    }

    public void setCheckWhiteCoat(int checkWhiteCoat) {
        CheckWhiteCoat = checkWhiteCoat;
    }

    public int getMeetHour() {
        return MeetHour;
    }

    public void setMeetHour(int meetHour) {
        MeetHour = meetHour;
    }

    public int getMeetMinute() {
        return MeetMinute;
    }

    public void setMeetMinute(int meetMinute) {
        MeetMinute = meetMinute;
    }

    public int getAwakeMinuteFrom() {
        return AwakeMinuteFrom;
    }

    public void setAwakeMinuteFrom(int awakeMinuteFrom) {
        AwakeMinuteFrom = awakeMinuteFrom;
    }

    public int getAsleepMinuteFrom() {
        return AsleepMinuteFrom;
    }

    public void setAsleepMinuteFrom(int asleepMinuteFrom) {
        AsleepMinuteFrom = asleepMinuteFrom;
    }
}
