package com.evbetor.suckhoe24lib.charting.data;

import java.util.Arrays;

/**
 * The lines of a line chart, in the order given.
 */
public class LineData extends ChartData<LineDataSet> {

    public LineData(LineDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
