/*
 * Groups four lists (measurement results, notifications, Remider entries and Holter entries), each
 * next to its own int counter, along with a Dictionaries object and a call centre number string.
 * The accessors hand out and replace whole fields, and the class computes nothing from them.
 */
package com.evbetor.suckhoe24lib.objects.apiobjects;

import java.util.ArrayList;
import java.util.List;

public class PatientHomeData {
    /**
     * The lists start as empty ArrayLists, so a new instance can be iterated at once. However, the
     * setters store the list given, including null, and the getters return that same list object,
     * so a caller's edits change this object.
     */
    private List<MeasurementResultStore> MeasurementResults = new ArrayList<>();
    /**
     * Each counter is stored separately and is not derived from its list. It can therefore differ
     * from the list size; for example, it stays 0 while the list holds three results unless the
     * setter is called.
     */
    private int MeasurementResultsCounter ;
    private List<Notification> Notifications = new ArrayList<>();
    private int NotificationsCounter ;
    private List<Remider> Remiders = new ArrayList<>();
    private int RemidersCounter ;
    private List<Holter> Holters = new ArrayList<>();
    private int HoltersCounter ;
    private Dictionaries Dictionaries = new Dictionaries();
    private String CallCenterNumber = "";

    public List<MeasurementResultStore> getMeasurementResults() {
        return MeasurementResults;
    }

    public void setMeasurementResults(List<MeasurementResultStore> measurementResults) {
        MeasurementResults = measurementResults;
    }

    public int getMeasurementResultsCounter() {
        return MeasurementResultsCounter;
    }

    public void setMeasurementResultsCounter(int measurementResultsCounter) {
        MeasurementResultsCounter = measurementResultsCounter;
    }

    public List<Notification> getNotifications() {
        return Notifications;
    }

    public void setNotifications(List<Notification> notifications) {
        Notifications = notifications;
    }

    public int getNotificationsCounter() {
        return NotificationsCounter;
    }

    public void setNotificationsCounter(int notificationsCounter) {
        NotificationsCounter = notificationsCounter;
    }

    public List<Remider> getRemiders() {
        return Remiders;
    }

    public void setRemiders(List<Remider> remiders) {
        Remiders = remiders;
    }

    public int getRemidersCounter() {
        return RemidersCounter;
    }

    public void setRemidersCounter(int remidersCounter) {
        RemidersCounter = remidersCounter;
    }

    public List<Holter> getHolters() {
        return Holters;
    }

    public void setHolters(List<Holter> holters) {
        Holters = holters;
    }

    public int getHoltersCounter() {
        return HoltersCounter;
    }

    public void setHoltersCounter(int holtersCounter) {
        HoltersCounter = holtersCounter;
    }

    /**
     * Written with the full package name, which resolves to the same class as the field's type.
     */
    public com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries getDictionaries() {
        return Dictionaries;
    }

    public void setDictionaries(com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries dictionaries) {
        Dictionaries = dictionaries;
    }

    public String getCallCenterNumber() {
        return CallCenterNumber;
    }

    public void setCallCenterNumber(String callCenterNumber) {
        // Unlike the initial empty value, this setter stores null as given.
        CallCenterNumber = callCenterNumber;
    }
}
