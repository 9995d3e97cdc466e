package com.evbetor.suckhoe24lib.charting.animation;

/**
 * Names the easing curves a chart animation may follow. The charts end their animations at once,
 * so the curve is only named.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
