/*
 * Tests the library's PieChart set up like the dashboard: a 400 by 400 px donut with four slices
 * for normal, high, low and no-data counts. setUp styles and lays out the chart and registers a
 * listener that collects selected entries in mSelected and counts onNothingSelected calls.
 * setCounts replaces the data and clears any highlight. tap turns an angle and a distance into a
 * down and up pair at that point, and pixelAt reads the drawn bitmap at the same kind of point, so
 * both selection and drawing are checked by geometry.
 */
package com.evbetor.suckhoe24lib.charting.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.data.PieData;
import com.evbetor.suckhoe24lib.charting.data.PieDataSet;
import com.evbetor.suckhoe24lib.charting.data.PieEntry;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;
import com.evbetor.suckhoe24lib.charting.listener.OnChartValueSelectedListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's pie, set up and filled as HomeFragment does it, at 400 by 400 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartTest {

    private static final int SIZE = 400;
    /**
     * Slice colours in entry order: normal, high, low, no data.
     */
    private static final int[] COLORS = {Color.rgb(0, 184, 55), Color.rgb(255, 0, 4),
            Color.rgb(204, 154, 101), Color.rgb(146, 195, 204)};

    private PieChart mChart;
    private List<PieEntry> mEntries;
    private final List<Entry> mSelected = new ArrayList<>();
    private int mNothingSelected;

    @Before
    public void setUp() {
        mChart = new PieChart(RuntimeEnvironment.getApplication(), null);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // Hole and translucent ring sizes are percentages of the radius; rotation 0 starts the
        // first slice at three o'clock.
        mChart.setHoleRadius(58f);
        mChart.setTransparentCircleRadius(61f);
        mChart.setRotationAngle(0);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                mSelected.add(e);
            }

            @Override
            public void onNothingSelected() {
                mNothingSelected++;
            }
        });
        // Exact measure and layout, so that taps and drawing use the final 400 px geometry.
        mChart.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        mChart.layout(0, 0, SIZE, SIZE);
    }

    /**
     * The fragment's refresh: normal, high, low and no-data counts as four slices.
     */
    private void setCounts(int normal, int high, int low, int none) {
        mEntries = new ArrayList<>();
        mEntries.add(new PieEntry(normal, "normal"));
        mEntries.add(new PieEntry(high, "high"));
        mEntries.add(new PieEntry(low, "low"));
        mEntries.add(new PieEntry(none, "none"));
        PieDataSet dataSet = new PieDataSet(mEntries, "title");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : COLORS) colors.add(c);
        dataSet.setColors(colors);
        mChart.setData(new PieData(dataSet));
        // Drops any highlight left from earlier data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Taps at an angle (degrees clockwise from three o'clock) and a distance from the centre.
     */
    private void tap(double degrees, float distance) {
        // Screen y grows downward, so angles run clockwise: tap(90, 100) lands at (200, 300),
        // straight below the centre.
        float x = SIZE / 2f + distance * (float) Math.cos(Math.toRadians(degrees));
        float y = SIZE / 2f + distance * (float) Math.sin(Math.toRadians(degrees));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            mChart.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private Bitmap draw() {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        mChart.draw(new Canvas(bitmap));
        return bitmap;
    }

    private int pixelAt(Bitmap bitmap, double degrees, float distance) {
        // Same point formula as tap, truncated to whole pixels.
        return bitmap.getPixel((int) (SIZE / 2f + distance * Math.cos(Math.toRadians(degrees))),
                (int) (SIZE / 2f + distance * Math.sin(Math.toRadians(degrees))));
    }

    @Test
    public void tappedSliceIsSelectedAndTheSameTapOrNullHighlightsClearIt() {
        // Slices from 3 o'clock clockwise: normal 0-180, high none, low 180-270, no data 270-360.
        setCounts(10, 0, 5, 5);
        // A tap at 90 degrees selects normal, and a tap at 225 degrees only 30 px out, inside the
        // hole, still selects low.
        tap(90, 100);
        tap(225, 30);
        assertEquals(2, mSelected.size());
        assertSame(mEntries.get(0), mSelected.get(0));
        assertSame(mEntries.get(2), mSelected.get(1));

        // Tapping the highlighted low slice again deselects it, and a tap 400 px out, beyond the
        // pie, also deselects.
        tap(225, 100);
        assertEquals(1, mNothingSelected);
        tap(300, SIZE);
        assertEquals(2, mNothingSelected);

        // highlightValues(null) clears the highlight without a callback, so the second tap on the
        // no-data slice selects it again instead of deselecting.
        tap(315, 100);
        mChart.highlightValues(null);
        tap(315, 100);
        assertEquals(2, mNothingSelected);
        assertSame(mEntries.get(3), mSelected.get(3));
    }

    @Test
    public void drawsColouredSlicesWithGapsAroundAWhiteHole() {
        setCounts(10, 0, 5, 5);
        Bitmap bitmap = draw();
        // The outer radius is half the size less 5 dp, matching the 5f selection shift; 0.8 of it
        // lies outside the hole.
        float outer = SIZE / 2f - 5 * mChart.getResources().getDisplayMetrics().density;
        assertEquals(COLORS[0], pixelAt(bitmap, 90, outer * 0.8f));
        assertEquals(COLORS[2], pixelAt(bitmap, 225, outer * 0.8f));
        assertEquals(COLORS[3], pixelAt(bitmap, 315, outer * 0.8f));
        // The centre is the white hole. 180 degrees is the boundary between normal and low, where
        // the slice space leaves the bitmap transparent.
        assertEquals(Color.WHITE, pixelAt(bitmap, 0, 0));
        assertEquals(Color.TRANSPARENT, pixelAt(bitmap, 180, outer * 0.8f));
    }

    @Test
    public void allZeroPieDrawsNothingAndSelectsNothing() {
        // When every count is zero, not one pixel is drawn, not even the hole, and a tap only
        // reports that nothing was selected.
        setCounts(0, 0, 0, 0);
        int[] pixels = new int[SIZE * SIZE];
        draw().getPixels(pixels, 0, SIZE, 0, 0, SIZE, SIZE);
        for (int pixel : pixels) assertEquals(Color.TRANSPARENT, pixel);
        tap(90, 100);
        assertEquals(0, mSelected.size());
        assertEquals(1, mNothingSelected);
    }
}
