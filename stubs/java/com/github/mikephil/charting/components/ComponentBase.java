// Stand-in for MPAndroidChart (served only outside the registries here): only the members the app calls.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected float textSize;
    protected int textColor;

    public void setTextSize(float size) { textSize = size; }

    public void setTextColor(int color) { textColor = color; }
}
