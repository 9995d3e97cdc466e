package com.evbetor.suckhoe24lib.charting.components;

/**
 * A chart's description text. Both screens disable it, so the charts draw none.
 */
public class Description extends ComponentBase {
}
