// Stand-in for MPAndroidChart (not served here): only the members that DetailActivity calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A line chart view. It keeps its data and draws the first data set's line over the left axis's
 * labels and grid lines and the x axis's labels at the bottom, each label written by its axis's
 * formatter. A touch selects the point nearest to it in x and hands it to the listener. The
 * stand-in has no description, legend, borders, grid background, zoom or animation, so those
 * settings are taken and not kept.
 */
public class LineChart extends View {

    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener listener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMaxVisibleValueCount(int count) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
    }

    private LineDataSet dataSet() {
        return data == null || data.getDataSetByIndex(0).getEntryCount() == 0 ? null : data.getDataSetByIndex(0);
    }

    /** The data's range: min x, max x, min y, max y. */
    private float[] range(LineDataSet set) {
        float[] r = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            r[0] = Math.min(r[0], e.getX());
            r[1] = Math.max(r[1], e.getX());
            r[2] = Math.min(r[2], e.getY());
            r[3] = Math.max(r[3], e.getY());
        }
        return r;
    }

    private float chartBottom() {
        return getHeight() - paint.getTextSize() * 1.5f;
    }

    private float toPixelX(float x, float[] r) {
        return r[1] == r[0] ? getWidth() / 2f : (x - r[0]) / (r[1] - r[0]) * getWidth();
    }

    private float toPixelY(float y, float[] r) {
        return r[3] == r[2] ? chartBottom() / 2 : chartBottom() - (y - r[2]) / (r[3] - r[2]) * chartBottom();
    }

    /** The label's text, written by the axis's formatter when it has one. */
    private String label(AxisBase axis, float value) {
        // Without a formatter this stub writes the raw float, unlike MPAndroidChart, whose axis
        // falls back to a default formatter with rounded decimals.
        return axis.getValueFormatter() == null ? String.valueOf(value)
                : axis.getValueFormatter().getFormattedValue(value, axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LineDataSet set = dataSet();
        // With no data nothing at all is drawn here, whereas MPAndroidChart writes its no-data
        // text.
        if (set == null) {
            return;
        }
        float[] r = range(set);
        paint.setStyle(Paint.Style.FILL);
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = r[2] + (r[3] - r[2]) * i / (count - 1);
            float y = toPixelY(value, r);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(label(axisLeft, value), 0, Math.max(y, paint.getTextSize()), paint);
        }
        count = Math.max(2, xAxis.getLabelCount());
        paint.setColor(xAxis.getTextColor());
        for (int i = 0; i < count; i++) {
            float value = r[0] + (r[1] - r[0]) * i / (count - 1);
            String text = label(xAxis, value);
            float x = Math.min(Math.max(0, toPixelX(value, r) - paint.measureText(text) / 2),
                    getWidth() - paint.measureText(text));
            canvas.drawText(text, x, getHeight() - paint.descent(), paint);
        }
        Path line = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) {
                line.moveTo(toPixelX(e.getX(), r), toPixelY(e.getY(), r));
            } else {
                line.lineTo(toPixelX(e.getX(), r), toPixelY(e.getY(), r));
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, set.getLineWidth(),
                getResources().getDisplayMetrics()));
        canvas.drawPath(line, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LineDataSet set = dataSet();
        // A tap here always selects the point nearest in x, however far away it is, and repeats
        // the selection on a second tap; MPAndroidChart clears the selection and calls
        // onNothingSelected when the same point is tapped again.
        if (set == null || !data.isHighlightEnabled() || listener == null
                || event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        float[] r = range(set);
        Entry nearest = set.getEntryForIndex(0);
        for (int i = 1; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Math.abs(toPixelX(e.getX(), r) - event.getX()) < Math.abs(toPixelX(nearest.getX(), r) - event.getX())) {
                nearest = e;
            }
        }
        listener.onValueSelected(nearest, new Highlight(nearest.getY()));
        return true;
    }
}
