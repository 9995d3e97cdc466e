/*
 * Groups six lookup lists in one object: pressure results, reminder content types, reminder types,
 * repeat reminder types, user guides and sectors. Each list starts as an empty ArrayList, so a new
 * instance returns empty lists rather than null.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.util.ArrayList;
import java.util.List;

public class Dictionaries {

    /**
     * The getters return the stored list itself, not a copy, so adding to a returned list changes
     * this object's contents.
     */
    private List<PressureResult> PressureResults = new ArrayList<PressureResult>();
    private List<RemiderContentType> RemiderContentTypes = new ArrayList<RemiderContentType>();
    private List<RemiderType> RemiderTypes = new ArrayList<RemiderType>();
    private List<RepeatRemiderType> RepeatRemiderTypes = new ArrayList<RepeatRemiderType>();
    private List<UserGuide> UserGuides = new ArrayList<UserGuide>();
    private List<Sector> Sectors = new ArrayList<Sector>();

    public List<PressureResult>  getPressureResults() {
        return this.PressureResults;
    }

    /**
     * The setters store the given reference with no null check; after setPressureResults(null),
     * getPressureResults returns null.
     */
    public void setPressureResults(List<PressureResult> pressureResults) {
        this.PressureResults = pressureResults;
    }

    public List<RemiderContentType>  getRemiderContentTypes() {
        return this.RemiderContentTypes;
    }

    public void setRemiderContentTypes(List<RemiderContentType> remiderContentTypes) {
        this.RemiderContentTypes = remiderContentTypes;
    }

    public List<RemiderType>  getRemiderTypes() {
        return this.RemiderTypes;
    }

    public void setRemiderTypes(List<RemiderType> remiderTypes) {
        this.RemiderTypes = remiderTypes;
    }

    public List<RepeatRemiderType>  getRepeatRemiderTypes() {
        return this.RepeatRemiderTypes;
    }

    public void setRepeatRemiderTypes(List<RepeatRemiderType> repeatRemiderTypes) {
        this.RepeatRemiderTypes = repeatRemiderTypes;
    }

    public List<UserGuide>  getUserGuides() {
        return this.UserGuides;
    }

    public void setUserGuides(List<UserGuide> userGuides) {
        this.UserGuides = userGuides;
    }

    public List<Sector>  getSectors() {
        return this.Sectors;
    }

    public void setSectors(List<Sector> sectors) {
        this.Sectors = sectors;
    }
}
