package com.evbetor.suckhoe24lib.charting.utils;

/**
 * 图表ViewPort处理程序
 */
public class HorizontalViewPortHandler extends ViewPortHandler {
}
