/*
 * One row of averages: a Title, then Sys, Dia and HR each as an AverageBPSD pair, then MAP and PP
 * with their own SD as plain ints. ABPMReportResponse keeps a list of these rows.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class AverageBPSDRow {
    private String Title;
    private AverageBPSD Sys;
    private AverageBPSD Dia;
    private AverageBPSD HR;
    private int MAP;
    private int MAP_SD;
    private int PP;
    private int PP_SD;

    /**
     * Creates the three AverageBPSD pairs up front, so getSys, getDia and getHR return non-null
     * until a setter passes null. MAP, PP and their SD fields start at 0.
     */
    public AverageBPSDRow(){
        Title = "";
        Sys = new AverageBPSD();
        Dia = new AverageBPSD();
        HR = new AverageBPSD();
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Maps null to an empty string, so getTitle never returns null.
     */
    public void setTitle(String title) {
        Title = title == null ? "" : title;
    }

    public AverageBPSD getSys() {
        return Sys;
    }

    public void setSys(AverageBPSD sys) {
        Sys = sys;
    }

    public AverageBPSD getDia() {
        return Dia;
    }

    public void setDia(AverageBPSD dia) {
        Dia = dia;
    }

    public AverageBPSD getHR() {
        return HR;
    }

    public void setHR(AverageBPSD HR) {
        this.HR = HR;
    }

    public int getMAP() {
        return MAP;
    }

    public void setMAP(int MAP) {
        this.MAP = MAP;
    }

    public int getPP() {
        return PP;
    }

    public void setPP(int PP) {
        this.PP = PP;
    }

    public int getMAP_SD() {
        return MAP_SD;
    }

    public void setMAP_SD(int MAP_SD) {
        this.MAP_SD = MAP_SD;
    }

    public int getPP_SD() {
        return PP_SD;
    }

    public void setPP_SD(int PP_SD) {
        this.PP_SD = PP_SD;
    }
}
