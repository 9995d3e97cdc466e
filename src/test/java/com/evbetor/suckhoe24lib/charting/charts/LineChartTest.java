/*
 * Tests the library's LineChart set up as the measurement screen uses it: three flat sets over 60
 * x slots, shown through a window at most 20 slots wide. setUp builds the axes and limit lines
 * inside a RelativeLayout that records whether the chart asked it to stop intercepting touches.
 * firstPage loads the data and moves the window to the newest slot, and layOut gives the view its
 * 1080 by 1000 size. The touch and drawing tests call firstPage and then layOut, while the
 * viewport test runs before any layout to check clamping at zero width.
 */
package com.evbetor.suckhoe24lib.charting.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evbetor.suckhoe24lib.charting.components.AxisBase;
import com.evbetor.suckhoe24lib.charting.components.LimitLine;
import com.evbetor.suckhoe24lib.charting.components.XAxis;
import com.evbetor.suckhoe24lib.charting.components.YAxis;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.data.LineData;
import com.evbetor.suckhoe24lib.charting.data.LineDataSet;
import com.evbetor.suckhoe24lib.charting.formatter.IAxisValueFormatter;
import com.evbetor.suckhoe24lib.charting.listener.ChartTouchListener;
import com.evbetor.suckhoe24lib.charting.listener.OnChartGestureListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The measurement screen's line chart, driven as UserMeasurementResultFragment drives it: 60 slots
 * with x = slot, three sets, a window of 20 slots opened at the newest slot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineChartTest {

    private static final int SLOTS = 60;
    private static final int XRANGE_MAX = 20;
    /**
     * Line colours of the three sets; the drawing test looks for these exact values.
     */
    private static final int[] COLORS = {Color.rgb(230, 0, 0), Color.rgb(0, 0, 230), Color.rgb(0, 150, 0)};
    /**
     * Each set stays at one value: 120 on the left axis, and 80 and 60 on the right.
     */
    private static final int[] VALUES = {120, 80, 60};

    /**
     * Last value the chart passed to requestDisallowInterceptTouchEvent on its parent.
     */
    private boolean mDisallowed;
    private RelativeLayout mParent;
    private LineChart mChart;
    /**
     * The entry lists behind the sets, kept so a test can change an entry in place and pass the
     * same list back.
     */
    private final List<Entry>[] mValues = new List[3];

    @Before
    public void setUp() {
        // The override only records the flag, then keeps the normal behaviour.
        mParent = new RelativeLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                mDisallowed = disallow;
                super.requestDisallowInterceptTouchEvent(disallow);
            }
        };
        mChart = new LineChart(RuntimeEnvironment.getApplication(), null);
        // Full width and 1000 px tall; nothing is measured until layOut, so the chart's width
        // stays 0 until then.
        mParent.addView(mChart, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1000));
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.getXAxis().setGranularity(1.0f);
        mChart.getXAxis().setLabelRotationAngle(300f);
        mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels depend only on value % 10, which is enough to give the rotated axis some
                // text to draw.
                return "10:3" + (Math.round(value) % 10) + " 16/12";
            }
        });
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setAxisMaximum(300);
        leftAxis.setAxisMinimum(0);
        // Limit lines at 90 and 140 on the left axis; the drawing test looks for their colours.
        LimitLine low = new LimitLine(90f);
        low.setLineColor(Color.parseColor("#9bd9a4"));
        leftAxis.addLimitLine(low);
        LimitLine high = new LimitLine(140f);
        high.setLineColor(Color.parseColor("#f58d91"));
        leftAxis.addLimitLine(high);
        mChart.getAxisRight().setAxisMaximum(300);
        mChart.getAxisRight().setAxisMinimum(0);
        // The right axis keeps a 0-300 range while disabled; sets 1 and 2 depend on it, and the
        // drawing test still expects their lines.
        mChart.getAxisRight().setEnabled(false);
    }

    /**
     * The fragment's first page: three sets, the window at most XRANGE_MAX wide, moved to the last slot.
     */
    private LineDataSet[] firstPage() {
        LineDataSet[] sets = new LineDataSet[3];
        for (int s = 0; s < 3; s++) {
            mValues[s] = new ArrayList<>();
            for (int x = 0; x < SLOTS; x++) mValues[s].add(new Entry(x, VALUES[s]));
            sets[s] = new LineDataSet(mValues[s], "set" + s);
            sets[s].setAxisDependency(s == 0 ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT);
            sets[s].setColor(COLORS[s]);
            sets[s].setCircleColor(COLORS[s]);
            sets[s].setLineWidth(2f);
            sets[s].setCircleRadius(3f);
            sets[s].setDrawCircleHole(false);
        }
        mChart.setData(new LineData(sets[0], sets[1], sets[2]));
        mChart.setVisibleXRangeMaximum(XRANGE_MAX);
        // Moving to slot 59 leaves the window at 39 to 59, because it is clamped to end at the
        // last entry.
        mChart.moveViewToX(SLOTS - 1);
        return sets;
    }

    /**
     * Measures and lays out the parent at exactly 1080 by 1000, which gives the chart the size
     * that touch handling and drawing work on.
     */
    private void layOut() {
        mParent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        mParent.layout(0, 0, 1080, 1000);
    }

    private void touch(int action, float x) {
        // One-pointer event at mid height with zero times; it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 500, 0);
        mChart.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dataSetsAreFetchedByIndexForLaterPagesAndClearLeavesNoData() {
        // getData stays null until the first page is set.
        assertNull(mChart.getData());
        LineDataSet[] sets = firstPage();
        assertEquals(3, mChart.getData().getDataSetCount());
        for (int s = 0; s < 3; s++) assertSame(sets[s], mChart.getData().getDataSetByIndex(s));

        // An older page overwrites padding slots in place; the window stays where it was.
        mValues[0].set(5, new Entry(5, 280));
        ((LineDataSet) mChart.getData().getDataSetByIndex(0)).setValues(mValues[0]);
        // The range maximum is set again and both the data and the chart are notified. The y max
        // rises to the new 280, and the window stays at 39.
        mChart.setVisibleXRangeMaximum(XRANGE_MAX);
        mChart.getData().notifyDataChanged();
        mChart.notifyDataSetChanged();
        assertEquals(280f, mChart.getData().getYMax(), 0f);
        assertEquals(SLOTS - 1 - XRANGE_MAX, mChart.getLowestVisibleX(), 0f);

        // After clear and a notify, the chart holds no data.
        mChart.clear();
        mChart.notifyDataSetChanged();
        assertNull(mChart.getData());
    }

    @Test
    public void viewportIsClampedToTheDataBeforeTheChartHasASize() {
        firstPage();
        // A width of 0 shows nothing has been laid out, yet the window is already clamped to 39 to
        // 59.
        assertEquals(0, mChart.getWidth());
        assertEquals(SLOTS - 1 - XRANGE_MAX, mChart.getLowestVisibleX(), 0f);
        assertEquals(SLOTS - 1, mChart.getHighestVisibleX(), 0f);

        // Moving before the first slot clamps the window to 0 to 20 and keeps its width.
        mChart.moveViewToX(-5);
        assertEquals(0f, mChart.getLowestVisibleX(), 0f);
        assertEquals(XRANGE_MAX, mChart.getHighestVisibleX(), 0f);

        // Data narrower than the maximum range is shown whole.
        mChart.setVisibleXRangeMaximum(SLOTS * 2);
        // A 120-slot maximum is wider than the 0 to 59 span, so the whole span is shown.
        mChart.moveViewToX(SLOTS - 1);
        assertEquals(0f, mChart.getLowestVisibleX(), 0f);
        assertEquals(SLOTS - 1, mChart.getHighestVisibleX(), 0f);
    }

    @Test
    public void dragRightMovesToOlderSlotsBeforeOnChartTranslate() {
        firstPage();
        layOut();
        // Each onChartTranslate report stores dX and the window edges as read inside the callback.
        final List<float[]> translates = new ArrayList<>();
        final int[] ends = new int[1];
        mChart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture gesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture gesture) {
                ends[0]++;
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
                translates.add(new float[]{dX, mChart.getLowestVisibleX(), mChart.getHighestVisibleX()});
            }
        });

        // Down at 500, then moves to 600 and 800: a drag to the right.
        touch(MotionEvent.ACTION_DOWN, 500);
        touch(MotionEvent.ACTION_MOVE, 600);
        // After the first move, the chart has already told its parent not to intercept.
        assertTrue(mDisallowed);
        touch(MotionEvent.ACTION_MOVE, 800);
        touch(MotionEvent.ACTION_UP, 800);

        // Each step is reported with the window already moved towards older slots.
        assertEquals(2, translates.size());
        // Starting from the first page's lowest 39, each report must have a positive dX and a
        // lower left edge that is still above 0, with the width still 20.
        float lowest = SLOTS - 1 - XRANGE_MAX;
        for (float[] translate : translates) {
            assertTrue(translate[0] > 0);
            assertTrue(translate[1] < lowest && translate[1] > 0);
            assertEquals(XRANGE_MAX, translate[2] - translate[1], 1e-3f);
            lowest = translate[1];
        }
        // Lifting the finger ends the gesture exactly once and lets the parent intercept again.
        assertEquals(1, ends[0]);
        assertTrue(!mDisallowed);
    }

    @Test
    public void drawsEveryLineAndLimitLine() {
        firstPage();
        layOut();
        // Draws into a 1080 by 1000 bitmap and scans for an exact pixel of each colour; the
        // assertion message is the colour in hex.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1000, Bitmap.Config.ARGB_8888);
        mChart.draw(new Canvas(bitmap));
        int[] pixels = new int[1080 * 1000];
        bitmap.getPixels(pixels, 0, 1080, 0, 0, 1080, 1000);
        int[] expected = {COLORS[0], COLORS[1], COLORS[2], Color.parseColor("#9bd9a4"), Color.parseColor("#f58d91")};
        for (int color : expected) {
            boolean found = false;
            for (int pixel : pixels) found |= pixel == color;
            assertTrue(Integer.toHexString(color), found);
        }
    }
}
