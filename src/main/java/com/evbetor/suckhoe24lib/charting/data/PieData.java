package com.evbetor.suckhoe24lib.charting.data;

import com.evbetor.suckhoe24lib.charting.formatter.IAxisValueFormatter;

import java.util.Collections;

/**
 * The one data set of a pie chart. The value formatter is kept only, since the pie draws no values.
 */
public class PieData extends ChartData<PieDataSet> {

    private IAxisValueFormatter mValueFormatter;

    public PieData(PieDataSet dataSet) {
        super(Collections.singletonList(dataSet));
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }
}
