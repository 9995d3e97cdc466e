/*
 * A list row that wraps a measurement record, an optional pressure result, a category and a count,
 * and that can be marked as a section header. compareTo gives a newest-first order. It compares
 * record ids when both are positive and otherwise compares measure times parsed by
 * DateTimeUtility.stringToDate. Neither constructor marks a header, so callers call
 * setToSectionHeader after construction.
 */
package com.evbetor.suckhoe24lib.utils;

import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;

import java.util.Date;

public class ListCell implements Comparable<ListCell> {
    private MeasurementResultStore measurementResultStore;
    private String category;
    private boolean isSectionHeader;
    /**
     * Stored as given; no range is checked.
     */
    private int number_count;
    private PressureResult pressureResult;

    /**
     * Leaves pressureResult null until setPressureResult is called.
     */
    public ListCell(MeasurementResultStore measurementResultStore, String category, int number_count) {
        this.measurementResultStore = measurementResultStore;
        this.category = category;
        this.isSectionHeader = false;
        this.number_count = number_count;
    }

    public ListCell(MeasurementResultStore measurementResultStore, PressureResult pressureResult, String category, int number_count) {

        this.measurementResultStore = measurementResultStore;
        this.category = category;
        this.isSectionHeader = false;
        this.number_count = number_count;
        this.pressureResult = pressureResult;
    }

    public MeasurementResultStore getMeasurementResultStore() {
        return measurementResultStore;
    }

    public String getCategory() {
        return category;
    }

    /**
     * One-way: nothing in this class clears the header flag.
     */
    public void setToSectionHeader() {
        isSectionHeader = true;
    }

    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    /**
     * Sorts newest first: by id descending when both ids are positive, otherwise by measure time
     * in "dd/MM/yyyy HH:mm:ss". Cells without a store or a parsable time sort last; returns 0 when
     * anything throws.
     */
    @Override
    public int compareTo(ListCell o) {
        try {
            MeasurementResultStore measurementResultStoreOther = o.getMeasurementResultStore();
            MeasurementResultStore measurementResultStoreThis = this.getMeasurementResultStore();
            if(measurementResultStoreOther == null || measurementResultStoreThis == null) {
                // Boolean.compare puts false before true, so the cell whose store is null compares
                // greater and sorts after the other. Two null stores compare equal.
                return Boolean.compare(measurementResultStoreThis == null, measurementResultStoreOther == null);
            } else {
                if(measurementResultStoreOther.getMeasurementResultId() > 0 && measurementResultStoreThis.getMeasurementResultId() > 0) {
                    // Both ids are positive, so the difference cannot overflow. Example: other 10
                    // and this 7 gives 3, so this sorts after other. If only one id is positive,
                    // the code falls through to the time comparison.
                    return (measurementResultStoreOther.getMeasurementResultId() - measurementResultStoreThis.getMeasurementResultId());
                } else {
                    // Both times must use the pattern dd/MM/yyyy HH:mm:ss; any other text yields
                    // null.
                    Date thisMeasureTime = DateTimeUtility.stringToDate(measurementResultStoreThis.getMeasureTime(), "dd/MM/yyyy HH:mm:ss");
                    Date otherMeasureTime = DateTimeUtility.stringToDate(measurementResultStoreOther.getMeasureTime(), "dd/MM/yyyy HH:mm:ss");
                    if (thisMeasureTime == null || otherMeasureTime == null) {
                        return Boolean.compare(thisMeasureTime == null, otherMeasureTime == null);
                    }

                    // Newest first
                    return Long.compare(otherMeasureTime.getTime(), thisMeasureTime.getTime());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    public PressureResult getPressureResult() {
        return pressureResult;
    }

    public void setPressureResult(PressureResult pressureResult) {
        this.pressureResult = pressureResult;
    }

    public int getNumber_count() {
        return number_count;
    }

    public void setNumber_count(int number_count) {
        this.number_count = number_count;
    }
}
