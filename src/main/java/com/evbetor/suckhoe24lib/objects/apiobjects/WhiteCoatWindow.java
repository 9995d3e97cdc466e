/*
 * Plain holder for six int values: a readings field and a Max field for each of Sys, Dia and HR.
 * Every field starts at 0 and every setter stores its argument unchanged, with no range check and
 * no check between a readings value and its Max.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class WhiteCoatWindow {
    private int readingsSys;
    private int readingsDia;
    private int readingsHR;
    /**
     * The Max fields start with a capital letter while the readings fields do not; any name-based
     * JSON mapping sees these exact spellings as keys.
     */
    private int MaxSys;
    private int MaxDia;
    private int MaxHR;

    public int getReadingsSys() {
        return readingsSys;
    }

    public void setReadingsSys(int readingsSys) {
        this.readingsSys = readingsSys;
    }

    public int getReadingsDia() {
        return readingsDia;
    }

    public void setReadingsDia(int readingsDia) {
        this.readingsDia = readingsDia;
    }

    public int getReadingsHR() {
        return readingsHR;
    }

    public void setReadingsHR(int readingsHR) {
        this.readingsHR = readingsHR;
    }

    public int getMaxSys() {
        return MaxSys;
    }

    public void setMaxSys(int maxSys) {
        MaxSys = maxSys;
    }

    public int getMaxDia() {
        return MaxDia;
    }

    public void setMaxDia(int maxDia) {
        MaxDia = maxDia;
    }

    public int getMaxHR() {
        return MaxHR;
    }

    public void setMaxHR(int maxHR) {
        MaxHR = maxHR;
    }
}
