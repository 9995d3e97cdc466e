package com.evbetor.suckhoe24lib.charting.listener;

import com.evbetor.suckhoe24lib.charting.data.DataSet;
import com.evbetor.suckhoe24lib.charting.data.Entry;

/**
 * Listener for callbacks when doing drawings on the chart.
 * 
 */
public interface OnDrawListener {

    /**
     * Called when an Entry was added to the DataSet
     * 一个Entry已经被添加到DataSet
     * @param entry
     */
    void onEntryAdded(Entry entry);

    /**
     * Called when an Entry was moved.
     * 一个Entry被移动了
     *
     * @param entry
     */
    void onEntryMoved(Entry entry);

    /**
     * Called when an drawing operation is ended.
     * 当一个画布操作结束
     *
     * @param dataSet the DataSet that was drawn completely
     */
    void onDrawFinished(DataSet<?> dataSet);
}
