// Stand-in for MPAndroidChart (served only outside the registries here): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Settings are only stored here; nothing draws an axis.
 */
public abstract class AxisBase extends ComponentBase {
    protected boolean drawLabels = true;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean granularityEnabled;
    protected float axisMinimum;

    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }

    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }

    public void setAxisMinimum(float min) { axisMinimum = min; }
}
