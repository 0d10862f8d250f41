// Stand-in for MPAndroidChart (served only outside the registries here): only the members the app calls.
// LineChart keeps the data it is given and draws each data set's entries as a line.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean doubleTapToZoomEnabled;
    private float visibleXRangeMaximum;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(2, 136, 209));
        paint.setStrokeWidth(4);
    }

    public Legend getLegend() { return legend; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setData(LineData data) { this.data = data; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setVisibleXRangeMaximum(float maximum) { visibleXRangeMaximum = maximum; }

    /**
     * This stub colours the drawn line with the border colour, unlike MPAndroidChart, where the
     * border colour is used only for the chart border.
     */
    public void setBorderColor(int color) { paint.setColor(color); }

    /**
     * This stub draws only the lines and ignores the visible range, the axes and the legend,
     * unlike MPAndroidChart, which draws all of them.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getEntries();
            if (entries.size() < 2) continue;
            float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (Entry e : entries) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY()); maxY = Math.max(maxY, e.getY());
            }
            float sx = getWidth() / Math.max(maxX - minX, 1e-6f), sy = getHeight() / Math.max(maxY - minY, 1e-6f);
            for (int i = 1; i < entries.size(); i++) {
                Entry a = entries.get(i - 1), b = entries.get(i);
                canvas.drawLine((a.getX() - minX) * sx, getHeight() - (a.getY() - minY) * sy,
                        (b.getX() - minX) * sx, getHeight() - (b.getY() - minY) * sy, paint);
            }
        }
    }
}
