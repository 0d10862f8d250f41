// Stand-in for MPAndroidChart (served only outside the registries here): only the members the app calls.
package com.github.mikephil.charting.components;

/**
 * Each setter only stores its value, unlike MPAndroidChart, where the chart draws the legend from
 * these settings.
 */
public class Legend extends ComponentBase {
    public enum LegendForm { LINE }
    public enum LegendVerticalAlignment { BOTTOM }
    public enum LegendHorizontalAlignment { LEFT }
    public enum LegendOrientation { HORIZONTAL }

    private LegendForm form;
    private LegendVerticalAlignment verticalAlignment;
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private boolean drawInside;

    public void setForm(LegendForm form) { this.form = form; }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { verticalAlignment = alignment; }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { horizontalAlignment = alignment; }

    public void setOrientation(LegendOrientation orientation) { this.orientation = orientation; }

    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
}
