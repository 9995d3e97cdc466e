package com.evbetor.suckhoe24lib.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evbetor.suckhoe24lib.charting.components.AxisBase;
import com.evbetor.suckhoe24lib.charting.components.Legend;
import com.evbetor.suckhoe24lib.charting.components.LimitLine;
import com.evbetor.suckhoe24lib.charting.components.XAxis;
import com.evbetor.suckhoe24lib.charting.components.YAxis;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.data.LineData;
import com.evbetor.suckhoe24lib.charting.data.LineDataSet;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;
import com.evbetor.suckhoe24lib.charting.listener.ChartTouchListener.ChartGesture;
import com.evbetor.suckhoe24lib.charting.listener.OnChartGestureListener;

import java.util.List;

/**
 * Lines with dots over a window of the x axis. The window is kept in data units (its lowest x and
 * at most the visible x range), so it can be set before the chart has a size. A horizontal drag
 * moves the window and reports each step to the gesture listener; a tap selects the nearest dot.
 * The left axis is drawn with its labels and limit lines, the x axis below the plot with labels
 * from its formatter, and the legend under them. The right axis only scales the lines that
 * depend on it and is not drawn. There is no zoom or fling, so those settings are kept only.
 */
public class LineChart extends Chart<LineData> {

    private static final float PAD_DP = 10f;
    private static final float LABEL_GAP_DP = 5f;
    private static final float DRAG_SLOP_DP = 3f;
    private static final float FORM_DP = 12f;
    private static final float FORM_GAP_DP = 4f;
    private static final float LEGEND_SPACE_DP = 12f;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawGridBackground;
    private boolean mHighlightPerDragEnabled = true;

    private float mXMin, mXMax;
    private float mLowestVisibleX;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;

