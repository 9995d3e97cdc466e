package com.evbetor.suckhoe24lib.charting.interfaces.datasets;

/**
 * A data set drawn as shapes. Only IShapeRenderer names it; no chart here draws shapes.
 */
public interface IScatterDataSet {
}
