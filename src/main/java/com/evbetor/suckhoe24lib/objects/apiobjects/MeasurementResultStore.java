/*
 * Stores one measurement as a mutable bean. It holds systolic, diastolic, average and pulse ints,
 * a PressureResult object plus a separate PressureResultId, and ids for the patient, the measurer
 * and the holter. It also holds day, week, month and year ints, an auto-measure flag kept as an
 * int, and device and comment text. Most string fields start as "" and their setters map null to
 * "", but the HolterClientId setter keeps null, and the PressureResult reference starts null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class MeasurementResultStore {

    private int MeasurementResultId;
    private int BPSystolic;
    private int BPDiastolic;
    /**
     * BPAverage is stored, not computed. Setting systolic or diastolic does not change it, so
     * callers must keep the three values consistent themselves.
     */
    private int BPAverage;
    private int PulseRate;
    /**
     * This field has no initializer, so the reference is null until setPressureResult is called;
     * check it before dereferencing.
     */
    private PressureResult PressureResult;
    /**
     * Kept apart from the PressureResult object, and setting one never updates the other.
     */
    private int PressureResultId;
    private String Comments = "";
    /**
     * The time text is stored unparsed. MeasureDay, MeasureWeek, MeasureMonth and MeasureYear
     * below are separate ints that are not derived from it.
     */
    private String MeasureTime = "";
    private int UserPatientId;
    private int UserMeasureId;
    private int DiagnosesStatusId;
    private int MeasureDay;
    private int MeasureWeek;
    private int MeasureMonth;
    private int MeasureYear;

    /**
     * An int rather than a boolean, so any value can be stored; it is 0 until set.
     */
    private int IsAutoMeasure;

    private int HolterId;
    private String HolterClientId = "";

    private String DeviceName = "";
    private String BPDeviceId = "";
    private String DeviceId = "";
    private String DeviceModel = "";

    public int getMeasurementResultId() {
        return MeasurementResultId;
    }

    public void setMeasurementResultId(int measurementResultId) {
        MeasurementResultId = measurementResultId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName == null ? "" : deviceName;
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

    public String getBPDeviceId() {
        return BPDeviceId;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field. setBPSystolic, setBPDiastolic and setBPAverage below rely on it
     * the same way. Null becomes "", and DeviceId is a distinct field left untouched.
     */
    public void setBPDeviceId(String BPDeviceId) {
        this.BPDeviceId = BPDeviceId == null ? "" : BPDeviceId;
    }

    public int getBPSystolic() {
        return BPSystolic;
    }

    public void setBPSystolic(int BPSystolic) {
        this.BPSystolic = BPSystolic;
    }

    public int getBPDiastolic() {
        return BPDiastolic;
    }

    public void setBPDiastolic(int BPDiastolic) {
        this.BPDiastolic = BPDiastolic;
    }

    public int getBPAverage() {
        return BPAverage;
    }

    public void setBPAverage(int BPAverage) {
        this.BPAverage = BPAverage;
    }

    public int getPulseRate() {
        return PulseRate;
    }

    public void setPulseRate(int pulseRate) {
        PulseRate = pulseRate;
    }

    public int getPressureResultId() {
        return PressureResultId;
    }

    public void setPressureResultId(int pressureResultId) {
        PressureResultId = pressureResultId;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments == null ? "" : comments;
    }

    public String getMeasureTime() {
        return MeasureTime;
    }

    public void setMeasureTime(String measureTime) {
        MeasureTime = measureTime == null ? "" : measureTime;
    }

    public int getUserPatientId() {
        return UserPatientId;
    }

    public void setUserPatientId(int userPatientId) {
        UserPatientId = userPatientId;
    }

    public int getUserMeasureId() {
        return UserMeasureId;
    }

    public void setUserMeasureId(int userMeasureId) {
        UserMeasureId = userMeasureId;
    }

    public int getDiagnosesStatusId() {
        return DiagnosesStatusId;
    }

    public void setDiagnosesStatusId(int diagnosesStatusId) {
        DiagnosesStatusId = diagnosesStatusId;
    }

    public int getMeasureDay() {
        return MeasureDay;
    }

    public void setMeasureDay(int measureDay) {
        MeasureDay = measureDay;
    }

    public int getMeasureWeek() {
        return MeasureWeek;
    }

    public void setMeasureWeek(int measureWeek) {
        MeasureWeek = measureWeek;
    }

    public int getMeasureMonth() {
        return MeasureMonth;
    }

    public void setMeasureMonth(int measureMonth) {
        MeasureMonth = measureMonth;
    }

    public int getMeasureYear() {
        return MeasureYear;
    }

    public void setMeasureYear(int measureYear) {
        MeasureYear = measureYear;
    }

    public int getIsAutoMeasure() {
        return IsAutoMeasure;
    }

    public void setIsAutoMeasure(int isAutoMeasure) {
        this.IsAutoMeasure = isAutoMeasure;
    }

    public int getHolterId() {
        return HolterId;
    }

    public void setHolterId(int holterId) {
        HolterId = holterId;
    }

    public String getHolterClientId() {
        return HolterClientId;
    }

    public void setHolterClientId(String holterClientId) {
        // Unlike the other string setters in this class, this one stores null as given, so
        // getHolterClientId can return null after this call.
        HolterClientId = holterClientId;
    }

    public PressureResult getPressureResult() {
        return PressureResult;
    }

    public void setPressureResult(PressureResult pressureResult) {
        // Stores the reference as passed, null included, and leaves PressureResultId as it was.
        PressureResult = pressureResult;
    }

}
