package com.evbetor.suckhoe24lib.charting.renderer.scatter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.evbetor.suckhoe24lib.charting.interfaces.datasets.IScatterDataSet;
import com.evbetor.suckhoe24lib.charting.utils.ViewPortHandler;

/**
 * 改变形状接口renderers
 *
 */
public interface IShapeRenderer {

    /**
     * Renders the provided ScatterDataSet with a shape.
     *
     * @param c the Canvas object to render to
     * @param dataSet the DataSet to be drawn
     * @param viewPortHandler
     * @param posX position to draw the shape at x-axis
     * @param posY position to draw the shape at y-axis
     * @param renderPaint the paint object used for styling
     */
    void renderShape(Canvas c, IScatterDataSet dataSet, ViewPortHandler viewPortHandler,
            float posX, float posY, Paint renderPaint);
}
