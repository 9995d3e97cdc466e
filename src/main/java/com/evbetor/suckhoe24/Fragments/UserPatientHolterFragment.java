/*
 * Lists the holter records of one patient in a paged, date-filtered list with pull-to-refresh and
 * load-more on scroll. The patient comes from the constructor or, after the system recreates the
 * fragment, from JSON in the arguments read back in onAttach. getHoltersList builds a
 * GetHoltersList request from the patient id, the selected date string and a page index and runs
 * GetHoltersListTask; bindData merges each result into lHolters and refreshes the adapter and the
 * empty-list message. waitLoad, PageIndex and moreBottom are shared by the task callbacks, the
 * refresh listener and the scroll listener, so refresh and scroll start no load while one is
 * running and paging stops at the last page. Tapping a holter with a positive id opens
 * SetupInforHolterPatientActivity with the holter and patient as JSON extras.
 */
package com.evbetor.suckhoe24.Fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Apdaters.PatientHolterAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.SetupInforHolterPatientActivity;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetHoltersList;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.RemiderService;
import com.evbetor.suckhoe24lib.tasks.GetHoltersListTask;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserPatientHolterFragment extends Fragment implements View.OnClickListener,PatientHolterAdapter.OnClickHandler {
    /**
     * Rows per page assumed by bindData when it decides whether another page exists; the request
     * built here does not carry it.
     */
    public static int PAGE_SIZE = 20;

    private Context mContext;

    private PatientHolterAdapter patientHolterAdapter;
    private RecyclerView rvHolters;
    private TextView msgHolter;
    private SwipeRefreshLayout srlPatientHolter;
    private MyPatient mMyPatient;

    private RemiderService remiderService;
    /**
     * True from taskPreExcute until taskPostExcute; the refresh and scroll listeners check it
     * before loading.
     */
    private boolean waitLoad = false;
    /**
     * Page index of the last load; the scroll listener requests PageIndex + 1.
     */
    private int PageIndex = 0;
    /**
     * Cleared once the server's row count shows the last page has been reached, which stops
     * further scroll loads.
     */
    private boolean moreBottom = true;
    /**
     * The list handed to the adapter; a first page replaces it with the list object from the
     * result.
     */
    List<Holter> lHolters = new ArrayList<>();

    private LinearLayout btnClearSelectDate;
    private LinearLayout btnSelectDate;
    private TextView tvTimeSelectDate;
    /**
     * Date filter as dd/MM/yyyy, sent as the request's from-date; today's date counts as no filter
     * and shows a blank label.
     */
    private String time;
    /**
     * Last date chosen in the picker, with the month zero-based as in Calendar.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;

    public UserPatientHolterFragment() {
    }

    /**
     * The patient is only set through this constructor. After the no-argument one, which the
     * system uses to recreate the fragment, onAttach reads it back from the arguments.
     */
    public UserPatientHolterFragment(MyPatient myPatient){
        mMyPatient = myPatient;
        // Kept in the arguments too, so a fragment that the system recreates gets the patient back.
        Bundle args = new Bundle();
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_patient_holter, container, false);
        try {
            remiderService = APIService.getRemiderService(mContext);

            msgHolter = (TextView) view.findViewById(R.id.msgHolter);
            srlPatientHolter = (SwipeRefreshLayout) view.findViewById(R.id.srlPatientHolter);
            rvHolters = (RecyclerView) view.findViewById(R.id.rvHolters);

            tvTimeSelectDate = (TextView) view.findViewById(R.id.tvTimeSelectDate);
            btnClearSelectDate = (LinearLayout) view.findViewById(R.id.btnClearSelectDate);
            btnSelectDate = (LinearLayout) view.findViewById(R.id.btnSelectDate);

            btnClearSelectDate.setOnClickListener(this);
            btnSelectDate.setOnClickListener(this);
            tvTimeSelectDate.setOnClickListener(this);

            // The filter starts at today, so the label is blank and only the picker or the clear
            // button changes it.
            time = DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy");
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            tvTimeSelectDate.setText("");

            initComponentRefreshRecycleViewHolter();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after onCreateView has found the views that getHoltersList and
        // bindData use.
        getHoltersList(0, 0);
    }

    private void initComponentRefreshRecycleViewHolter() {
        //recycleview
        LinearLayoutManager linearLayoutManagerHolter = new LinearLayoutManager(mContext
                , RecyclerView.VERTICAL, false);
        rvHolters.setLayoutManager(linearLayoutManagerHolter);
        rvHolters.setHasFixedSize(true);
        srlPatientHolter.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh during a load only stops the spinner, so no second request starts.
                if (!waitLoad) {
                    getHoltersList(0, 0);
                } else {
                    srlPatientHolter.setRefreshing(false);
                }
            }
        });
        patientHolterAdapter = new PatientHolterAdapter(this);
        rvHolters.setAdapter(patientHolterAdapter);

        rvHolters.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls can load more. With 20 items, the first visible at 14 and
                // 6 visible, 6 + 14 >= 20 means the last row is on screen, so the next page is
                // requested.
                if (dy > 0) {
                    LinearLayoutManager layoutParams = (LinearLayoutManager) rvHolters.getLayoutManager();
                    int visibleItemCount = layoutParams.getChildCount();
                    int totalItemCount = layoutParams.getItemCount();
                    int pastVisiblesItems = layoutParams.findFirstVisibleItemPosition();
                    if (!waitLoad && moreBottom && visibleItemCount + pastVisiblesItems >= totalItemCount) {
                        getHoltersList(0, PageIndex + 1);
                    }
                }
            }
        });
    }

    /**
     * isNewer 0 replaces or appends, 1 prepends; every call in this class passes 0. Offline, only
     * the spinner is stopped: the list, waitLoad and PageIndex stay as they were.
     */
    private void getHoltersList(int isNewer, int pageIndex) {
        msgHolter.setVisibility(View.GONE);
        try {
            if (Utils.checkNetworkEnable(mContext)) {
                GetHoltersList getHoltersList = new GetHoltersList();
                getHoltersList.setIsNewer(isNewer);
                getHoltersList.setPatientUserId(mMyPatient.getUserId());
                getHoltersList.setFromDateTime(time);
                getHoltersList.setPageIndex(pageIndex);

                new GetHoltersListTask(mContext, getHoltersList) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        waitLoad = true;
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<Holter>> result) {
                        super.taskPostExcute(result);
                        waitLoad = false;
                        srlPatientHolter.setRefreshing(false);
                        // isNewer and pageIndex are those of this request, so the result is merged
                        // as the page that was asked for.
                        bindData(isNewer, pageIndex, result);
                    }
                }.execute();
            } else {
                srlPatientHolter.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindData(int isNewer, int pageIndex, APIResponse<List<Holter>> result) {
        if (lHolters == null) {
            lHolters = new ArrayList<>();
        }
        // The label shows the filter date only when it differs from today.
        if(!time.equals(DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy"))){
            tvTimeSelectDate.setText(time);
        }
        // The requested page is recorded even when the result is null.
        PageIndex = pageIndex;
        // The list is reset on a first page with no result or an empty one, or on any result whose
        // data is null.
        if ((pageIndex == 0 && (result == null || (result.getData() != null && result.getData().isEmpty()))) || (result != null && result.getData() == null)) {
            lHolters = new ArrayList<>();
        }
        // With a null result moreBottom keeps its previous value and the list keeps whatever the
        // reset above left, which is empty for page 0 and unchanged for later pages.
        if (result != null) {
            // The next-page flag comes from the page count against the server's row total. For
            // page 2 the check is (2 + 1) * 20 = 60 < getRowsCounter().
            if ((pageIndex + 1) * PAGE_SIZE < result.getRowsCounter()) {
                moreBottom = true;
            } else {
                moreBottom = false;
            }

            List<Holter> holterList = result.getData();

            // drop the trailing loading placeholder item
            if (isNewer == 0 && lHolters.size() > 0) {
                Holter holterEnd = lHolters.get(lHolters.size() - 1);
                if (holterEnd != null && holterEnd.getHolterId() == -100) {
                    lHolters.remove(lHolters.size() - 1);
                }
            }

            // An empty or null page adds nothing, so a later page with no rows leaves the list as
            // it was.
            if (holterList != null && holterList.size() > 0) {
                if (isNewer == 0 && pageIndex == 0) {
                    // The first page takes the server's list object itself, and later pages are
                    // added to that same list.
                    lHolters = holterList;
                } else if (isNewer == 0 && pageIndex > 0) {
                    lHolters.addAll(holterList);
                } else if (isNewer == 1) {
                    // Each row goes to index 0 in turn, so received rows a, b end up as b, a ahead
                    // of the old rows.
                    for (int h = 0; h < holterList.size(); h++) {
                        lHolters.add(0, holterList.get(h));
                    }
                }
            }
        }

        patientHolterAdapter.setlHolters(lHolters);
        patientHolterAdapter.notifyDataSetChanged();
        // The no-holter message shows only when the merged list is empty.
        if (lHolters.size() == 0) {
            msgHolter.setText(mContext.getString(R.string.no_holter));
            msgHolter.setVisibility(View.VISIBLE);
        } else {
            msgHolter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Reads the patient from the arguments only when the field is still null, which is the
        // case after recreation through the no-argument constructor.
        if (mMyPatient == null && getArguments() != null) {
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Clearing resets the filter to today, hides the button and reloads from the first
                // page.
                case R.id.btnClearSelectDate: {
                    btnClearSelectDate.setVisibility(View.GONE);
                    time = DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy");
                    tvTimeSelectDate.setText("");
                    getHoltersList(0, 0);
                    break;
                }
                case R.id.btnSelectDate:
                case R.id.tvTimeSelectDate: {
                    // Process to get Current Date
                    if (mYear == 0 || mMonth == 0 || mDay == 0) {
                        final Calendar c = Calendar.getInstance();
                        mYear = c.get(Calendar.YEAR);
                        mMonth = c.get(Calendar.MONTH);
                        mDay = c.get(Calendar.DAY_OF_MONTH);
                    }

                    DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, R.style.DialogTheme,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    mYear = year;
                                    mMonth = monthOfYear;
                                    mDay = dayOfMonth;
                                    // Day and month are zero-padded and the month is made
                                    // one-based: day 5 with monthOfYear 2 gives "05/03/" followed
                                    // by the year.
                                    time = new StringBuilder().append(dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth).append("/").append(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)).append("/").append(year).toString();
                                    // Picking today counts as clearing the filter, so the clear
                                    // button and label are hidden.
                                    if(!time.equals(DateTimeUtility.getCurrTimeWithFormat("dd/MM/yyyy"))){
                                        btnClearSelectDate.setVisibility(View.VISIBLE);
                                        tvTimeSelectDate.setText(time);
                                    }else{
                                        btnClearSelectDate.setVisibility(View.GONE);
                                        tvTimeSelectDate.setText("");
                                    }
                                    // Any picked date reloads from page 0, even while another load
                                    // is running.
                                    getHoltersList(0, 0);
                                }
                            }, mYear, mMonth, mDay);
                    datePickerDialog.show();

                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(Holter holter) {
        try {
            // Only ids above zero open the setup screen, so the -100 placeholder and null rows are
            // ignored.
            if(holter != null && holter.getHolterId() > 0){
                Intent intentSetupHolter = new Intent(mContext, SetupInforHolterPatientActivity.class);
                intentSetupHolter.putExtra("Holter", (new Gson()).toJson(holter));
                intentSetupHolter.putExtra("MyPatient", (new Gson()).toJson(mMyPatient));
                // getActivity is null once the fragment is detached, and then nothing is started.
                if(getActivity()!= null) {
                    getActivity().startActivity(intentSetupHolter);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
