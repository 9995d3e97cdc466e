/*
 * Holds one pressure result entry: an id and a type id, a name and title, From and To bounds for
 * systolic and diastolic values, a display colour string and result text. Nothing here tests a
 * reading against the bounds or checks that From is not above To. Whether the bounds are inclusive
 * is not decided by this class.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class PressureResult {
    private int PressureResultId ;
    private int PressureResultTypeId ;
    /**
     * Name and title have no initializer, and their setters store null as given. Their getters
     * instead map null to an empty string on read.
     */
    private String PressureResultName ;
    private String PressureResultTitle ;
    private int BPSystolicFrom ;
    private int BPSystolicTo ;
    private int BPDiastolicFrom ;
    private int BPDiastolicTo ;
    /**
     * Colour and content start empty, and their setters turn null into an empty string, so for
     * these fields the null check happens on write, not on read.
     */
    private String DisplayColor = "";
    private String ResultContent = "";

    public int getPressureResultId() {
        return PressureResultId;
    }

    public void setPressureResultId(int pressureResultId) {
        PressureResultId = pressureResultId;
    }

    public int getBPSystolicFrom() {
        return BPSystolicFrom;
    }

    public void setBPSystolicFrom(int BPSystolicFrom) {
        this.BPSystolicFrom = BPSystolicFrom;
    }

    public int getBPSystolicTo() {
        return BPSystolicTo;
    }

    public void setBPSystolicTo(int BPSystolicTo) {
        this.BPSystolicTo = BPSystolicTo;
    }

    public String getResultContent() {
        return ResultContent;
    }

    public void setResultContent(String resultContent) {
        ResultContent = (resultContent == null)?"":resultContent;
    }

    public String getDisplayColor() {
        return DisplayColor;
    }

    public void setDisplayColor(String displayColor) {
        DisplayColor = (displayColor == null)?"":displayColor;
    }

    public int getBPDiastolicFrom() {
        return BPDiastolicFrom;
    }

    public void setBPDiastolicFrom(int BPDiastolicFrom) {
        this.BPDiastolicFrom = BPDiastolicFrom;
    }

    public int getBPDiastolicTo() {
        return BPDiastolicTo;
    }

    public void setBPDiastolicTo(int BPDiastolicTo) {
        this.BPDiastolicTo = BPDiastolicTo;
    }

    public int getPressureResultTypeId() {
        return PressureResultTypeId;
    }

    public void setPressureResultTypeId(int pressureResultTypeId) {
        PressureResultTypeId = pressureResultTypeId;
    }

    public String getPressureResultContent() {
        // Returns the same ResultContent field as getResultContent, so both getters always give
        // the same value.
        return ResultContent;
    }

    public String getPressureResultTitle() {
        return PressureResultTitle==null?"":PressureResultTitle;
    }

    public void setPressureResultTitle(String pressureResultTitle) {
        PressureResultTitle = pressureResultTitle;
    }

    public void setPressureResultName(String pressureResultName) {
        PressureResultName = pressureResultName;
    }

    public String getPressureResultName() {
        return PressureResultName==null?"":PressureResultName;
    }
}
