package com.evbetor.suckhoe24lib.charting.utils;

/**
 * The drawing area handed to a Renderer. Only Renderer, IShapeRenderer and
 * HorizontalViewPortHandler name it; the charts keep their own plot area.
 */
public class ViewPortHandler {
}
