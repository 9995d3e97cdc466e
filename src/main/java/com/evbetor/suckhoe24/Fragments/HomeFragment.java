/*
 * Shows a doctor's home dashboard: four patient counts, a pie chart with percentage labels for the
 * BinhThuong, Cao, Thap and KhongDuLieu groups, and three short patient lists (HABatThuong, Holter
 * and chat). onAttach stores the context, onCreateView wires the views, and onViewCreated calls
 * refeshView, which loads the logged-in account and starts DoctorDashboardHomeTask. A successful
 * result is kept in mDoctorDashboard_Home, and bindDataUI then pushes it into the labels, chart
 * and adapters. Taps on summary cards and list rows open other activities or post an EventBus
 * message, and a sentinel row with user id -200 opens the full list. The fragment registers with
 * the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Milatro.OutgoingCallActivity;
import com.evbetor.suckhoe24.Apdaters.MyPatientAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientChatAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientHolterAdapter;
import com.evbetor.suckhoe24.PatientActivity;
import com.evbetor.suckhoe24.PatientDetailActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.RoomChatActivity;
import com.evbetor.suckhoe24.Services.CommonMilatro;
import com.evbetor.suckhoe24.SetupInforHolterPatientActivity;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.charting.animation.Easing;
import com.evbetor.suckhoe24lib.charting.charts.PieChart;
import com.evbetor.suckhoe24lib.charting.data.Entry;
import com.evbetor.suckhoe24lib.charting.data.PieData;
import com.evbetor.suckhoe24lib.charting.data.PieDataSet;
import com.evbetor.suckhoe24lib.charting.data.PieEntry;
import com.evbetor.suckhoe24lib.charting.formatter.PercentFormatter;
import com.evbetor.suckhoe24lib.charting.highlight.Highlight;
import com.evbetor.suckhoe24lib.charting.listener.OnChartValueSelectedListener;
import com.evbetor.suckhoe24lib.charting.utils.ColorTemplate;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.DoctorDashboard_Home;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.tasks.DoctorDashboardHomeTask;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.evbetor.suckhoe24lib.utils.milatro.MilatroUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance serves as chart listener, row click handler for all three adapters through
 * onClick(MyPatient, int), and card click handler through onClick(View), so each adapter and card
 * calls back into this same fragment.
 */
public class HomeFragment extends Fragment implements OnChartValueSelectedListener, MyPatientAdapter.OnClickHandler, MyPatientChatAdapter.OnClickHandler, MyPatientHolterAdapter.OnClickHandler, View.OnClickListener {

