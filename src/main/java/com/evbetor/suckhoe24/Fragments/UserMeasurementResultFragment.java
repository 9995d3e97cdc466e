package com.evbetor.suckhoe24.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evbetor.suckhoe24.Apdaters.MeasureResultAdapter;
import com.evbetor.suckhoe24.MeasurementResultActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.charting.charts.LineChart;
import com.evbetor.suckhoe24lib.charting.components.AxisBase;
import com.evbetor.suckhoe24lib.charting.components.Legend;
import com.evbetor.suckhoe24lib.charting.components.LimitLine;
import com.evbetor.suckhoe24lib.charting.components.XAxis;
import com.evbetor.suckhoe24lib.charting.components.YAxis;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.data.LineData;
import com.evbetor.suckhoe24lib.charting.data.LineDataSet;
import com.evbetor.suckhoe24lib.charting.formatter.IAxisValueFormatter;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;
import com.evbetor.suckhoe24lib.charting.listener.ChartTouchListener;
import com.evbetor.suckhoe24lib.charting.listener.OnChartGestureListener;
import com.evbetor.suckhoe24lib.charting.listener.OnChartValueSelectedListener;
import com.evbetor.suckhoe24lib.charting.utils.ColorTemplate;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetResultsListPagingByDate;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.tasks.GetNextOrPrevResultsTask;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.ListCell;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own chart gesture and value listener, as the click listener for the date and view
 * buttons, and as the row click handler that MeasureResultAdapter calls.
 */
