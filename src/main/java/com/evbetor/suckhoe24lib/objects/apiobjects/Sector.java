/*
 * A read-only pair of a sector's id and name; the name starts empty rather than null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

public class Sector {
    private int SectorId;
    private String SectorName = "";

    public int getSectorId() {
        return SectorId;
    }

    public String getSectorName() {
        return SectorName;
    }
}
