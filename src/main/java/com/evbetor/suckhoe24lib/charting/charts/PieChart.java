package com.evbetor.suckhoe24lib.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evbetor.suckhoe24lib.charting.animation.Easing;
import com.evbetor.suckhoe24lib.charting.data.PieData;
import com.evbetor.suckhoe24lib.charting.data.PieDataSet;
import com.evbetor.suckhoe24lib.charting.data.PieEntry;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie, or a ring when the hole is on: slices run clockwise from the rotation angle (0 is three
 * o'clock), each taking its share of the total and the colour of its index. A tapped slice pops
 * out. No text is drawn, so the percent, entry label, centre text and legend settings are kept
 * only, and so is drag-to-rotate.
 */
public class PieChart extends Chart<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final RectF mOval = new RectF();
    private final RectF mArc = new RectF();
    private final RectF mExtraOffsets = new RectF();
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues;
    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Space in dp kept free around the pie, inside the padding.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets.set(left, top, right, bottom);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    /**
     * The hole's radius, in percent of the pie's.
     */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    /**
     * The radius of the translucent ring around the hole, in percent of the pie's.
     */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setRotationAngle(float degrees) {
        mRotationAngle = degrees;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    /**
     * Selects the first given slice, or clears the selection for null; the listener is not told.
     */
    public void highlightValues(Highlight[] highlights) {
        mHighlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /**
     * The animation ends at once: the pie is drawn whole.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    private float total() {
        float total = 0f;
        if (mData != null) {
            for (PieEntry entry : mData.getDataSetByIndex(0).getValues()) total += entry.getY();
        }
        return total;
    }

    /**
     * Centres the pie in the view and returns its radius, which leaves room for a popped-out slice.
     */
    private float layoutPie() {
        mOval.set(getPaddingLeft() + dp(mExtraOffsets.left), getPaddingTop() + dp(mExtraOffsets.top),
                getWidth() - getPaddingRight() - dp(mExtraOffsets.right),
                getHeight() - getPaddingBottom() - dp(mExtraOffsets.bottom));
        float shift = mData == null ? 0f : dp(mData.getDataSetByIndex(0).getSelectionShift());
        return Math.min(mOval.width(), mOval.height()) / 2f - shift;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = total();
        float radius = layoutPie();
        if (total <= 0 || radius <= 0) return;
        float cx = mOval.centerX();
        float cy = mOval.centerY();
        PieDataSet set = mData.getDataSetByIndex(0);
        List<PieEntry> values = set.getValues();
        int shown = 0;
        for (PieEntry entry : values) {
            if (entry.getY() > 0) shown++;
        }
        float space = shown > 1 ? dp(set.getSliceSpace()) : 0f;
        float inner = mDrawHole ? radius * mHoleRadius / 100f : 0f;
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            float sweep = values.get(i).getY() / total * 360f;
            if (sweep > 0) {
                boolean selected = mHighlight != null && mHighlight.getX() == i;
                mPaint.setColor(set.getColor(i));
                drawSlice(canvas, cx, cy, selected ? radius + dp(set.getSelectionShift()) : radius,
                        inner, angle, sweep, space);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(mTransparentCircleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(cx, cy, inner, mPaint);
        }
    }

    /**
     * Draws one slice from the outer radius in to the hole (or the centre), its straight sides
     * moved in by half the space so that neighbours keep an even gap.
     */
    private void drawSlice(Canvas canvas, float cx, float cy, float outer, float inner,
                           float start, float sweep, float space) {
        float half = space / 2f;
        float outerGap = (float) Math.toDegrees(Math.asin(Math.min(1f, half / outer)));
        if (sweep <= 2 * outerGap) return;
        mPath.reset();
        mPath.arcTo(circle(cx, cy, outer), start + outerGap, Math.min(sweep - 2 * outerGap, 359.99f));
        float innerGap = inner > 0 ? (float) Math.toDegrees(Math.asin(Math.min(1f, half / inner))) : 0f;
        if (inner > 0 && sweep > 2 * innerGap) {
            mPath.arcTo(circle(cx, cy, inner), start + sweep - innerGap, -Math.min(sweep - 2 * innerGap, 359.99f));
        } else {
            // The two moved sides meet on the slice's middle line.
            double middle = Math.toRadians(start + sweep / 2f);
            float apex = space > 0 && sweep < 180 ? (float) (half / Math.sin(Math.toRadians(sweep / 2f))) : 0f;
            mPath.lineTo(cx + apex * (float) Math.cos(middle), cy + apex * (float) Math.sin(middle));
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    private RectF circle(float cx, float cy, float radius) {
        mArc.set(cx - radius, cy - radius, cx + radius, cy + radius);
        return mArc;
    }

    /**
     * A tap within the pie (the hole included) selects the slice under it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && isTap(event)) {
            selectAt(event.getX(), event.getY());
        }
        return true;
    }

    private void selectAt(float x, float y) {
        float total = total();
        float radius = layoutPie();
        float dx = x - mOval.centerX();
        float dy = y - mOval.centerY();
        if (total <= 0 || Math.hypot(dx, dy) > radius) {
            selectOnTap(null, null);
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - mRotationAngle;
        angle = (angle % 360f + 360f) % 360f;
        List<PieEntry> values = mData.getDataSetByIndex(0).getValues();
        float end = 0f;
        for (int i = 0; i < values.size(); i++) {
            end += values.get(i).getY() / total * 360f;
            if (angle < end) {
                selectOnTap(values.get(i), new Highlight(i, 0));
                return;
            }
        }
        selectOnTap(null, null);
    }
}
