// Stand-in for MPAndroidChart (served only outside the registries here): only the members the app calls.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture { NONE }
}
