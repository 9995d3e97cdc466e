/*
 * Gathers the parts of one ABPM report result. These are a comment, the report date and start time
 * as text, an ABPMReportRequest, patient and Holter info, reading and BP load summaries, a list of
 * average and SD rows, white coat and night dip data, and measurement lists for all, day, night,
 * awake and asleep. It also holds single extreme measurements per period. Only the constructor
 * does any work: it creates every nested object and list so readers can chain getters without null
 * checks, but it leaves the eight extreme measurements null. Every other member simply stores or
 * returns a reference.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.util.ArrayList;
import java.util.List;

public class ABPMReportResponse {
    private ABPMComment ABPMComment;
    /**
     * ReportDate and TimeStartABPM start empty. Unlike the threshold setters in ABPMReportRequest,
     * their setters accept null, so after a null is set these getters return null.
     */
    private String ReportDate = "";
    private String TimeStartABPM = "";
    /**
     * Starts as an empty ABPMReportRequest with all ints 0 and both thresholds empty.
     * setABPMReportRequest swaps the reference rather than copying fields into it.
     */
    private ABPMReportRequest ABPMReportRequest;
    private UserResponse PatientUserInfo;
    private Holter Holter;
    private Readings Readings;
    private BPLoad BPLoad;
    /**
     * Rows of average and SD values, one AverageBPSDRow each; starts as an empty ArrayList.
     */
    private List<AverageBPSDRow> AverageBloodPressureSD;
    private WhiteCoatWindow WhiteCoatWindow;
    private NightTimeDip NightTimeDip;
    /**
     * There are five separate lists: MeasurementResults plus the day, night, awake and asleep
     * lists. This class neither fills them nor checks that they agree, so keeping them consistent
     * is up to the code that sets them.
     */
    private List<MeasurementResultStore> MeasurementResults;
    private List<MeasurementResultStore> DayMeasurementResults;
    private List<MeasurementResultStore> NightMeasurementResults;
    private List<MeasurementResultStore> AwakeMeasurementResults;
    private List<MeasurementResultStore> AsleepMeasurementResults;
    /**
     * The eight extremes are the maximum, second maximum, minimum and second minimum for day and
     * for night. The constructor does not create them, so they stay null until their setters run
     * and readers must check for null.
     */
    private MeasurementResultStore Day2ndMaxBP, Day2ndMinBP, DayMaxBP, DayMinBP;
    private MeasurementResultStore Night2ndMaxBP, Night2ndMinBP, NightMaxBP, NightMinBP;

    /**
     * Creates each nested object and each list as a fresh empty instance. A response built here
     * with nothing set therefore returns a non-null value from every getter except the eight
     * extremes.
     */
    public ABPMReportResponse(){
        ABPMComment = new ABPMComment();
        ABPMReportRequest = new ABPMReportRequest();
        PatientUserInfo = new UserResponse();
        Holter = new Holter();
        Readings = new Readings();
        BPLoad = new BPLoad();
        AverageBloodPressureSD = new ArrayList<>();
        WhiteCoatWindow = new WhiteCoatWindow();
        NightTimeDip = new NightTimeDip();
        MeasurementResults = new ArrayList<>();
        DayMeasurementResults = new ArrayList<>();
        NightMeasurementResults = new ArrayList<>();
        AwakeMeasurementResults = new ArrayList<>();
        AsleepMeasurementResults = new ArrayList<>();
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.ABPMComment getABPMComment() {
        return ABPMComment;
    }

    /**
     * Object setters in this class store the given reference with no null check. Passing null
     * replaces the default made by the constructor, and the matching getter then returns null.
     */
    public void setABPMComment(com.evbetor.suckhoe24lib.objects.apiobjects.ABPMComment ABPMComment) {
        this.ABPMComment = ABPMComment;
    }

    public String getTimeStartABPM() {
        return TimeStartABPM;
    }

    public void setTimeStartABPM(String timeStartABPM) {
        TimeStartABPM = timeStartABPM;
    }

    public String getReportDate() {
        return ReportDate;
    }

    public void setReportDate(String reportDate) {
        ReportDate = reportDate;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest getABPMReportRequest() {
        return ABPMReportRequest;
    }

    public void setABPMReportRequest(com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest ABPMReportRequest) {
        this.ABPMReportRequest = ABPMReportRequest;
    }

    public UserResponse getPatientUserInfo() {
        return PatientUserInfo;
    }

    public void setPatientUserInfo(UserResponse patientUserInfo) {
        PatientUserInfo = patientUserInfo;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.Holter getHolter() {
        return Holter;
    }

    public void setHolter(com.evbetor.suckhoe24lib.objects.apiobjects.Holter holter) {
        Holter = holter;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.Readings getReadings() {
        return Readings;
    }

    public void setReadings(com.evbetor.suckhoe24lib.objects.apiobjects.Readings readings) {
        Readings = readings;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.BPLoad getBPLoad() {
        return BPLoad;
    }

    public void setBPLoad(com.evbetor.suckhoe24lib.objects.apiobjects.BPLoad BPLoad) {
        this.BPLoad = BPLoad;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this response. The same
     * holds for the five measurement list getters.
     */
    public List<AverageBPSDRow> getAverageBloodPressureSD() {
        return AverageBloodPressureSD;
    }

    /**
     * Stores the caller's list by reference and accepts null, which undoes the empty list set by
     * the constructor. The measurement list setters behave the same way.
     */
    public void setAverageBloodPressureSD(List<com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSDRow> averageBloodPressureSD) {
        AverageBloodPressureSD = averageBloodPressureSD;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.WhiteCoatWindow getWhiteCoatWindow() {
        return WhiteCoatWindow;
    }

    public void setWhiteCoatWindow(com.evbetor.suckhoe24lib.objects.apiobjects.WhiteCoatWindow whiteCoatWindow) {
        WhiteCoatWindow = whiteCoatWindow;
    }

    public com.evbetor.suckhoe24lib.objects.apiobjects.NightTimeDip getNightTimeDip() {
        return NightTimeDip;
    }

    public void setNightTimeDip(com.evbetor.suckhoe24lib.objects.apiobjects.NightTimeDip nightTimeDip) {
        NightTimeDip = nightTimeDip;
    }

    public List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> getMeasurementResults() {
        return MeasurementResults;
    }

    public void setMeasurementResults(List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> measurementResults) {
        MeasurementResults = measurementResults;
    }

    public List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> getDayMeasurementResults() {
        return DayMeasurementResults;
    }

    public void setDayMeasurementResults(List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> dayMeasurementResults) {
        DayMeasurementResults = dayMeasurementResults;
    }

    public List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> getNightMeasurementResults() {
        return NightMeasurementResults;
    }

    public void setNightMeasurementResults(List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> nightMeasurementResults) {
        NightMeasurementResults = nightMeasurementResults;
    }

    public List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> getAwakeMeasurementResults() {
        return AwakeMeasurementResults;
    }

    public void setAwakeMeasurementResults(List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> awakeMeasurementResults) {
        AwakeMeasurementResults = awakeMeasurementResults;
    }

    public List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> getAsleepMeasurementResults() {
        return AsleepMeasurementResults;
    }

    public void setAsleepMeasurementResults(List<com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore> asleepMeasurementResults) {
        AsleepMeasurementResults = asleepMeasurementResults;
    }

    public MeasurementResultStore getDay2ndMaxBP() {
        return Day2ndMaxBP;
    }

    public void setDay2ndMaxBP(MeasurementResultStore day2ndMaxBP) {
        Day2ndMaxBP = day2ndMaxBP;
    }

    public MeasurementResultStore getDay2ndMinBP() {
        return Day2ndMinBP;
    }

    public void setDay2ndMinBP(MeasurementResultStore day2ndMinBP) {
        Day2ndMinBP = day2ndMinBP;
    }

    public MeasurementResultStore getDayMaxBP() {
        return DayMaxBP;
    }

    public void setDayMaxBP(MeasurementResultStore dayMaxBP) {
        DayMaxBP = dayMaxBP;
    }

    public MeasurementResultStore getDayMinBP() {
        return DayMinBP;
    }

    public void setDayMinBP(MeasurementResultStore dayMinBP) {
        DayMinBP = dayMinBP;
    }

    public MeasurementResultStore getNight2ndMaxBP() {
        return Night2ndMaxBP;
    }

    public void setNight2ndMaxBP(MeasurementResultStore night2ndMaxBP) {
        Night2ndMaxBP = night2ndMaxBP;
    }

    public MeasurementResultStore getNight2ndMinBP() {
        return Night2ndMinBP;
    }

    public void setNight2ndMinBP(MeasurementResultStore night2ndMinBP) {
        Night2ndMinBP = night2ndMinBP;
    }

    public MeasurementResultStore getNightMaxBP() {
        return NightMaxBP;
    }

    public void setNightMaxBP(MeasurementResultStore nightMaxBP) {
        NightMaxBP = nightMaxBP;
    }

    public MeasurementResultStore getNightMinBP() {
        return NightMinBP;
    }

    public void setNightMinBP(MeasurementResultStore nightMinBP) {
        NightMinBP = nightMinBP;
    }
}
