/*
 * Base class for renderers that keeps the ViewPortHandler passed to its constructor in a protected
 * field for subclasses to use.
 */
package com.evbetor.suckhoe24lib.charting.renderer;

import com.evbetor.suckhoe24lib.charting.utils.ViewPortHandler;

/**
 * 使Renderer是Any let the class extend Renderer
 */
public abstract class Renderer {

    /**
     *  ViewPort给处理程序
     */
    protected ViewPortHandler mViewPortHandler;

    public Renderer(ViewPortHandler viewPortHandler) {
        this.mViewPortHandler = viewPortHandler;
    }
}
