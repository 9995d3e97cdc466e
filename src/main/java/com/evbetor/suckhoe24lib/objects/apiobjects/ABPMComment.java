/*
 * Holds four text values, AvgHR, AvgBP, DipBP and WhiteCoat, behind plain getters and setters.
 * There is no constructor and the setters have no null check, so each field is null until it is
 * set and can be set back to null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class ABPMComment {
    private String AvgHR;
    private String AvgBP;
    private String DipBP;
    private String WhiteCoat;

    public String getAvgBP() {
        return AvgBP;
    }

    public void setAvgBP(String avgBP) {
        AvgBP = avgBP;
    }

    public String getAvgHR() {
        return AvgHR;
    }

    public void setAvgHR(String avgHR) {
        AvgHR = avgHR;
    }

    public String getDipBP() {
        return DipBP;
    }

    public void setDipBP(String dipBP) {
        DipBP = dipBP;
    }

    public String getWhiteCoat() {
        return WhiteCoat;
    }

    public void setWhiteCoat(String whiteCoat) {
        WhiteCoat = whiteCoat;
    }
}