    /**
     * Set in onAttach and used by every later step for views, resources and intents, so nothing
     * that reads it may run before the fragment is attached.
     */
    private Context mContext;
    /**
     * The same attached context cast to AppCompatActivity, so the host must be an
     * AppCompatActivity or the cast throws ClassCastException; only callMilatro uses it.
     */
    private AppCompatActivity mAppCompatActivity;
    private TextView toolbar_title;
    private PieChart chart;
    private SwipeRefreshLayout srlHome;
    /**
     * Toolbar text, empty unless the one-argument constructor was used; it is applied in
     * onViewCreated once the toolbar view exists.
     */
    private String PARAM_TITLE = "";
    /**
     * True from taskPreExcute until taskPostExcute of the dashboard task;
     * getDoctorDashboardHomeData starts nothing while it is set, so a second swipe during loading
     * sends no extra request.
     */
    private Boolean waiting = false;
    private CardView viewBoxHABatThuong, viewBoxHolter, viewBoxChatNew;
    private RecyclerView rvBNHABatThuong, rvChatNew, rvHolter;
    private MyPatientAdapter mMyPatientAdapter;
    private MyPatientChatAdapter mMyPatientChatAdapter;
    private MyPatientHolterAdapter mMyPatientHolterAdapter;
    private CardView cvAllPatient, cvPatientNew, cvPatientHABatThuong, cvPatientHolter;
    TextView lbColorBinhThuong, lbColorCao, lbColorThap, lbColorKhongDuLieu;
    TextView tvNumberBN, tvNumberBNNew, tvNumberBNHA, tvNumberBNHolter;
    /**
     * Slice colors in the same order that setDataPieChart adds its entries: BinhThuong, Cao, Thap,
     * KhongDuLieu. Reordering either list changes which group gets which color.
     */
    public static final int[] BT_COLORS = {
            Color.rgb(0, 184, 55),  //green
            Color.rgb(255, 0, 4), //red
            Color.rgb(204, 154, 101), //yellow
            Color.rgb(146, 195, 204),
    };
    private UserResponse mUserResponse;
    /**
     * Last successful dashboard response; a failed or rejected request leaves it untouched, so the
     * screen keeps showing the previous data.
     */
    private DoctorDashboard_Home mDoctorDashboard_Home;
    /**
     * The lists currently handed to the three adapters; each may end with one sentinel row added
     * in bindDataUI.
     */
    private List<MyPatient> myPatientBatThuongs, myPatientHolter, myPatientChatNew;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Markers stored in the address field of a sentinel row whose user id is -200;
     * onClick(MyPatient, int) maps each one back to a PatientActivity typeview.
     */
    public static final String MORE_HA_BATTHUONG = "MORE_HA_BATTHUONG";
    public static final String MORE_HISTORY_CHAT = "MORE_HISTORY_CHAT";
    public static final String MORE_HISTORY_HOLTER = "MORE_HISTORY_HOLTER";

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the toolbar title; the fragment applies it later, in onViewCreated.
     */
    public HomeFragment(String title_) {
        this.PARAM_TITLE = title_;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        try {
            srlHome = (SwipeRefreshLayout) view.findViewById(R.id.srlHome);
            toolbar_title = view.findViewById(R.id.toolbar_title);
            toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL);

            tvNumberBN = view.findViewById(R.id.tvNumberBN);
            tvNumberBNNew = view.findViewById(R.id.tvNumberBNNew);
            tvNumberBNHA = view.findViewById(R.id.tvNumberBNHA);
            tvNumberBNHolter = view.findViewById(R.id.tvNumberBNHolter);

            cvAllPatient = view.findViewById(R.id.cvAllPatient);
            cvPatientNew = view.findViewById(R.id.cvPatientNew);
            cvPatientHABatThuong = view.findViewById(R.id.cvPatientHABatThuong);
            cvPatientHolter = view.findViewById(R.id.cvPatientHolter);
            cvAllPatient.setOnClickListener(this);
            cvPatientNew.setOnClickListener(this);
            cvPatientHABatThuong.setOnClickListener(this);
            cvPatientHolter.setOnClickListener(this);

            viewBoxHABatThuong = view.findViewById(R.id.viewBoxHABatThuong);
            rvBNHABatThuong = (RecyclerView) view.findViewById(R.id.rvBNHABatThuong);
            // Each RecyclerView gets its own LinearLayoutManager and divider, because one layout
            // manager can be attached to only one RecyclerView at a time.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvBNHABatThuong.setLayoutManager(linearLayoutManager);
            // Tells RecyclerView that adapter changes do not alter its own size, so item updates
            // do not trigger a re-measure of the list itself.
            rvBNHABatThuong.setHasFixedSize(true);
            DividerItemDecoration myDivider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            Drawable myDrawableDivider = ContextCompat.getDrawable(mContext,
                    R.drawable.divider_item_decoration);
            // Replaces the default divider drawable with the app's own before the decoration is
            // attached.
            myDivider.setDrawable(myDrawableDivider);
            rvBNHABatThuong.addItemDecoration(myDivider);

            chart = view.findViewById(R.id.chart1);
            lbColorBinhThuong = view.findViewById(R.id.lbColorBinhThuong);
            lbColorCao = view.findViewById(R.id.lbColorCao);
            lbColorThap = view.findViewById(R.id.lbColorThap);
            lbColorKhongDuLieu = view.findViewById(R.id.lbColorKhongDuLieu);

            viewBoxHolter = view.findViewById(R.id.viewBoxHolter);
            rvHolter = (RecyclerView) view.findViewById(R.id.rvHolter);
            LinearLayoutManager linearLayoutManagerHolter = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvHolter.setLayoutManager(linearLayoutManagerHolter);
            rvHolter.setHasFixedSize(true);
            DividerItemDecoration myDividerHolter = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            Drawable myDrawableDividerHolter = ContextCompat.getDrawable(mContext,
                    R.drawable.divider_item_decoration);
            myDividerHolter.setDrawable(myDrawableDividerHolter);
            rvHolter.addItemDecoration(myDividerHolter);

            viewBoxChatNew = view.findViewById(R.id.viewBoxChatNew);
            rvChatNew = (RecyclerView) view.findViewById(R.id.rvChatNew);
            LinearLayoutManager linearLayoutManagerChat = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvChatNew.setLayoutManager(linearLayoutManagerChat);
            rvChatNew.setHasFixedSize(true);
            DividerItemDecoration myDividerChat = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            Drawable myDrawableDividerChat = ContextCompat.getDrawable(mContext,
                    R.drawable.divider_item_decoration);
            myDividerChat.setDrawable(myDrawableDividerChat);
            rvChatNew.addItemDecoration(myDividerChat);

            // Chart styling is done once here with no data; setDataPieChart later supplies data on
            // every bind.
            setUpPieChart();

            srlHome.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A swipe reruns the same load as the first display: reload the account, then
                    // request the dashboard.
                    refeshView();
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads the logged-in doctor before every request, because getDoctorDashboardHomeData reads
     * mUserResponse's user id to build the request.
     */
    private void refeshView() {
        mUserResponse = Utils.getAccountDoctorLogin(mContext);
        getDoctorDashboardHomeData();
    }

    /**
     * Sends a request for the dashboard. When the network is off it only stops a swipe's spinner,
     * and while a request is already running it does nothing.
     */
    private void getDoctorDashboardHomeData() {
        try {
            if (Utils.checkNetworkEnable(mContext)) {
                if (!waiting) {
                    // Every status filter is set to -1 and the first page of up to 100 records is
                    // requested for this doctor.
                    GetMyPatients mGetMyPatients = new GetMyPatients();
                    mGetMyPatients.setDoctorUserId(mUserResponse.getUserId());
                    mGetMyPatients.setAutoMeasureStatus(-1);
                    mGetMyPatients.setAutoMeasurementError(-1);
                    mGetMyPatients.setLastChatMessageStatusId(-1);
                    mGetMyPatients.setLastPressureStatus(-1);
                    mGetMyPatients.setOnlineStatus(-1);
                    mGetMyPatients.setPageIndex(1);
                    mGetMyPatients.setPageSize(100);
                    // The task is created and run fresh each time; its two overrides track the
                    // waiting flag and hand a good result to bindDataUI.
                    new DoctorDashboardHomeTask(mContext, mGetMyPatients) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                            // Marks a request as running so overlapping calls return early until
                            // the post callback clears it.
                            waiting = true;
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<DoctorDashboard_Home> result) {
                            super.taskPostExcute(result);
                            waiting = false;
                            // The swipe spinner stops on every outcome, including a null result or
                            // a status other than 1.
                            srlHome.setRefreshing(false);
                            // Only a response with status 1 and non-null data replaces
                            // mDoctorDashboard_Home; anything else leaves the old data and views
                            // as they were.
                            if (result != null) {
                                if (result.getStatus() == 1) {
                                    if (result.getData() != null) {
                                        mDoctorDashboard_Home = result.getData();
                                        bindDataUI();
                                    }
                                }
                            }
                        }
                    }.execute();
                }
            } else {
                srlHome.setRefreshing(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies mDoctorDashboard_Home into the counters, the four legend labels, the pie chart and
     * the three lists, in that order; it does nothing when no response has arrived yet.
     */
    private void bindDataUI() {
        try {
            if (mDoctorDashboard_Home == null) {
                return;
            }
            int numAllBN = mDoctorDashboard_Home.getTongSoBenhNhan();
            int numBNHolter = mDoctorDashboard_Home.getSoBenhNhanDangDoHolter();
            int numBNNew = mDoctorDashboard_Home.getSoBenhNhanMoi();
            int numBNHABATT = mDoctorDashboard_Home.getSoBenhNhanHABatThuong();

            // On whole numbers the pattern prints plain digits with no grouping, so 1234 becomes
            // "1234".
            DecimalFormat decim = new DecimalFormat("#.###");
            String formattedAllBN = decim.format(numAllBN);
            String formattedBNNew = decim.format(numBNNew);
            String formattedBNHABATT = decim.format(numBNHABATT);
            String formattedBNHolter = decim.format(numBNHolter);
            tvNumberBN.setText(formattedAllBN);
            tvNumberBNNew.setText(formattedBNNew);
            tvNumberBNHA.setText(formattedBNHABATT);
            tvNumberBNHolter.setText(formattedBNHolter);

            // These defaults remain when the total is 0, so each label then reads its resource
            // string followed by "0".
            String strColorBinhThuong = "0", strColorCao = "0", strColorThap = "0", strColorKhongDuLieu = "0";
            double fColorBinhThuong = 0, fColorCao = 0, fColorThap = 0, fColorKhongDuLieu = 0;
            // The total guards every division below against a zero denominator.
            if (numAllBN > 0) {
                if (mDoctorDashboard_Home.getSoBenhNhanHACao() > 0) {
                    // Percent rounded to one decimal: with 2 of 7 patients, 2 * 100.0 / 7 =
                    // 28.571..., times 10 is 285.71, which rounds to 286 and divides back to 28.6.
                    fColorCao = (mDoctorDashboard_Home.getSoBenhNhanHACao() * 100.0) / numAllBN;
                    fColorCao = Math.round(fColorCao * 10.0) / 10.0;
                }
                if (mDoctorDashboard_Home.getSoBenhNhanHAThap() > 0) {
                    fColorThap = (mDoctorDashboard_Home.getSoBenhNhanHAThap() * 100.0) / numAllBN;
                    fColorThap = Math.round(fColorThap * 10.0) / 10.0;
                }
                if (mDoctorDashboard_Home.getSoBenhNhanChuaCoLanDoHA() > 0) {
                    fColorKhongDuLieu = (mDoctorDashboard_Home.getSoBenhNhanChuaCoLanDoHA() * 100.0) / numAllBN;
                    fColorKhongDuLieu = Math.round(fColorKhongDuLieu * 10.0) / 10.0;
                }
                // The BinhThuong percent is the remainder rather than its own count over the
                // total, so the four shown percentages add to 100. With Cao 28.6, Thap 14.3 and
                // KhongDuLieu 0, it is 100 - 42.9.
                fColorBinhThuong = 100.0 - (fColorCao + fColorThap + fColorKhongDuLieu);
                // Rounding again trims the floating-point tail from the subtraction, for example
                // 57.09999... back to 57.1.
                fColorBinhThuong = Math.round(fColorBinhThuong * 10.0) / 10.0;
                // The parentheses show the server's BinhThuong count while the percent is the
                // remainder above; replacing ".0" turns "57.0" into "57" and leaves "28.6"
                // unchanged.
                strColorBinhThuong = " ("+mDoctorDashboard_Home.getSoBenhNhanHABinhThuong()+") " + ("" + fColorBinhThuong).replace(".0", "") + " %";
                strColorCao = " ("+mDoctorDashboard_Home.getSoBenhNhanHACao()+") " + ("" + fColorCao).replace(".0", "") + " %";
                strColorThap = " ("+mDoctorDashboard_Home.getSoBenhNhanHAThap()+") " + ("" + fColorThap).replace(".0", "") + " %";
                strColorKhongDuLieu = " ("+mDoctorDashboard_Home.getSoBenhNhanChuaCoLanDoHA()+") " + ("" + fColorKhongDuLieu).replace(".0", "") + " %";
            }

            // Each legend label is its localized group name followed by the count and percent
            // suffix built above.
            lbColorBinhThuong.setText(mContext.getResources().getString(R.string.entry_HABinh) + strColorBinhThuong);
            lbColorCao.setText(mContext.getResources().getString(R.string.entry_HACao) + strColorCao);
            lbColorThap.setText(mContext.getResources().getString(R.string.entry_HAThap) + strColorThap);
            lbColorKhongDuLieu.setText(mContext.getResources().getString(R.string.entry_HAKhong) + strColorKhongDuLieu);

            // The chart receives raw counts; it turns them into slice shares itself because
            // percent values are enabled in setUpPieChart.
            setDataPieChart(mDoctorDashboard_Home.getSoBenhNhanHABinhThuong(), mDoctorDashboard_Home.getSoBenhNhanHACao(), mDoctorDashboard_Home.getSoBenhNhanHAThap(), mDoctorDashboard_Home.getSoBenhNhanChuaCoLanDoHA());

            //set data danh bệnh nhân có HA BT
            myPatientBatThuongs = mDoctorDashboard_Home.getBenhNhanCoHABatThuong();
            // A null list becomes empty, so the size checks, the adapter and the sentinel logic
            // below can work on it.
            if (myPatientBatThuongs == null) {
                myPatientBatThuongs = new ArrayList<>();
            }
            if (myPatientBatThuongs.size() == 0) {
                // The whole card is hidden when the server returned no rows for it.
                viewBoxHABatThuong.setVisibility(View.GONE);
            } else {
                viewBoxHABatThuong.setVisibility(View.VISIBLE);
            }
            // The adapter is built once, with the first list; later binds swap in the new list
            // through setlMyPatients instead of creating a new adapter.
            if (mMyPatientAdapter == null) {
                mMyPatientAdapter = new MyPatientAdapter(mContext, myPatientBatThuongs, this);
                rvBNHABatThuong.setAdapter(mMyPatientAdapter);
            }

            //add more item
            if (myPatientBatThuongs.size() > 0 && myPatientBatThuongs.size() < mDoctorDashboard_Home.getSoBenhNhanHABatThuong()) {
                MyPatient moreMyPatientHABT = new MyPatient();
                moreMyPatientHABT.setUserId(-200);
                moreMyPatientHABT.setAddress(MORE_HA_BATTHUONG);
                myPatientBatThuongs.add(moreMyPatientHABT);
            }

            // Only this list passes through Utils.checkSetPressureResult together with the
            // app-wide pressure results, and the returned list is the one handed to the adapter.
            myPatientBatThuongs = Utils.checkSetPressureResult(mContext, SucKhoe24BacSyApp.getPressureResults(), myPatientBatThuongs);
            mMyPatientAdapter.setlMyPatients(myPatientBatThuongs);
            mMyPatientAdapter.notifyDataSetChanged();

            //set data danh bệnh nhân có DO HOLTER
            myPatientHolter = mDoctorDashboard_Home.getLichSuDoHolter();
            if (myPatientHolter == null) {
                myPatientHolter = new ArrayList<>();
            }
            if (myPatientHolter.size() == 0) {
                viewBoxHolter.setVisibility(View.GONE);
            } else {
                viewBoxHolter.setVisibility(View.VISIBLE);
            }
            if (mMyPatientHolterAdapter == null) {
                mMyPatientHolterAdapter = new MyPatientHolterAdapter(mContext, myPatientHolter, this);
                rvHolter.setAdapter(mMyPatientHolterAdapter);
            }

            //add more item
            if (myPatientHolter.size() > 0 && myPatientHolter.size() < mDoctorDashboard_Home.getSoLanDoHolter()) {
                MyPatient moreMyPatientHolter = new MyPatient();
                moreMyPatientHolter.setUserId(-200);
                moreMyPatientHolter.setAddress(MORE_HISTORY_HOLTER);
                myPatientHolter.add(moreMyPatientHolter);
            }

            mMyPatientHolterAdapter.setlMyPatients(myPatientHolter);
            mMyPatientHolterAdapter.notifyDataSetChanged();

            //set data danh bệnh nhân có chat mới
            myPatientChatNew = mDoctorDashboard_Home.getBenhNhanCoTroChuyenDaTraLoi();
            if (myPatientChatNew == null) {
                myPatientChatNew = new ArrayList<>();
            }
            if (myPatientChatNew.size() == 0) {
                viewBoxChatNew.setVisibility(View.GONE);
            } else {
                viewBoxChatNew.setVisibility(View.VISIBLE);
            }
            if (mMyPatientChatAdapter == null) {
                mMyPatientChatAdapter = new MyPatientChatAdapter(mContext, myPatientChatNew, this);
                rvChatNew.setAdapter(mMyPatientChatAdapter);
            }
            //add more item
            if (myPatientChatNew.size() > 0 && myPatientChatNew.size() < mDoctorDashboard_Home.getSoBenhNhaCoCuocTroChuyenDaTraLoi()) {
                MyPatient moreMyPatientChat = new MyPatient();
                moreMyPatientChat.setUserId(-200);
                moreMyPatientChat.setAddress(MORE_HISTORY_CHAT);
                myPatientChatNew.add(moreMyPatientChat);
            }
            mMyPatientChatAdapter.setlMyPatients(myPatientChatNew);
            mMyPatientChatAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the chart's look and behaviour once, before any data exists; it skips all of this when
     * the chart view was not found.
     */
    private void setUpPieChart() {
        try {
            if (chart != null) {
                // Slices are drawn as shares of the sum of entries, so raw counts can be passed in
                // directly.
                chart.setUsePercentValues(true);
                chart.getDescription().setEnabled(false);
                chart.setExtraOffsets(0, 0, 0, 0);

                chart.setDragDecelerationFrictionCoef(0.95f);

                chart.setExtraOffsets(0.f, 0.f, 0.f, 0.f);

                chart.setDrawHoleEnabled(true);
                chart.setHoleColor(Color.WHITE);

                chart.setTransparentCircleColor(Color.WHITE);
                chart.setTransparentCircleAlpha(110);

                // Both radii are percentages of the chart radius, leaving a 3 percent translucent
                // ring between the hole at 58 and the circle at 61.
                chart.setHoleRadius(58f);
                chart.setTransparentCircleRadius(61f);

                // Entry labels, center text and the chart legend are all off; the four lbColor
                // TextViews act as the legend instead.
                chart.setDrawEntryLabels(false);

                chart.setDrawCenterText(false);

                chart.setRotationAngle(0);
                chart.setRotationEnabled(true);
                chart.setHighlightPerTapEnabled(true);

                chart.getLegend().setEnabled(false);

                chart.setOnChartValueSelectedListener(this);

                // The Y animation runs once, at setup, over 1400 ms; later data updates only
                // invalidate the chart.
                chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the chart data from the four group counts, with the entry order matching BT_COLORS.
     */
    private void setDataPieChart(int numHABinh, int numHACao, int numHAThap, int numHAKhong) {
        try {
            // With every count at zero the chart becomes INVISIBLE, which hides it but keeps its
            // space in the layout so the surrounding layout does not shift.
            if (numHABinh > 0 | numHACao > 0 | numHAThap > 0 | numHAKhong > 0) {
                chart.setVisibility(View.VISIBLE);
            } else {
                chart.setVisibility(View.INVISIBLE);
            }
            ArrayList<PieEntry> entries = new ArrayList<>();

            // Each slice is labelled with the same string resource that its legend TextView uses.
            entries.add(new PieEntry(numHABinh, mContext.getResources().getString(R.string.entry_HABinh)));
            entries.add(new PieEntry(numHACao, mContext.getResources().getString(R.string.entry_HACao)));
            entries.add(new PieEntry(numHAThap, mContext.getResources().getString(R.string.entry_HAThap)));
            entries.add(new PieEntry(numHAKhong, mContext.getResources().getString(R.string.entry_HAKhong)));

            PieDataSet dataSet = new PieDataSet(entries, mContext.getResources().getString(R.string.entry_chart_title));

            // A 3 px gap separates the slices, and a tapped slice moves out by 5 px.
            dataSet.setSliceSpace(3f);
            dataSet.setSelectionShift(5f);
            // Slice values are not drawn on the chart, since the legend labels already show each
            // count and percent.
            dataSet.setDrawValues(false);

            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : BT_COLORS) {
                colors.add(c);
            }
            dataSet.setColors(colors);

            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setValueLinePart1OffsetPercentage(80.f);
            dataSet.setValueLinePart1Length(0.2f);
            dataSet.setValueLinePart2Length(0.4f);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.BLACK);
            chart.setData(data);

            // undo all highlights
            chart.highlightValues(null);
            // Forces a redraw so the new data appears without waiting for another layout pass.
            chart.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The views exist by now because onCreateView has returned, so the title can be set and the
     * first load started.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar_title.setText(PARAM_TITLE);

        refeshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here pairs with the unregister in onDestroy, so the fragment stays
        // subscribed for its whole lifetime, not only while its view exists.
        super.onCreate(savedInstanceState);
        eventBus.register(this);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stores the context before onCreate and onCreateView, both of which depend on it.
        mContext = context;
        mAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Required by OnChartValueSelectedListener; tapping a slice only highlights it and starts
     * nothing else.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Routes a tapped row: a positive user id opens a screen chosen by type, -200 opens the full
     * list named by the row's address, and any other id does nothing.
     */
    @Override
    public void onClick(MyPatient myPatient, int type) {
        if (myPatient != null) {
            try {
                if (myPatient.getUserId() > 0) {
                    if (type == 1001) {
                        Intent intentRoomChat = new Intent(mContext, RoomChatActivity.class);
                        // The patient travels to the next screen as a Gson JSON string under the
                        // "MyPatient" key.
                        intentRoomChat.putExtra("MyPatient", new Gson().toJson(myPatient));
                        intentRoomChat.putExtra("From", "MainActivity");
                        if (getActivity() != null) {
                            getActivity().startActivity(intentRoomChat);
                        }
                    } else if (type == 1003) {
                        Intent intentSetupHolter = new Intent(mContext, SetupInforHolterPatientActivity.class);
                        intentSetupHolter.putExtra("MyPatient", new Gson().toJson(myPatient));
                        if (getActivity() != null) {
                            // Started through the host activity, so the result with request code
                            // 1003 is delivered to that activity's onActivityResult rather than to
                            // this fragment.
                            getActivity().startActivityForResult(intentSetupHolter, 1003);
                        }
                    } else {
                        // Any type other than 1001 and 1003 opens the detail screen, with the type
                        // passed on as "ViewType".
                        Intent intentPatientDetail = new Intent(mContext, PatientDetailActivity.class);
                        intentPatientDetail.putExtra("MyPatient", new Gson().toJson(myPatient));
                        intentPatientDetail.putExtra("ViewType", type);
                        if (getActivity() != null) {
                            getActivity().startActivity(intentPatientDetail);
                        }
                    }
                } else if (myPatient.getUserId() == -200) {
                    //view more
                    String typeViewPatient = myPatient.getAddress();
                    if (typeViewPatient != null && typeViewPatient.length() > 0) {
                        Intent intentPatient = new Intent(mContext, PatientActivity.class);

                        // An address matching none of the three markers still starts
                        // PatientActivity, only without a typeview extra.
                        switch (typeViewPatient) {
                            case MORE_HA_BATTHUONG:
                                intentPatient.putExtra("typeview", "HA_BATTHUONG");
                                break;
                            case MORE_HISTORY_HOLTER:
                                intentPatient.putExtra("typeview", "HISTORY_HOLTER");
                                break;
                            case MORE_HISTORY_CHAT:
                                intentPatient.putExtra("typeview", "HISTORY_CHAT");
                                break;
                        }

                        if (getActivity() != null) {
                            getActivity().startActivity(intentPatient);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Branches on the tapped card's view id; each card sends its own typeview, except the
            // all-patients card.
            switch (v.getId()) {
                case R.id.cvAllPatient:
                    // Posts an event instead of opening a screen; this fragment's own subscriber
                    // method ignores every message, so another subscriber has to act on it.
                    eventBus.post(new MessageEventBus<>(MessageEventBus.TYPE_MSG_EVENTBUS.FOCUS_BOTTOM_NAV_ALL_PATIENT, 1, "", 1));
                    break;
                case R.id.cvPatientNew: {
                    Intent intentPatient = new Intent(mContext, PatientActivity.class);
                    intentPatient.putExtra("typeview", "BENHNHAN_MOI");
                    if (getActivity() != null) {
                        getActivity().startActivity(intentPatient);
                    }
                    break;
                }
                case R.id.cvPatientHABatThuong: {
                    Intent intentPatient = new Intent(mContext, PatientActivity.class);
                    intentPatient.putExtra("typeview", "HA_BATTHUONG");
                    if (getActivity() != null) {
                        getActivity().startActivity(intentPatient);
                    }
                    break;
                }
                case R.id.cvPatientHolter: {
                    Intent intentPatient = new Intent(mContext, PatientActivity.class);
                    intentPatient.putExtra("typeview", "BENHNHAN_HOLTER");
                    if (getActivity() != null) {
                        getActivity().startActivity(intentPatient);
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<String> messageEventBus) {
    }

    /**
     * Starts a voice call through the shared CommonMilatro client when its session is connected,
     * passing the client's own user id as the caller and a fixed callee id.
     */
    private void callMilatro() {
        try {
            if (CommonMilatro.mMilatroClient.isConnected()) {
                Intent intent = new Intent(mContext, OutgoingCallActivity.class);
                intent.putExtra("from", CommonMilatro.mMilatroClient.getUserId());
                intent.putExtra("to", "1991");
                // Marks the outgoing call as audio only.
                intent.putExtra("is_video_call", false);

                mAppCompatActivity.startActivity(intent);
            } else {
                // When the session is not connected, no activity starts and the user only sees a
                // message.
                MilatroUtils.reportMessage(mContext, "Milatro session not connected");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here ends the subscription started in onCreate, so the bus stops sending
        // events to this fragment.
        super.onDestroy();
        if (eventBus != null) {
            eventBus.unregister(this);
        }
    }
}