    private final RectF mContent = new RectF();
    private float mXLabelSpace;
    private float mLegendHeight;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private float mLastX, mLastY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        mGestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * The animation ends at once: the lines are drawn whole.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    /**
     * Takes in the data's new x bounds and keeps the window where it was, within them.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (mData != null) {
            mXMin = mData.getXMin();
            mXMax = mData.getXMax();
            if (mXMin == mXMax) {
                mXMin -= 0.5f;
                mXMax += 0.5f;
            }
        }
        moveViewToX(mLowestVisibleX);
    }

    /**
     * The window shows at most this many x units; data that spans less is shown whole.
     */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        moveViewToX(mLowestVisibleX);
    }

    /**
     * Puts x at the window's left edge, as far as the data reaches.
     */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = Math.max(mXMin, Math.min(xValue, mXMax - visibleRange()));
        invalidate();
    }

    public float getLowestVisibleX() {
        return mLowestVisibleX;
    }

    public float getHighestVisibleX() {
        return mLowestVisibleX + visibleRange();
    }

    private float visibleRange() {
        return Math.min(mXMax - mXMin, mVisibleXRangeMaximum);
    }

    private float xPixel(float x) {
        return mContent.left + (x - mLowestVisibleX) / visibleRange() * mContent.width();
    }

    private YAxis axisOf(LineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    private float axisMin(YAxis axis) {
        return axis.getAxisMinimum(mData.getYMin());
    }

    private float axisMax(YAxis axis) {
        float min = axisMin(axis);
        float max = axis.getAxisMaximum(mData.getYMax());
        return max > min ? max : min + 1f;
    }

    private float yPixel(float y, YAxis axis) {
        float min = axisMin(axis);
        return mContent.bottom - (y - min) / (axisMax(axis) - min) * mContent.height();
    }

    /**
     * The index of the first entry at or past x, or the entry count when there is none.
     */
    private static int indexOfX(List<Entry> values, float x) {
        int low = 0;
        int high = values.size();
        while (low < high) {
            int middle = (low + high) >>> 1;
            if (values.get(middle).getX() < x) low = middle + 1;
            else high = middle;
        }
        return low;
    }

    private float centreOffset() {
        return -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
    }

    /**
     * Fits the plot between the left axis labels and, below it, the x labels and the legend. The
     * space for the turned x labels only grows, so the plot keeps still while it is dragged.
     */
    private void calculateOffsets() {
        float left = dp(PAD_DP);
        float bottom = dp(PAD_DP);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += labels(null, mAxisLeft, axisMin(mAxisLeft), axisMax(mAxisLeft)) + dp(LABEL_GAP_DP);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float widest = labels(null, mXAxis, getLowestVisibleX(), getHighestVisibleX());
            double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
            float height = mTextPaint.descent() - mTextPaint.ascent();
            mXLabelSpace = Math.max(mXLabelSpace,
                    (float) (widest * Math.abs(Math.sin(angle)) + height * Math.abs(Math.cos(angle))));
            bottom += mXLabelSpace + dp(LABEL_GAP_DP);
        }
        mLegendHeight = drawLegend(null, 0f);
        bottom += mLegendHeight;
        mContent.set(getPaddingLeft() + left, getPaddingTop() + dp(PAD_DP),
                getWidth() - getPaddingRight() - dp(PAD_DP), getHeight() - getPaddingBottom() - bottom);
    }

    /**
     * Goes through an axis's labels from one value to another at its label step, drawing them when
     * a canvas is given, and returns the widest label's width. The y labels stand left of the plot;
     * the x labels hang below it, turned by the rotation angle about their end nearest the axis.
     */
    private float labels(Canvas canvas, AxisBase axis, float from, float to) {
        boolean isX = axis == mXAxis;
        float angle = isX ? ((mXAxis.getLabelRotationAngle() % 360f) + 540f) % 360f - 180f : 0f;
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(!isX || angle < 0 ? Paint.Align.RIGHT
                : angle == 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
        float step = axis.getLabelStep(to - from);
        float widest = 0f;
        for (long i = (long) Math.ceil(from / step); i * step <= to + step / 1000f; i++) {
            String label = axis.getFormattedLabel(i * step);
            widest = Math.max(widest, mTextPaint.measureText(label));
            if (canvas == null) continue;
            if (isX) {
                float x = xPixel(i * step);
                float y = mContent.bottom + dp(LABEL_GAP_DP);
                canvas.save();
                canvas.rotate(angle, x, y);
                canvas.drawText(label, x, y + (angle == 0 ? -mTextPaint.ascent() : centreOffset()), mTextPaint);
                canvas.restore();
            } else {
                canvas.drawText(label, mContent.left - dp(LABEL_GAP_DP),
                        yPixel(i * step, (YAxis) axis) + centreOffset(), mTextPaint);
            }
        }
        return widest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) return;
        calculateOffsets();
        mPaint.setStyle(Paint.Style.STROKE);
        if (mAxisLeft.isEnabled()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            if (mAxisLeft.isDrawLabelsEnabled()) {
                labels(canvas, mAxisLeft, axisMin(mAxisLeft), axisMax(mAxisLeft));
            }
            mPaint.setStrokeWidth(dp(2f));
            for (LimitLine line : mAxisLeft.getLimitLines()) {
                float y = yPixel(line.getLimit(), mAxisLeft);
                if (y < mContent.top || y > mContent.bottom) continue;
                mPaint.setColor(line.getLineColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            if (mXAxis.isDrawLabelsEnabled()) {
                labels(canvas, mXAxis, getLowestVisibleX(), getHighestVisibleX());
            }
        }
        drawLines(canvas);
        drawLegend(canvas, getHeight() - getPaddingBottom() - dp(PAD_DP) - mLegendHeight);
    }

    /**
     * Draws each set's line and dots over the window, with one entry more on each side so the
     * line runs to the edges, and the selected x as a line in its set's highlight colour.
     */
    private void drawLines(Canvas canvas) {
        float low = getLowestVisibleX();
        float high = getHighestVisibleX();
        canvas.save();
        canvas.clipRect(mContent.left, 0, mContent.right, getHeight());
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            YAxis axis = axisOf(set);
            List<Entry> values = set.getValues();
            int from = Math.max(0, indexOfX(values, low) - 1);
            int to = Math.min(values.size() - 1, indexOfX(values, high));
            mPath.reset();
            for (int i = from; i <= to; i++) {
                float x = xPixel(values.get(i).getX());
                float y = yPixel(values.get(i).getY(), axis);
                if (i == from) mPath.moveTo(x, y);
                else mPath.lineTo(x, y);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int i = from; i <= to; i++) {
                float x = xPixel(values.get(i).getX());
                float y = yPixel(values.get(i).getY(), axis);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2f, mPaint);
                }
            }
        }
        if (mHighlight != null) {
            float x = xPixel(mHighlight.getX());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1f));
            mPaint.setColor(mData.getDataSetByIndex(mHighlight.getDataSetIndex()).getHighLightColor());
            canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        }
        canvas.restore();
    }

    /**
     * Lays the legend out in rows from the left, wrapping where a row is full, and draws it from
     * top when a canvas is given. Returns its height.
     */
    private float drawLegend(Canvas canvas, float top) {
        Legend legend = getLegend();
        if (!legend.isEnabled()) return 0f;
        mTextPaint.setTextSize(dp(legend.getTextSize()));
        mTextPaint.setColor(legend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(3f));
        float rowHeight = mTextPaint.descent() - mTextPaint.ascent() + dp(FORM_GAP_DP);
        float left = getPaddingLeft() + dp(PAD_DP);
        float right = getWidth() - getPaddingRight() - dp(PAD_DP);
        float x = left;
        float y = top;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            float width = dp(FORM_DP + FORM_GAP_DP) + mTextPaint.measureText(set.getLabel());
            if (x > left && x + width > right) {
                x = left;
                y += rowHeight;
            }
            if (canvas != null) {
                float middle = y + rowHeight / 2f;
                mPaint.setColor(set.getColor());
                canvas.drawLine(x, middle, x + dp(FORM_DP), middle, mPaint);
                canvas.drawText(set.getLabel(), x + dp(FORM_DP + FORM_GAP_DP), middle + centreOffset(), mTextPaint);
            }
            x += width + dp(LEGEND_SPACE_DP);
        }
        return y + rowHeight - top;
    }

    /**
     * A horizontal drag moves the window with the finger and reports each step, after the window
     * moved, through onChartTranslate (dX above 0: the finger went right, towards lower x). Once
     * dragging, the parents may not take the touch. A tap selects the nearest dot.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                calculateOffsets();
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mLastGesture = ChartGesture.NONE;
                if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastGesture == ChartGesture.NONE && mDragEnabled && Math.abs(x - mDownX) > dp(DRAG_SLOP_DP)
                        && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                    mLastGesture = ChartGesture.DRAG;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mLastGesture == ChartGesture.DRAG) {
                    float dX = x - mLastX;
                    float dY = y - mLastY;
                    mLastX = x;
                    mLastY = y;
                    moveViewToX(mLowestVisibleX - dX / mContent.width() * visibleRange());
                    if (mGestureListener != null) mGestureListener.onChartTranslate(event, dX, dY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mLastGesture == ChartGesture.NONE && isTap(event)) {
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
                    selectAt(x, y);
                }
                // falls through
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, mLastGesture);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Selects the dot nearest to a point, looking at the entries on each side of its x in every set.
     */
    private void selectAt(float x, float y) {
        float xValue = mLowestVisibleX + (x - mContent.left) / mContent.width() * visibleRange();
        Entry nearest = null;
        int nearestSet = -1;
        double nearestDistance = Double.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            List<Entry> values = set.getValues();
            int index = indexOfX(values, xValue);
            for (int i = Math.max(0, index - 1); i <= Math.min(values.size() - 1, index); i++) {
                Entry entry = values.get(i);
                double distance = Math.hypot(xPixel(entry.getX()) - x, yPixel(entry.getY(), axisOf(set)) - y);
                if (distance < nearestDistance) {
                    nearest = entry;
                    nearestSet = s;
                    nearestDistance = distance;
                }
            }
        }
        selectOnTap(nearest, nearest == null ? null : new Highlight(nearest.getX(), nearestSet));
    }
}
