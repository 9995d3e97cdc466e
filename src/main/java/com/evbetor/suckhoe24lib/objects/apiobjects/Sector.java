package com.evbetor.suckhoe24lib.objects.apiobjects;

public class Sector {
    private int SectorId;
    private String SectorName = "";

    public int getSectorId() {
        return SectorId;
    }

    public void setSectorId(int sectorId) {
        SectorId = sectorId;
    }

    public String getSectorName() {
        return SectorName;
    }

    public void setSectorName(String sectorName) {
        SectorName = sectorName == null ? "" : sectorName;
    }
}