public class UserMeasurementResultFragment extends Fragment implements OnChartGestureListener,
        OnChartValueSelectedListener, View.OnClickListener, MeasureResultAdapter.MeasureResultAdapterOnClickHandler {

    /**
     * These limits are static. XRANGE_MAX is adjusted on the first bind of a chart and can only
     * grow; the padding limits are derived again from each load that starts the chart over.
     */
    private static int XRANGE_MAX = 20;
    /**
     * Both chart axes are fixed to this range in settingLineChart, so all three lines share a
     * scale from 0 to 300.
     */
    private static int Y_AXIS_MAX = 300;
    private static int Y_AXIS_MIN = 0;
    /**
     * Count of blank slots placed before the loaded results. It is reset to 1000 by each load that
     * starts the chart over, then lowered to the server's count of older rows when the chart is
     * empty; with 12 older rows the chart gets 12 blank slots on the left.
     */
    private static int LEFT_BLANK_ENTRY_MAX = 1000;
    /**
     * Count of blank slots after the loaded results, set the same way from the server's count of
     * newer rows.
     */
    private static int RIGHT_BLANK_ENTRY_MAX = 1000;
    /**
     * Set in onAttach; used for resources, the network check, the request task, dialogs and
     * intents.
     */
    private Context mContext;
    /**
     * Supplies the user id sent with each request and passed to the detail screen.
     */
    private MyPatient mMyPatient;
    LineChart mChart;
    private SwipeRefreshLayout srlPatientMRS;
    private LinearLayout btnChangeViewMRS, btnClearSelectDate, btnSelectDate, areaViewChartLine, areaViewList;
    private TextView tvTimeSelectDate;
    private ImageView ivTypeView;
    private RecyclerView rvMeasureResult;
    private MeasureResultAdapter measureResultAdapter;
    /**
     * Set when a chart point with a positive systolic value is tapped; the adapter receives it to
     * mark the row and settingViewList scrolls to it.
     */
    private MeasurementResultStore measurementResultStoreSelect;
    private AppCompatActivity mAppCompatActivity;
    /**
     * Holds the most recent successful reply, read by bindDataChartAndDiary to size the chart
     * padding and feed setDataMeasurement.
     */
    APIResponse<List<MeasurementResultStore>> mResponseResultsListPagingByDate;
    /**
     * True from taskPreExcute until taskPostExcute of the running request.
     */
    private boolean waitLoad = false;
    /**
     * onValueSelected acts only when this is set, so a highlight made while dragging does not
     * switch views.
     */
    boolean isSingleTap = false;
    private TypeViewResult typeViewResult = TypeViewResult.LIST;
    private int PageIndex = 1;
    /**
     * The chosen day as "dd/MM/yyyy". Empty until bindData or the clear button fills it with
     * today's date.
     */
    private String measureTime = "";
    /**
     * Timestamp sent as the request's anchor. The server pages from it: older rows for position
     * -1, newer for 1, around the day for 0.
     */
    private String measureTime_NextOrPrev = "";
    /**
     * Records the position of the last reply that carried data.
     */
    int position_view = 0;
    private final int DATE_DIALOG_ID = 111;
    /**
     * Static, so every instance of this fragment shares them. items holds one cell per loaded
     * result; itemViews is the sorted list with date headers that the adapter shows.
     */
    private static ArrayList<ListCell> itemViews, items;

    /**
     * Axis label per chart slot; the index is the slot's x value, which the X axis formatter
     * reads.
     */
    protected ArrayList<String> xVal = new ArrayList<>();
    /**
     * Systolic, diastolic and pulse entries, one per slot with x equal to the slot index; they
     * back data sets 0, 1 and 2 of the chart.
     */
    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
    ArrayList<Entry> yVals2 = new ArrayList<Entry>();
    ArrayList<Entry> yVals3 = new ArrayList<Entry>();

    /**
     * Server counts of rows older and newer than the loaded ones. Paging in a direction happens
     * only while its counter is above zero.
     */
    private int prevCounter = 0;
    private int nextCounter = 0;

    /**
     * Last date picked, used to seed the date dialog; Calendar months are 0 based.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int GestureStart = 0;
    private int GestureEnd = 0;
    private int typeStart = 0;

    /**
     * Loaded results in the chart's left-to-right order. get(0) is the leftmost and gives the
     * anchor for older pages; the last one gives the anchor for newer pages.
     */
    List<MeasurementResultStore> l_MeasurementResultStore = new LinkedList<>();
    /**
     * Padded list whose index is the chart x value: left blanks, loaded results, right blanks.
     * Pages overwrite blank slots here instead of inserting.
     */
    List<MeasurementResultStore> l_MeasurementResultStoreOnChart = new LinkedList<>();

    /**
     * Record the visible edge at which a drag asked for a page.
     */
    float xMinStartBind = 0f;
    float xMinStartBind_ = 0f;

    /**
     * The system recreates fragments through this no-argument constructor; onAttach then restores
     * the patient from the arguments.
     */
    public UserMeasurementResultFragment() {
    }

    public UserMeasurementResultFragment(MyPatient myPatient) {
        mMyPatient = myPatient;
        // Kept in the arguments too, so a fragment that the system recreates gets the patient back.
        Bundle args = new Bundle();
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        setArguments(args);
    }

    public enum TypeViewResult {
        CHART, LIST
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching; the Fragment framework adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_user_measurement_result, container, false);
        // Any failure while finding views is printed and the view is still returned, leaving later
        // fields unset.
        try {
            srlPatientMRS = (SwipeRefreshLayout) view.findViewById(R.id.srlPatientMRS);
            btnClearSelectDate = (LinearLayout) view.findViewById(R.id.btnClearSelectDate);
            btnSelectDate = (LinearLayout) view.findViewById(R.id.btnSelectDate);
            btnChangeViewMRS = (LinearLayout) view.findViewById(R.id.btnChangeViewMRS);
            tvTimeSelectDate = (TextView) view.findViewById(R.id.tvTimeSelectDate);
            areaViewChartLine = (LinearLayout) view.findViewById(R.id.areaViewChartLine);
            areaViewList = (LinearLayout) view.findViewById(R.id.areaViewList);
            ivTypeView = (ImageView) view.findViewById(R.id.ivTypeView);
            // These four clicks are routed to onClick(View), which switches on the view id.
            btnClearSelectDate.setOnClickListener(this);
            btnChangeViewMRS.setOnClickListener(this);
            btnSelectDate.setOnClickListener(this);
            tvTimeSelectDate.setOnClickListener(this);
            // Init ChartLine
            mChart = (LineChart) view.findViewById(R.id.chart1);
            // Pull to refresh is enabled only in list view, set by refreshView.
            srlPatientMRS.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Every branch that sends no request stops the indicator, here or in
                    // getResultsListPagingByDate; otherwise taskPostExcute stops it.
                    if (!waitLoad) {
                        // With no day chosen, or today chosen, refresh starts over from the
                        // current time: an empty anchor makes getResultsListPagingByDate use now
                        // with position -1.
                        if (TextUtils.equals(measureTime, "") || TextUtils.equals(measureTime, DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy")))
                        {
                            items = new ArrayList<ListCell>();
                            typeStart = 0;
                            measureTime_NextOrPrev = "";
                            getResultsListPagingByDate(-1);
                        }
                        else
                        {
                            // For a past day, refresh appends results newer than the rightmost
                            // loaded one, and only if the server reported more.
                            if (nextCounter > 0) {
                                if (l_MeasurementResultStore.size() > 0) {
                                    measureTime_NextOrPrev = l_MeasurementResultStore.get(l_MeasurementResultStore.size() - 1).getMeasureTime();
                                } else {
                                    // Fallback anchor of noon today when nothing is loaded.
                                    measureTime_NextOrPrev = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy");
                                    measureTime_NextOrPrev = measureTime_NextOrPrev + " 12:00:00";
                                }
                                typeStart = 2;
                                getResultsListPagingByDate(1);
                            } else {
                                srlPatientMRS.setRefreshing(false);
                            }
                        }
                    } else {
                        srlPatientMRS.setRefreshing(false);
                    }
                }
            });

            rvMeasureResult = (RecyclerView) view.findViewById(R.id.rvMeasureResult);
            // settingLineChart reads the display size through getActivity, so it needs the
            // fragment attached.
            settingLineChart();
            settingViewList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    /**
     * refreshView picks the visible area and, for an empty list, already starts a load; bindData
     * then starts the typeStart 0 load unless waitLoad is already set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Set view
        refreshView();
        bindData(0f);
    }

    //region Refresh view
    /**
     * Refresh view
     */
    private void refreshView() {
        // Chart view disables pull to refresh; the chart pages by dragging instead.
        if (typeViewResult == TypeViewResult.CHART) {
            areaViewChartLine.setVisibility(View.VISIBLE);
            areaViewList.setVisibility(View.GONE);
            ivTypeView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_view_list));
            srlPatientMRS.setEnabled(false);
        } else if (typeViewResult == TypeViewResult.LIST) {
            srlPatientMRS.setEnabled(true);
            areaViewChartLine.setVisibility(View.GONE);
            areaViewList.setVisibility(View.VISIBLE);
            ivTypeView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_vew_chart));
            // The list is rebuilt from the results already loaded, so switching views sends no
            // request when data exists.
            if (l_MeasurementResultStore.size() > 0) {
                items = new ArrayList<ListCell>();
                itemViews = new ArrayList<>();
                String date_str = "";
                int count_ = l_MeasurementResultStore.size();
                for (int i = count_ - 1; i >= 0; i--) {
                    // The part before the first space is the "dd/MM/yyyy" date, turned into the
                    // cell's section category by DateTimeUtility.stringToDay.
                    String[] datalist = l_MeasurementResultStore.get(i).getMeasureTime().split(" ");
                    date_str = DateTimeUtility.stringToDay(datalist[0], "dd/MM/yyyy");

                    // The pressure category is looked up by id in the app-wide list and stored
                    // with the cell.
                    PressureResult obj_pressureResult = Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults(), l_MeasurementResultStore.get(i).getPressureResultId());
                    ListCell obj = new ListCell(
                            l_MeasurementResultStore.get(i),
                            obj_pressureResult,
                            date_str,
                            0);
                    items.add(obj);
                }

                itemViews = sortAndAddSections(items);
                // The selection is given to the adapter before the cells so the new list can mark
                // it.
                measureResultAdapter.setMeasurementResultStoreSelect(measurementResultStoreSelect);
                measureResultAdapter.setListCells(itemViews);
                measureResultAdapter.notifyDataSetChanged();
            } else {
                // Nothing loaded yet: the list asks for results before the current time.
                items = new ArrayList<ListCell>();
                String measurementTime = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy HH:mm:ss");
                bindDataListView(-1, measurementTime);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (mMyPatient == null && getArguments() != null) {
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
        }
        mAppCompatActivity = (AppCompatActivity) context;
    }

    //endregion

    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, VERTICAL, false);
        }

        public LinearLayoutManagerWithSmoothScroller(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext()) {
                @Override
                protected float calculateSpeedPerPixel
                (DisplayMetrics displayMetrics) {
                    // The returned value is milliseconds per pixel; at 480 dpi, 100 / 480 gives
                    // about 0.21 ms per pixel.
                    final float SPEED = 100f;
                    return SPEED / displayMetrics.densityDpi;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        /**
         * Snaps to the start so the target ends at the top edge; the scroll direction comes from
         * the outer layout manager.
         */
        private class TopSnappedSmoothScroller extends LinearSmoothScroller {
            public TopSnappedSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return LinearLayoutManagerWithSmoothScroller.
                        this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        }
    }

    /**
     * Installs the layout manager and a new adapter with this fragment as row handler, adds paging
     * on scroll, and posts a scroll to the selected result.
     */
    private void settingViewList() {
        rvMeasureResult.setLayoutManager(new LinearLayoutManagerWithSmoothScroller(mContext));
        measureResultAdapter = new MeasureResultAdapter(this);
        rvMeasureResult.setAdapter(measureResultAdapter);
        rvMeasureResult.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView,
                                           int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Only downward scrolls can reach the end of the list.
                        if (dy > 0) //check for scroll down
                        {
                            LinearLayoutManager layoutParams = (LinearLayoutManager) rvMeasureResult.getLayoutManager();
                            int visibleItemCount = layoutParams.getChildCount();
                            int totalItemCount = layoutParams.getItemCount();
                            int pastVisiblesItems = layoutParams.findFirstVisibleItemPosition();

                            if (!waitLoad) {
                                // The end is reached when the first visible index plus the visible
                                // count reaches the total: 8 rows visible from index 42 of 50
                                // gives 50 ≥ 50, and an older page is requested if the server
                                // reported more.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && prevCounter > 0) {
                                    typeStart = 1;
                                    bindData(0);
                                }
                            }
                        }
                    }
                });

        // Posted so it runs after layout, when the first and last visible positions are known.
        rvMeasureResult.post(new Runnable() {
            @Override
            public void run() {
                int position = getPositionMeasureResultOnListCell(itemViews, measurementResultStoreSelect);
                LinearLayoutManager layoutManager =
                        ((LinearLayoutManager) rvMeasureResult.getLayoutManager());
                //get the visible bounds of the RecyclerView
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (measurementResultStoreSelect != null && measurementResultStoreSelect.getBPSystolic() > 0) {
                    int number_visible = lastVisiblePosition - firstVisiblePosition + 1;
                    if (position > -1) {

                        // Scrolls so the selection sits near the middle: position 30 with 10 rows
                        // visible jumps to 25, snapped to the top; a negative target is clamped to
                        // 0.
                        int posJump = position - (number_visible / 2);
                        if (posJump <= -1) posJump = 0;
                        rvMeasureResult.smoothScrollToPosition(posJump);

                        if ((itemViews.size() - 1) <= lastVisiblePosition) {
                            if (prevCounter > 0) {
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(ListCell listCell) {
        if (!listCell.isSectionHeader()) {
            MeasurementResultStore measurementResultStore = listCell.getMeasurementResultStore();
            if (measurementResultStore != null) {
                Intent intent = new Intent(mContext, MeasurementResultActivity.class);
                intent.putExtra("MeasurementResultId", measurementResultStore.getMeasurementResultId());
                intent.putExtra("UserIdResultView", mMyPatient.getUserId());
                intent.putExtra("Form", "Patient");
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Sets the anchor time, then sends the request for the given position.
     */
    private void bindDataListView(int position, String measurementTime_) {
        measureTime_NextOrPrev = measurementTime_;
        getResultsListPagingByDate(position);
    }

    //region Sort and add separator
    private ArrayList<ListCell> sortAndAddSections(ArrayList<ListCell> itemList) {
        ArrayList<ListCell> tempList = new ArrayList<ListCell>();
        Collections.sort(itemList);
        String header = "";
        int count = 1;
        int posHead = -1;
        int demCategory = 0;
        for (int i = 0; i < itemList.size(); i++) {
            if (!header.equals(itemList.get(i).getCategory())) {
                // The header being closed gets its item count when the next header opens; the last
                // header gets it at the final item.
                if (posHead > -1) {
                    ListCell iListCell = tempList.get(posHead);
                    iListCell.setNumber_count(demCategory);
                    tempList.set(posHead, iListCell);
                }
                demCategory = 0;
                // Header cells carry no result, only the category and their running number.
                ListCell sectionCell = new ListCell(null, itemList.get(i).getCategory(), count);
                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                posHead = tempList.size() - 1;
                header = itemList.get(i).getCategory();
                count++;
            }
            tempList.add(itemList.get(i));
            demCategory++;
            if (i == itemList.size() - 1) {
                if (posHead > -1) {
                    ListCell iListCell = tempList.get(posHead);
                    iListCell.setNumber_count(demCategory);
                    tempList.set(posHead, iListCell);
                }
            }
        }
        return tempList;
    }

    //endregion

    private int getPositionMeasureResultOnListCell(ArrayList<ListCell> itemList, MeasurementResultStore mMR) {
        int res = -1;
        if (mMR != null) {
            try {
                if (mMR.getBPSystolic() > 0) {
                    for (int i = 0; i < itemList.size(); i++) {
                        ListCell sectionCell = (ListCell) itemList.get(i);
                        MeasurementResultStore measurementResultStore = sectionCell.getMeasurementResultStore();
                        if (measurementResultStore != null && measurementResultStore.getBPSystolic() > 0) {
                            if ((mMR.getMeasurementResultId() > 0 && measurementResultStore.getMeasurementResultId() == mMR.getMeasurementResultId())
                                    ||
                                    (TextUtils.equals(measurementResultStore.getMeasureTime(), mMR.getMeasureTime())
                                            && measurementResultStore.getBPSystolic() == mMR.getBPSystolic()
                                            && measurementResultStore.getBPDiastolic() == mMR.getBPDiastolic()
                                            && measurementResultStore.getBPAverage() == mMR.getBPAverage()
                                            && measurementResultStore.getPulseRate() == mMR.getPulseRate())
                            ) {

                                return i;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return res;
    }

    /**
     * A null input changes nothing; a null itemViews is created first.
     */
    private void updateItemViews(ArrayList<ListCell> itemNews) {
        if (itemNews != null) {
            try {
                int c_ = itemNews.size();
                if (itemViews == null) itemViews = new ArrayList<ListCell>();
                for (int i = 0; i < c_; i++) {

                    // Existing slots are overwritten; past the current end, cells are appended.
                    // itemViews is never shortened here.
                    if (i < itemViews.size()) {
                        itemViews.set(i, itemNews.get(i));
                    } else {
                        itemViews.add(itemNews.get(i));
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns at once while a request runs, so drag and scroll events cannot stack requests.
     * Clears the gesture flags first.
     */
    private void bindData(float gt_xMin) {
        if (waitLoad) return;
        GestureEnd = 0;
        GestureStart = 0;
        xMinStartBind = 0f;

        // typeStart picks the mode: 0 loads around measureTime, 1 pages to older results and 2 to
        // newer ones. Chart drags, the list's end and each other load set it.
        if (typeStart == 1)
            xMinStartBind = gt_xMin;

        switch (typeStart) {
            case 0:
                // First load: fills the day with today, seeds the picker fields and clears the
                // date label.
                if (measureTime == null || measureTime.length() == 0) {
                    measureTime = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy");
                    Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);
                    tvTimeSelectDate.setText("");
                }
                // Position -1 pages backward from the current anchor; an empty anchor becomes the
                // current time.
                getResultsListPagingByDate(-1);
                break;

            case 1:
                // Older page: the anchor is the leftmost loaded result's time, and -1 asks for
                // rows before it.
                if (prevCounter > 0) {
                    if (l_MeasurementResultStore.size() > 0) {
                        measureTime_NextOrPrev = l_MeasurementResultStore.get(0).getMeasureTime();
                    } else {
                        measureTime_NextOrPrev = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy");
                        measureTime_NextOrPrev = measureTime_NextOrPrev + " 12:00:00";
                    }
                    getResultsListPagingByDate(-1);
                }
                break;
            case 2:
                // Newer page: the anchor is the rightmost loaded result's time, and 1 asks for
                // rows after it.
                if (nextCounter > 0) {
                    if (l_MeasurementResultStore.size() > 0) {
                        measureTime_NextOrPrev = l_MeasurementResultStore.get(l_MeasurementResultStore.size() - 1).getMeasureTime();
                    } else {
                        measureTime_NextOrPrev = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy");
                        measureTime_NextOrPrev = measureTime_NextOrPrev + " 12:00:00";
                    }
                    getResultsListPagingByDate(1);
                }
                break;
        }
    }

    /**
     * Without network only the refresh indicator stops and nothing is sent. Failures are printed
     * and not rethrown.
     */
    private void getResultsListPagingByDate(int position) {
        try {
            if (Utils.checkNetworkEnable(mContext)) {
                GetResultsListPagingByDate getResultsListPagingByDate = new GetResultsListPagingByDate();
                getResultsListPagingByDate.setPosition(position);
                // Position 0 loads around the chosen day, anchored at noon of measureTime.
                if (position == 0) {
                    this.measureTime_NextOrPrev = measureTime + " 12:00:00";
                } else {
                    // Any other position with an empty anchor becomes a backward load from now.
                    if (measureTime_NextOrPrev == null || measureTime_NextOrPrev.length() == 0) {
                        getResultsListPagingByDate.setPosition(-1);
                        measureTime_NextOrPrev = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy HH:mm:ss");
                    }
                }
                getResultsListPagingByDate.setMeasureTime(measureTime_NextOrPrev);
                getResultsListPagingByDate.setUserPatientId(mMyPatient.getUserId());
                // The reply is delivered to taskPostExcute, which clears waitLoad and stops the
                // indicator whatever the outcome, and binds data only when the reply is non-null
                // with status 1.
                new GetNextOrPrevResultsTask(mContext, getResultsListPagingByDate) {
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        waitLoad = true;
                    }

                    protected void taskPostExcute(APIResponse<List<MeasurementResultStore>> result) {
                        super.taskPostExcute(result);
                        waitLoad = false;
                        srlPatientMRS.setRefreshing(false);
                        if (result != null && result.getStatus() == 1) {
                            bindDataChartAndDiary(result, position);
                        }
                    }
                }.execute();
            } else {
                srlPatientMRS.setRefreshing(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindDataChartAndDiary(APIResponse<List<MeasurementResultStore>> mResponse, int pos) {
        try {
            mResponseResultsListPagingByDate = mResponse;
            // A load that is not a drag's page (typeStart 0) starts the chart over: its padding and
            // counters come from this response.
            if (typeStart == 0) {
                l_MeasurementResultStore.clear();
                l_MeasurementResultStoreOnChart.clear();
                mChart.clear();
                LEFT_BLANK_ENTRY_MAX = 1000;
                RIGHT_BLANK_ENTRY_MAX = 1000;
                nextCounter = mResponse.getNextRowsCounter();
            }
            // Position -1 refreshes only the older count, 1 only the newer count, and 0 both.
            if (pos == -1)
                prevCounter = mResponse.getPrevRowsCounter();
            else if (pos == 1)
                nextCounter = mResponse.getNextRowsCounter();
            else {
                prevCounter = mResponse.getPrevRowsCounter();
                nextCounter = mResponse.getNextRowsCounter();
            }
            // && binds tighter than ||, so this means no data, or data with no sets: the chart's
            // first bind after a start-over.
            if (mChart.getData() == null || mChart.getData() != null && mChart.getData().getDataSetCount() <= 0) {
                try {
                    if (mResponseResultsListPagingByDate.getData() != null) {
                        // The visible range grows to the reply's size minus 10: 40 results give
                        // 30, while 25 give 15, which leaves the default 20.
                        if (mResponseResultsListPagingByDate.getData().size() - 10 >= XRANGE_MAX)
                            XRANGE_MAX = mResponseResultsListPagingByDate.getData().size() - 10;

                        // Padding shrinks to the server's counts, so while both are under 1000
                        // every row the server knows of has exactly one slot and later pages fill
                        // their slots without resizing.
                        if (mResponseResultsListPagingByDate.getPrevRowsCounter() < LEFT_BLANK_ENTRY_MAX)
                            LEFT_BLANK_ENTRY_MAX = mResponseResultsListPagingByDate.getPrevRowsCounter();

                        if (mResponseResultsListPagingByDate.getNextRowsCounter() < RIGHT_BLANK_ENTRY_MAX)
                            RIGHT_BLANK_ENTRY_MAX = mResponseResultsListPagingByDate.getNextRowsCounter();


                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            //region Set data measurement for chart
            setDataMeasurement(mResponseResultsListPagingByDate.getData());
            //endregion
            //region Set data
            List<MeasurementResultStore> result = mResponse.getData();
            // A page with no results leaves the list unchanged.
            if (result != null && result.size() > 0) {
                position_view = pos;
                // A load that starts the chart over starts the list over. A backward page starts a
                // fresh list only when none exists yet.
                if (typeStart == 0 || (pos == -1 && items == null)) {
                    items = new ArrayList<ListCell>();
                }
                ArrayList<ListCell> itemViews_;
                String date_str = "";
                // Forward and day loads append in reply order; backward pages insert each at the
                // front, reversing them. The final order comes from the sort in
                // sortAndAddSections.
                if (pos != -1) {
                    for (int i = 0; i < result.size(); i++) {
                        String[] datalist = result.get(i).getMeasureTime().split(" ");
                        date_str = DateTimeUtility.stringToDay(datalist[0], "dd/MM/yyyy");

                        PressureResult obj_pressureResult = Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults(), result.get(i).getPressureResultId());
                        ListCell obj = new ListCell(
                                result.get(i),
                                obj_pressureResult,
                                date_str,
                                0);
                        items.add(obj);
                    }

                } else {
                    for (int i = 0; i < result.size(); i++) {
                        String[] datalist = result.get(i).getMeasureTime().split(" ");
                        date_str = DateTimeUtility.stringToDay(datalist[0], "dd/MM/yyyy");

                        PressureResult obj_pressureResult = Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults(), result.get(i).getPressureResultId());
                        ListCell obj = new ListCell(
                                result.get(i),
                                obj_pressureResult,
                                date_str,
                                0);
                        items.add(0, obj);
                    }
                }

                // A load that starts the chart over replaces the adapter list outright. Other pages
                // drop the trailing cell and merge the re-sorted list into itemViews in place.
                if (typeStart == 0) {
                    itemViews = new ArrayList<>();
                    itemViews_ = sortAndAddSections(items);
                    itemViews = itemViews_;
                    measureResultAdapter.setListCells(itemViews_);
                    measureResultAdapter.notifyDataSetChanged();
                } else {
                    if (itemViews != null && itemViews.size() > 1) {
                        int indexRemove = itemViews.size() - 1;
                        itemViews.remove(indexRemove);
                        measureResultAdapter.notifyItemRemoved(indexRemove);
                        measureResultAdapter.notifyDataSetChanged();

                    }
                    itemViews_ = sortAndAddSections(items);
                    updateItemViews(itemViews_);
                    measureResultAdapter.setListCells(itemViews);
                    measureResultAdapter.notifyDataSetChanged();
                }
            }
            //endregion
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //region Set data for chart
    private void setDataMeasurement(List<MeasurementResultStore> allMeasurementResultStore) {
        try {
            if (allMeasurementResultStore != null && allMeasurementResultStore.size() > 0) {

                int currXMax = 0;
                if (typeStart == 1) {
                    // The slot just left of the first loaded result, assuming right padding equal
                    // to nextCounter. With 12 left blanks, 5 loaded results and nextCounter 8 in a
                    // 25-slot list, 25 - 5 - 8 - 1 = 11, and a page of 3 fills slots 11, 10 and 9,
                    // with the reply's first result at 11.
                    currXMax = l_MeasurementResultStoreOnChart.size() - l_MeasurementResultStore.size() - nextCounter;
                    currXMax -= 1;
                    for (int j = 0; j < allMeasurementResultStore.size(); j++) {
                        // Each result is also put at the front of the loaded list so get(0) stays
                        // the leftmost.
                        l_MeasurementResultStore.add(0, allMeasurementResultStore.get(j));
                        l_MeasurementResultStoreOnChart.set(currXMax - j, allMeasurementResultStore.get(j));
                        xVal.set(currXMax - j, formatXValue(allMeasurementResultStore.get(j).getMeasureTime()));
                        yVals1.set(currXMax - j, new Entry(currXMax - j, allMeasurementResultStore.get(j).getBPSystolic()));
                        yVals2.set(currXMax - j, new Entry(currXMax - j, allMeasurementResultStore.get(j).getBPDiastolic()));
                        yVals3.set(currXMax - j, new Entry(currXMax - j, allMeasurementResultStore.get(j).getPulseRate()));
                    }
                } else if (typeStart == 2) {
                    // Paging forward writes right after the newest loaded result, found by its
                    // slot in the padded list. With 3 left blanks and 5 loaded results, the next
                    // page starts at x 8.
                    currXMax = l_MeasurementResultStoreOnChart.lastIndexOf(l_MeasurementResultStore.get(l_MeasurementResultStore.size() - 1)) + 1;
                    for (int j = 0; j < allMeasurementResultStore.size(); j++) {
                        l_MeasurementResultStore.add(allMeasurementResultStore.get(j));
                        l_MeasurementResultStoreOnChart.set(currXMax + j, allMeasurementResultStore.get(j));
                        xVal.set(currXMax + j, formatXValue(allMeasurementResultStore.get(j).getMeasureTime()));
                        yVals1.set(currXMax + j, new Entry(currXMax + j, allMeasurementResultStore.get(j).getBPSystolic()));
                        yVals2.set(currXMax + j, new Entry(currXMax + j, allMeasurementResultStore.get(j).getBPDiastolic()));
                        yVals3.set(currXMax + j, new Entry(currXMax + j, allMeasurementResultStore.get(j).getPulseRate()));
                    }
                } else {
                    // Start-over path: the arrays are replaced and the padded list is built as
                    // left blanks, the reply in reverse order, then right blanks.
                    xVal = new ArrayList<String>();
                    yVals1 = new ArrayList<Entry>();
                    yVals2 = new ArrayList<Entry>();
                    yVals3 = new ArrayList<Entry>();

                    for (int j = 0; j < LEFT_BLANK_ENTRY_MAX; j++) {
                        MeasurementResultStore mMeasurementResultStore = new MeasurementResultStore();
                        l_MeasurementResultStoreOnChart.add(mMeasurementResultStore);
                    }
                    // Walking the reply backward puts its last item in the leftmost loaded slot.
                    for (int j = allMeasurementResultStore.size() - 1; j >= 0; j--) {
                        l_MeasurementResultStore.add(allMeasurementResultStore.get(j));
                        l_MeasurementResultStoreOnChart.add(allMeasurementResultStore.get(j));
                    }
                    for (int j = 0; j < RIGHT_BLANK_ENTRY_MAX; j++) {
                        MeasurementResultStore mMeasurementResultStore = new MeasurementResultStore();
                        l_MeasurementResultStoreOnChart.add(mMeasurementResultStore);
                    }

                    // Every slot, blanks included, gets a label and three entries with x equal to
                    // its index.
                    for (int j = 0; j < l_MeasurementResultStoreOnChart.size(); j++) {
                        xVal.add(formatXValue(l_MeasurementResultStoreOnChart.get(j).getMeasureTime()));
                        yVals1.add(new Entry(j, l_MeasurementResultStoreOnChart.get(j).getBPSystolic()));
                        yVals2.add(new Entry(j, l_MeasurementResultStoreOnChart.get(j).getBPDiastolic()));
                        yVals3.add(new Entry(j, l_MeasurementResultStoreOnChart.get(j).getPulseRate()));
                    }
                }

                // An existing chart keeps its styled sets and only swaps in the new values; index
                // 0, 1 and 2 must match the order the sets were created in.
                if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                    LineDataSet set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                    LineDataSet set2 = (LineDataSet) mChart.getData().getDataSetByIndex(1);
                    LineDataSet set3 = (LineDataSet) mChart.getData().getDataSetByIndex(2);
                    set1.setValues(yVals1);
                    set2.setValues(yVals2);
                    set3.setValues(yVals3);
                    mChart.setVisibleXRangeMaximum(XRANGE_MAX);
                    mChart.getData().notifyDataChanged();
                    mChart.notifyDataSetChanged();
                } else {
                    // create a dataset and give it a type
                    LineDataSet set1 = new LineDataSet(yVals1, getResources().getString(R.string.lb_tam_thu_cao));
                    // Systolic uses the left axis; diastolic and pulse use the right one, which is
                    // hidden but has the same 0 to 300 range.
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setColor(getResources().getColor(R.color.tam_thu));
                    set1.setCircleColor(getResources().getColor(R.color.tam_thu));
                    set1.setLineWidth(2f);
                    set1.setCircleRadius(3f);
                    set1.setFillAlpha(65);
                    set1.setFillColor(getResources().getColor(R.color.tam_thu));
                    set1.setHighLightColor(Color.rgb(244, 117, 117));
                    set1.setDrawCircleHole(false);

                    // create a dataset and give it a type
                    LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(R.string.lb_tam_truong_cao));
                    set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set2.setColor(getResources().getColor(R.color.tam_truong));
                    set2.setCircleColor(getResources().getColor(R.color.tam_truong));
                    set2.setLineWidth(2f);
                    set2.setCircleRadius(3f);
                    set2.setFillAlpha(65);
                    set2.setFillColor(getResources().getColor(R.color.tam_truong));
                    set2.setDrawCircleHole(false);
                    set2.setHighLightColor(Color.rgb(244, 117, 117));

                    LineDataSet set3 = new LineDataSet(yVals3, getResources().getString(R.string.heart_speed));
                    set3.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set3.setColor(getResources().getColor(R.color.nhip_tim));
                    set3.setCircleColor(getResources().getColor(R.color.nhip_tim));
                    set3.setLineWidth(2f);
                    set3.setCircleRadius(3f);
                    set3.setFillAlpha(65);
                    set3.setFillColor(getResources().getColor(R.color.nhip_tim));
                    set3.setDrawCircleHole(false);
                    set3.setHighLightColor(Color.rgb(244, 117, 117));

                    // create a data object with the data sets
                    LineData data = new LineData(set1, set2, set3);
                    data.setValueTextColor(Color.BLACK);
                    data.setValueTextSize(9f);

                    // set data
                    mChart.setData(data);
                    mChart.setVisibleXRangeMaximum(XRANGE_MAX);

                    // Opens the view at the first loaded result of the chosen day, moved back so
                    // that up to XRANGE_MAX results fill the window. With 30 loaded results, a
                    // match at 25 and XRANGE_MAX 20, startIndex drops to 10 and the view moves to
                    // LEFT_BLANK_ENTRY_MAX + 10.
                    if (measureTime.length() > 0) {
                        int startIndex = -1;
                        for (int j = 0; j < l_MeasurementResultStore.size(); j++) {
                            // Matches the first result whose time string contains the day string,
                            // that is any time on the chosen day.
                            if (l_MeasurementResultStore.get(j).getMeasureTime().contains(measureTime)) {
                                startIndex = j;
                                break;
                            }
                        }
                        if (startIndex >= 0) {
                            while ((l_MeasurementResultStore.size() - startIndex) < XRANGE_MAX && startIndex > 0) {
                                startIndex--;
                            }
                            mChart.moveViewToX(LEFT_BLANK_ENTRY_MAX + startIndex);
                        } else {
                            mChart.moveViewToX(LEFT_BLANK_ENTRY_MAX);
                        }
                    } else {
                        // With no day chosen the view jumps to the last slot, the right end of the
                        // padding.
                        mChart.moveViewToX(l_MeasurementResultStoreOnChart.size() - 1);
                    }
                }
                mChart.invalidate();
            } else {
                // An empty reply on a chart that has data clears it.
                if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                    mChart.clear();
                    mChart.notifyDataSetChanged();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    //endregion

    //region Set up and init line chart
    private void settingLineChart() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The chart height is set to the full display height in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);

        mChart.setLayoutParams(layoutParams);

        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        // no description text
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // enable pinch zoom to avoid scaling x and y axis separately
        mChart.setPinchZoom(true);


        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);
        mChart.animateY(1000);

        //region Legend Chart
        Legend l = mChart.getLegend();

        // modify the legend ...
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);
        l.setTextColor(Color.BLACK);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        //endregion

        //region Setting XAxis
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps one label per slot; labels are rotated 300 degrees.
        xAxis.setGranularity(1.0f);
        xAxis.setLabelRotationAngle(300f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounds x to a slot index; past the last label the number itself is shown, and
                // below zero nothing.
                int intVal = Math.round(value);
                if (intVal >= xVal.size()) return intVal + "";
                if (intVal < 0) return "";
                return xVal.get(intVal);
            }
        });
        //endregion

        //region Setting YAxis
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setAxisMaximum(Y_AXIS_MAX);
        leftAxis.setAxisMinimum(Y_AXIS_MIN);
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // Horizontal guide lines at 90 and 140 on the left axis scale.
        LimitLine limitLine_1 = new LimitLine(90f);
        limitLine_1.setLineColor(Color.parseColor("#9bd9a4"));
        leftAxis.addLimitLine(limitLine_1);
        LimitLine limitLine_2 = new LimitLine(140f);
        limitLine_2.setLineColor(Color.parseColor("#f58d91"));
        leftAxis.addLimitLine(limitLine_2);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextColor(ColorTemplate.getHoloBlue());
        rightAxis.setAxisMaximum(Y_AXIS_MAX);
        rightAxis.setAxisMinimum(Y_AXIS_MIN);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setDrawLabels(false);
        // The right axis is not drawn but still scales the diastolic and pulse sets.
        rightAxis.setEnabled(false);
        //endregion

    }

    /**
     * Turns "dd/MM/yyyy HH:mm:ss" into "HH:mm dd/MM". Empty or null input, or input without a
     * space, gives an empty string; a malformed date or time throws out of range, which is caught,
     * and the input is returned unchanged.
     */
    private String formatXValue(String xVal) {
        String retVal = "";
        try {
            if (TextUtils.isEmpty(xVal)) return "";
            if (xVal.contains(" ")) {
                String[] xSplit = xVal.split(" ");
                String date = xSplit[0];
                String time = xSplit[1];
                String[] dateSplit = date.split("/");
                String[] timeSplit = time.split(":");

                retVal = timeSplit[0] + ":" + timeSplit[1];
                retVal = retVal + " " + dateSplit[0] + "/" + dateSplit[1];
            }
            return retVal;
        } catch (Exception ex) {
            ex.printStackTrace();
            return xVal;
        }
    }

    //endregion

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Toggles between chart and list, then refreshView shows the chosen area.
                case R.id.btnChangeViewMRS:
                    if (typeViewResult == TypeViewResult.CHART) {
                        typeViewResult = TypeViewResult.LIST;
                    } else if (typeViewResult == TypeViewResult.LIST) {
                        typeViewResult = TypeViewResult.CHART;
                    }
                    refreshView();
                    break;
                case R.id.btnClearSelectDate:
                    // Clearing the date goes back to today and starts over with the newest results
                    // before now.
                    items = new ArrayList<ListCell>();
                    btnClearSelectDate.setVisibility(View.GONE);
                    measureTime = DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy");
                    typeStart = 0;
                    measureTime_NextOrPrev = "";
                    getResultsListPagingByDate(-1);
                    tvTimeSelectDate.setText("");
                    break;
                case R.id.btnSelectDate:
                case R.id.tvTimeSelectDate:
                    // Month 0 is January, so only the year and day mark the fields as unset;
                    // unset fields are reseeded from today.
                    if (mYear == 0 || mDay == 0) {
                        Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                    }
                    new DatePickerDialog(mContext, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            mYear = year;
                            mMonth = monthOfYear;
                            mDay = dayOfMonth;
                            // Day and month are padded to two digits: day 5 with month index 2
                            // gives "05/03/" followed by the year.
                            measureTime = new StringBuilder()
                                    // Month is 0 based so add 1
                                    .append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth).append("/")
                                    .append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1).append("/")
                                    .append(year).toString();
                            typeStart = 0;
                            // A day other than today loads around that day with position 0 and
                            // shows the clear button; today loads backward from now.
                            if (!TextUtils.equals(measureTime, DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy"))) {
                                measureTime_NextOrPrev = measureTime;
                                btnClearSelectDate.setVisibility(View.VISIBLE);
                                getResultsListPagingByDate(0);
                                tvTimeSelectDate.setText(measureTime);
                            } else {
                                btnClearSelectDate.setVisibility(View.GONE);
                                measureTime_NextOrPrev = "";
                                getResultsListPagingByDate(-1);
                                tvTimeSelectDate.setText("");
                            }
                            // bindData returns at once if the request above has already set
                            // waitLoad.
                            bindData(0f);
                        }
                    }, mYear, mMonth, mDay)
                            .show();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region Override method OnChartGestureListener
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {
        // A new gesture resets the tap flag so a drag is not taken as a tap.
        GestureStart = 1;
        GestureEnd = 0;
        isSingleTap = false;
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        GestureEnd = 1;
        GestureStart = 0;
    }

    /**
     * Long press, double tap, fling and scale need no handling; among the chart callbacks only
     * translate starts paging.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        isSingleTap = true;
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float
            velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        float xMax = mChart.getHighestVisibleX();
        float xMin = mChart.getLowestVisibleX();

        int intxMax = Math.round(xMax);
        int intxMin = Math.round(xMin);
        // Dragging left (dX < 0) brings newer points into view. Once the right edge is within 2
        // slots of the newest loaded result, the next page is requested. Dragging right does the
        // same for older data when the left edge nears the first loaded slot, found in the padded
        // list. The waitLoad check keeps the stream of translate events from starting parallel
        // requests or changing typeStart while one runs.
        int firstSlot = l_MeasurementResultStore.isEmpty() ? prevCounter : l_MeasurementResultStoreOnChart.indexOf(l_MeasurementResultStore.get(0));
        // With the first loaded slot at 12 and 5 results loaded, a left drag asks for newer data
        // once the right edge rounds to 15 or more, and a right drag asks for older data once the
        // left edge rounds to 14 or less.
        if (!waitLoad && dX < 0 && (intxMax >= ((firstSlot + l_MeasurementResultStore.size()) - 2))) {
            xMinStartBind_ = xMax;
            typeStart = 2;
            bindData(0f);
        } else if (!waitLoad && dX > 0 && intxMin <= firstSlot + 2) {
            xMinStartBind_ = xMin;
            typeStart = 1;
            bindData(xMin);
        }
    }
    //endregion

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Acts only after a single tap. x is rounded to a slot, and slots whose systolic value
        // isn't positive are ignored.
        if (isSingleTap) {
            int index = Math.round(e.getX());
            MeasurementResultStore measurementResultStore = l_MeasurementResultStoreOnChart.get(index);
            if (measurementResultStore.getBPSystolic() > 0) {
                measurementResultStoreSelect = measurementResultStore;
                // The first refreshView runs while still in chart mode. settingViewList then
                // installs a new adapter and posts the scroll to the selection, and the second
                // refreshView fills that adapter in list mode.
                refreshView();
                if (measurementResultStoreSelect != null && measurementResultStoreSelect.getBPSystolic() > 0) {
                    settingViewList();
                    typeViewResult = TypeViewResult.LIST;
                    refreshView();
                }
            }
        }
    }

    @Override
    public void onNothingSelected() {

    }
}
