/*
 * Shows one of six paginated patient lists for the logged-in doctor, chosen by TYPE_VIEW, and
 * opens chat, Holter setup or patient detail when a row is tapped. The system calls onAttach
 * first, which sets the context and reads the view type and caller back from the arguments;
 * onCreateView then wires the views and listeners, and onViewCreated loads the account, sets the
 * title and runs the first load through refreshView. Every load goes through getPatients to one
 * endpoint-specific method, whose task calls actionTaskPreExcute and actionTaskPostExcute. These
 * update the shared paging state (pageIndex, flagLoading, flagLoadMore, Action_Type), merge the
 * page into mMyPatients and hand it to bindDataUI, which pushes it into the adapter that matches
 * the view type.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Apdaters.MyPatientAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientChatAdapter;
import com.evbetor.suckhoe24.Apdaters.MyPatientHolterAdapter;
import com.evbetor.suckhoe24.PatientDetailActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.RoomChatActivity;
import com.evbetor.suckhoe24.SetupInforHolterPatientActivity;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetChatHistory;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatients;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.tasks.GetChatHistoriesTask;
import com.evbetor.suckhoe24lib.tasks.GetHolterOfAllPatientsTask;
import com.evbetor.suckhoe24lib.tasks.GetHolteringPatientsTask;
import com.evbetor.suckhoe24lib.tasks.GetMyPatientsTask;
import com.evbetor.suckhoe24lib.tasks.GetNewPatientsTask;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own buttons through View.OnClickListener, and for row taps from all
 * three list adapters through one onClick(MyPatient, int).
 */
public class PatientFragment extends Fragment implements View.OnClickListener, MyPatientAdapter.OnClickHandler, MyPatientChatAdapter.OnClickHandler, MyPatientHolterAdapter.OnClickHandler {

    private Toolbar toolbar;
    private TextView toolbar_title, tvMsgDataNull;
    private ImageButton back_title;
    private EditText edSearchPatient;
    private RelativeLayout rlViewWait;
    private LinearLayout llNotInternet;
    private LinearLayout btnExistSearch;
    private ProgressBar pbWaiting;
    private Button btnRefreshPatient;
    private SwipeRefreshLayout srlPatient;
    private RecyclerView rvPatient;

    private Context mContext;
    private MyPatientAdapter mMyPatientAdapter;
    private MyPatientChatAdapter mMyPatientChatAdapter;
    private MyPatientHolterAdapter mMyPatientHolterAdapter;
    private UserResponse mUserResponse;
    private List<MyPatient> mMyPatients;

    /**
     * Rows asked for per request, and the page size in the load-more check: after page n, n * 20
     * rows are taken as fetched.
     */
    int PAGE_SIZE_PATIENT = 20;

    /**
     * The six view-type keys; the constructors take one of them, and getPatients, bindDataUI and
     * onViewCreated each switch on it.
     */
    public static final String TYPE_VIEW_BENHNHAN = "BENHNHAN";
    public static final String TYPE_VIEW_BENHNHAN_MOI = "BENHNHAN_MOI";
    public static final String TYPE_VIEW_BENHNHAN_HOLTER = "BENHNHAN_HOLTER";
    public static final String TYPE_VIEW_HA_BATTHUONG = "HA_BATTHUONG";
    public static final String TYPE_VIEW_HISTORY_HOLTER = "HISTORY_HOLTER";
    public static final String TYPE_VIEW_HISTORY_CHAT = "HISTORY_CHAT";

    /**
     * Current view type; a null type passed to a constructor falls back to the plain patient list.
     */
    private String TYPE_VIEW = TYPE_VIEW_BENHNHAN;
    /**
     * Name of the screen that hosts this fragment; it decides which toolbar parts show, whether
     * onResume reloads, and what the chat adapter is told.
     */
    private String showFrom = "";
    private boolean refreshing = false;
    /**
     * Last page merged into mMyPatients; the scroll listener asks for pageIndex + 1.
     */
    private int pageIndex = 1;
    private String textSearch = "";
    /**
     * Set after each successful page from the server row count; while false, scrolling asks for no
     * more pages.
     */
    private boolean flagLoadMore = true;
    /**
     * True from a task's pre-execute step until its post-execute step, so the scroll listener
     * cannot start a second request for the same page.
     */
    private boolean flagLoading = false;
    private int Action_Type = 1;// 1: normal load, 2: search

    /**
     * Filters sent only by getMyPatients; onViewCreated sets the pressure filter to 1 for the
     * abnormal blood pressure view, and other views keep -1.
     */
    private int LastPressureStatus = -1;
    private int LastChatMessageStatusId = -1;

    /**
     * No-argument constructor for the system when it recreates the fragment; the view type and
     * caller then come back from the arguments in onAttach.
     */
    public PatientFragment() {
    }

    public PatientFragment(String type) {
        if (type == null) {
            TYPE_VIEW = TYPE_VIEW_BENHNHAN;
        }
        else {
            TYPE_VIEW = type;
        }
        // Kept in the arguments too, so a fragment that the system recreates gets it back.
        Bundle args = new Bundle();
        args.putString("typeview", TYPE_VIEW);
        setArguments(args);
    }

    /**
     * Same as the one-argument constructor, but also keeps the host screen name, both as a field
     * and in the arguments under "showfrom".
     */
    public PatientFragment(String type, String showfrom) {
        if (type == null) {
            TYPE_VIEW = TYPE_VIEW_BENHNHAN;
        }
        else {
            TYPE_VIEW = type;
        }
        this.showFrom = showfrom;
        Bundle args = new Bundle();
        args.putString("typeview", TYPE_VIEW);
        args.putString("showfrom", showfrom);
        setArguments(args);
    }

    /**
     * When this list sits inside the notification screen, each resume reloads page 1, so it shows
     * current data after coming back from a chat or detail screen.
     */
    @Override
    public void onResume(){
        super.onResume();
        if (showFrom != null && showFrom.equals("NotificationFragment")) {
            refreshView();
        }
    }

    /**
     * Finds the views, sets the toolbar for the host screen, and wires the refresh, clear-search,
     * Done key, swipe and scroll listeners. Any exception is printed and swallowed, so a failing
     * step leaves the steps after it undone but still returns the inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_patient, container, false);

        try{
            toolbar = (Toolbar) v.findViewById(R.id.toolbar);
            toolbar_title = (TextView) v.findViewById(R.id.toolbar_title);
            tvMsgDataNull = (TextView) v.findViewById(R.id.tvMsgDataNull);
            back_title = (ImageButton) v.findViewById(R.id.back_title);
            edSearchPatient = (EditText) v.findViewById(R.id.edSearchPatient);
            rlViewWait = (RelativeLayout) v.findViewById(R.id.rlViewWait);
            llNotInternet = (LinearLayout) v.findViewById(R.id.llNotInternet);
            btnExistSearch = (LinearLayout) v.findViewById(R.id.btnExistSearch);
            pbWaiting = (ProgressBar) v.findViewById(R.id.pbWaiting);
            btnRefreshPatient = (Button) v.findViewById(R.id.btnRefreshPatient);
            srlPatient = (SwipeRefreshLayout) v.findViewById(R.id.srlPatient);
            rvPatient = (RecyclerView) v.findViewById(R.id.rvPatient);

            // The no-internet panel starts hidden; refreshView shows it when there is no network.
            llNotInternet.setVisibility(View.GONE);

            // From the main screen there is no back arrow; inside the notification screen the
            // whole toolbar is hidden; anywhere else the back arrow shows and pops the activity
            // through onClick.
            if (showFrom.equals("MainActivity")) {
                back_title.setVisibility(View.GONE);
            }
            else {
                if (showFrom.equals("NotificationFragment")) {
                    toolbar.setVisibility(View.GONE);
                }
                else {
                    back_title.setVisibility(View.VISIBLE);
                    back_title.setOnClickListener(this);
                }
            }

            btnRefreshPatient.setOnClickListener(this);
            btnExistSearch.setOnClickListener(this);

            // Pressing Done on the keyboard runs a search. The listener returns false, so the
            // TextView still does its own Done handling.
            edSearchPatient.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edSearchPatient.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        actionSearch();
                    }
                    return false;
                }
            });

            // A pull-to-refresh reloads page 1 through refreshView unless the refreshing flag is
            // set, in which case it only stops the spinner.
            srlPatient.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (!refreshing) {
                                refreshView();
                            }
                            else {
                                srlPatient.setRefreshing(false);
                            }
                        }
                    }
            );

            // Infinite scroll: on each downward scroll, while more rows exist and no request is
            // running, it loads the next page once the last item is visible. For example, with 20
            // items, 8 on screen and the first visible at position 12, 8 + 12 = 20 >= 20, so page
            // pageIndex + 1 is requested with the current Action_Type, so a search keeps paging as
            // a search.
            rvPatient.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) //check for scroll down
                    {
                        if (flagLoadMore) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) rvPatient.getLayoutManager();
                            int visibleItemCount = layoutManager.getChildCount();
                            int totalItemCount = layoutManager.getItemCount();
                            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                            // flagLoading is set in actionTaskPreExcute, so scroll events that
                            // arrive while a page is loading do not request it again.
                            if (!flagLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                getPatients(Action_Type, pageIndex + 1);
                            }
                        }
                    }
                }
            });

            // Uses mContext, which onAttach has already set by the time the view is created.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rvPatient.setLayoutManager(layoutManager);
            rvPatient.setHasFixedSize(true);

            DividerItemDecoration myDivider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            Drawable dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.divider_item_decoration);
            myDivider.setDrawable(dividerDrawable);
            rvPatient.addItemDecoration(myDivider);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return v;
    }

    /**
     * Reads the logged-in doctor account, sets the title and filters for the view type, then
     * starts the first load. If the account is null, every get method skips its request, so the
     * list stays empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try{
            mUserResponse = Utils.getAccountDoctorLogin(mContext);

            // Only the abnormal pressure view and the plain patient view change the filter fields;
            // the others just set their title.
            switch (TYPE_VIEW) {
                case TYPE_VIEW_BENHNHAN_MOI:
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_patient_new));//Bệnh nhân mới
                    break;
                case TYPE_VIEW_BENHNHAN_HOLTER:
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_patient_holter));//Bệnh nhân đang theo dõi Holter
                    break;
                case TYPE_VIEW_HA_BATTHUONG:
                    LastPressureStatus = 1;//Huyết áp bất thường
                    LastChatMessageStatusId = -1;//All
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_patient_ha_bt));
                    break;
                case TYPE_VIEW_HISTORY_HOLTER:
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_history_holter));//Bệnh án Holter
                    break;
                case TYPE_VIEW_HISTORY_CHAT:
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_history_chat));//Lịch sử Chat
                    break;
                case TYPE_VIEW_BENHNHAN:
                    LastPressureStatus = -1;//All
                    LastChatMessageStatusId = -1;//All
                    toolbar_title.setText(mContext.getResources().getString(R.string.title_patient));//Hồ sơ bệnh nhân
                    break;
            }

            // Runs after the title and filters are set, because getMyPatients reads
            // LastPressureStatus and LastChatMessageStatusId when it builds the request.
            refreshView();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides the waiting, no-internet and empty-list overlays, then either loads page 1 as a normal
     * load (action type 1) or shows the no-internet overlay. The search text is not cleared, so a
     * refresh after a search reloads that search.
     */
    private void refreshView() {
        rlViewWait.setVisibility(View.GONE);
        llNotInternet.setVisibility(View.GONE);
        tvMsgDataNull.setVisibility(View.GONE);

        if (Utils.checkNetworkEnable(mContext)) {
            getPatients(1, 1);
        }
        else {
            // Offline: the swipe spinner is stopped, because no task will run to stop it.
            srlPatient.setRefreshing(false);
            rlViewWait.setVisibility(View.VISIBLE);
            llNotInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads a page of this view's list, from its own endpoint.
     */
    private void getPatients(int action_Type, int pageIndex_) {
        // Each view type has its own request and task. The abnormal pressure and plain patient
        // views share getMyPatients and differ only in the filters set in onViewCreated.
        switch (TYPE_VIEW) {
            case TYPE_VIEW_BENHNHAN_MOI:
                getNewPatients(action_Type, pageIndex_);
                break;
            case TYPE_VIEW_BENHNHAN_HOLTER:
                getHolteringPatients(action_Type, pageIndex_);
                break;
            case TYPE_VIEW_HA_BATTHUONG:
            case TYPE_VIEW_BENHNHAN:
                getMyPatients(action_Type, pageIndex_);
                break;
            case TYPE_VIEW_HISTORY_HOLTER:
                getHolterOfAllPatients(action_Type, pageIndex_);
                break;
            case TYPE_VIEW_HISTORY_CHAT:
                getChatHistories(action_Type, pageIndex_);
                break;
        }
    }

    /**
     * Starts a new search from page 1 with action type 2, so the small progress bar shows instead
     * of the swipe spinner. Offline it only shows a toast and keeps the old results.
     */
    private void actionSearch() {
        if (Utils.checkNetworkEnable(mContext)) {
            // Stored in the field, so later pages from scrolling and later refreshes send the same
            // keyword until the clear-search button empties it.
            textSearch = edSearchPatient.getText().toString().trim();

            getPatients(2, 1);
        }
        else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests a page of new patients. Like the other get methods, it records the action type,
     * builds the paged request with the current keyword, adds a placeholder row when it loads a
     * later page, shows the clear-search button if there is a keyword, and then runs the task. Its
     * callbacks feed the shared pre- and post-execute handlers.
     */
    private void getNewPatients(final int action_Type, final int pageIndex_) {
        try{
            Action_Type = action_Type;
            GetMyPatients getMyPatients = new GetMyPatients();
            getMyPatients.setPageSize(PAGE_SIZE_PATIENT);
            getMyPatients.setPageIndex(pageIndex_);
            getMyPatients.setKeyword(textSearch);

            // With no logged-in account no request is built, so the pre- and post-execute handlers
            // never run and the loading flags stay as they were.
            if(mUserResponse!=null){
                // For pages after the first, a row with user id -100 is added to the end of the
                // list so the adapter can show a loading row; actionTaskPostExcute removes it when
                // the response arrives.
                if (pageIndex_ > 1) {
                    if (mMyPatients != null && mMyPatientAdapter != null) {
                        MyPatient myPatientLast = new MyPatient();
                        myPatientLast.setUserId(-100);
                        mMyPatients.add(myPatientLast);
                        mMyPatientAdapter.setlMyPatients(mMyPatients);
                        mMyPatientAdapter.notifyDataSetChanged();
                    }
                }
                getMyPatients.setDoctorUserId(mUserResponse.getUserId());

                // The clear-search button is visible exactly while a non-empty keyword is in use.
                if (textSearch != null && textSearch.length() > 0)
                    btnExistSearch.setVisibility(View.VISIBLE);
                else
                    btnExistSearch.setVisibility(View.GONE);

                // The final parameters pageIndex_ and action_Type are captured by the anonymous
                // task, so each response is handled with the page and mode it was requested with,
                // not with the current field values.
                new GetNewPatientsTask(mContext, getMyPatients) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        actionTaskPreExcute(pageIndex_, action_Type);
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {
                        super.taskPostExcute(result);
                        actionTaskPostExcute(pageIndex_, action_Type, result);
                    }
                }.execute();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a page of chat history into the same shared patient list, using a GetChatHistory
     * request. The placeholder row for later pages goes to the chat adapter, which bindDataUI
     * creates for the chat view.
     */
    private void getChatHistories(final int action_Type, final int pageIndex_) {
        try{
            Action_Type = action_Type;
            GetChatHistory getMyPatients = new GetChatHistory();
            getMyPatients.setPageSize(PAGE_SIZE_PATIENT);
            getMyPatients.setPageIndex(pageIndex_);
            getMyPatients.setKeyword(textSearch);

            if(mUserResponse!=null){
                if (pageIndex_ > 1) {
                    if (mMyPatients != null) {
                        MyPatient myPatientLast = new MyPatient();
                        myPatientLast.setUserId(-100);
                        mMyPatients.add(myPatientLast);
                        mMyPatientChatAdapter.setlMyPatients(mMyPatients);
                        mMyPatientChatAdapter.notifyDataSetChanged();
                    }
                }
                getMyPatients.setDoctorUserId(mUserResponse.getUserId());

                if (textSearch != null && textSearch.length() > 0)
                    btnExistSearch.setVisibility(View.VISIBLE);
                else
                    btnExistSearch.setVisibility(View.GONE);

                new GetChatHistoriesTask(mContext, getMyPatients) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        actionTaskPreExcute(pageIndex_, action_Type);
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {
                        super.taskPostExcute(result);
                        actionTaskPostExcute(pageIndex_, action_Type, result);
                    }
                }.execute();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a page of Holter records for all patients. It is shown through the Holter adapter,
     * which bindDataUI also uses for this view type.
     */
    private void getHolterOfAllPatients(final int action_Type, final int pageIndex_) {
        try{
            Action_Type = action_Type;
            GetMyPatients getMyPatients = new GetMyPatients();
            getMyPatients.setPageSize(PAGE_SIZE_PATIENT);
            getMyPatients.setPageIndex(pageIndex_);
            getMyPatients.setKeyword(textSearch);

            if(mUserResponse!=null){
                if (pageIndex_ > 1) {
                    if (mMyPatients != null && mMyPatientHolterAdapter != null) {
                        MyPatient myPatientLast = new MyPatient();
                        myPatientLast.setUserId(-100);
                        mMyPatients.add(myPatientLast);
                        mMyPatientHolterAdapter.setlMyPatients(mMyPatients);
                        mMyPatientHolterAdapter.notifyDataSetChanged();
                    }
                }
                getMyPatients.setDoctorUserId(mUserResponse.getUserId());

                if (textSearch != null && textSearch.length() > 0)
                    btnExistSearch.setVisibility(View.VISIBLE);
                else
                    btnExistSearch.setVisibility(View.GONE);

                new GetHolterOfAllPatientsTask(mContext, getMyPatients) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        actionTaskPreExcute(pageIndex_, action_Type);
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {
                        super.taskPostExcute(result);
                        actionTaskPostExcute(pageIndex_, action_Type, result);
                    }
                }.execute();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a page of patients being monitored by Holter. Apart from the task it runs, the request
     * is built the same way as in getHolterOfAllPatients, and the list uses the Holter adapter.
     */
    private void getHolteringPatients(final int action_Type, final int pageIndex_) {
        try{
            Action_Type = action_Type;
            GetMyPatients getMyPatients = new GetMyPatients();
            getMyPatients.setPageSize(PAGE_SIZE_PATIENT);
            getMyPatients.setPageIndex(pageIndex_);
            getMyPatients.setKeyword(textSearch);

            if(mUserResponse!=null){
                if (pageIndex_ > 1) {
                    if (mMyPatients != null && mMyPatientHolterAdapter != null) {
                        MyPatient myPatientLast = new MyPatient();
                        myPatientLast.setUserId(-100);
                        mMyPatients.add(myPatientLast);
                        mMyPatientHolterAdapter.setlMyPatients(mMyPatients);
                        mMyPatientHolterAdapter.notifyDataSetChanged();
                    }
                }
                getMyPatients.setDoctorUserId(mUserResponse.getUserId());

                if (textSearch != null && textSearch.length() > 0)
                    btnExistSearch.setVisibility(View.VISIBLE);
                else
                    btnExistSearch.setVisibility(View.GONE);

                new GetHolteringPatientsTask(mContext, getMyPatients) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        actionTaskPreExcute(pageIndex_, action_Type);
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {
                        super.taskPostExcute(result);
                        actionTaskPostExcute(pageIndex_, action_Type, result);
                    }
                }.execute();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the empty-list message. refreshView hides it again at the start of the next refresh.
     */
    private void showMsgDataNull() {
        tvMsgDataNull.setVisibility(View.VISIBLE);
    }

    /**
     * Loads a page for the plain and abnormal-pressure patient views. This is the only request
     * that also sends the pressure and chat-status filters from onViewCreated, together with fixed
     * values of -1 for auto-measure status, measurement error and online status.
     */
    private void getMyPatients(final int action_Type, final int pageIndex_) {
        try{
            Action_Type = action_Type;
            GetMyPatients getMyPatients = new GetMyPatients();
            getMyPatients.setPageSize(PAGE_SIZE_PATIENT);
            getMyPatients.setPageIndex(pageIndex_);
            getMyPatients.setKeyword(textSearch);
            getMyPatients.setAutoMeasureStatus(-1);
            getMyPatients.setAutoMeasurementError(-1);
            getMyPatients.setLastChatMessageStatusId(LastChatMessageStatusId);
            getMyPatients.setLastPressureStatus(LastPressureStatus);
            getMyPatients.setOnlineStatus(-1);

            if(mUserResponse!=null){
                // A placeholder row with user id -100 is appended while a later page loads; it
                // gives the adapter a trailing loading row and is removed again in
                // actionTaskPostExcute.
                if (pageIndex_ > 1) {
                    if (mMyPatients != null) {
                        MyPatient myPatientLast = new MyPatient();
                        myPatientLast.setUserId(-100);
                        mMyPatients.add(myPatientLast);
                        mMyPatientAdapter.setlMyPatients(mMyPatients);
                        mMyPatientAdapter.notifyDataSetChanged();
                    }
                }
                getMyPatients.setDoctorUserId(mUserResponse.getUserId());

                if (textSearch != null && textSearch.length() > 0)
                    btnExistSearch.setVisibility(View.VISIBLE);
                else
                    btnExistSearch.setVisibility(View.GONE);

                new GetMyPatientsTask(mContext, getMyPatients) {
                    @Override
                    protected void taskPreExcute() {
                        super.taskPreExcute();
                        actionTaskPreExcute(pageIndex_, action_Type);
                    }

                    @Override
                    protected void taskPostExcute(APIResponse<List<MyPatient>> result) {
                        super.taskPostExcute(result);
                        actionTaskPostExcute(pageIndex_, action_Type, result);
                    }
                }.execute();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Binds mMyPatients to the adapter for the current view type. It creates the adapter and sets
     * it on the RecyclerView on the first call, then pushes the current list and calls
     * notifyDataSetChanged on every call. A null list is replaced by an empty one first, so the
     * adapter never receives null.
     */
    private void bindDataUI() {
        try{
            // mMyPatients can be null after a first page whose response data was null.
            if (mMyPatients == null) {
                mMyPatients = new ArrayList<>();
            }

            switch (TYPE_VIEW) {
                case TYPE_VIEW_BENHNHAN_MOI:
                case TYPE_VIEW_HA_BATTHUONG:
                case TYPE_VIEW_BENHNHAN:
                    // The new, abnormal-pressure and plain patient views share the standard
                    // adapter, so the placeholder rows added in getNewPatients and getMyPatients
                    // target this adapter.
                    if (mMyPatientAdapter == null) {
                        mMyPatientAdapter = new MyPatientAdapter(mContext, mMyPatients, this);
                        rvPatient.setAdapter(mMyPatientAdapter);
                    }
                    mMyPatientAdapter.setlMyPatients(mMyPatients);
                    mMyPatientAdapter.notifyDataSetChanged();
                    break;
                case TYPE_VIEW_BENHNHAN_HOLTER:
                case TYPE_VIEW_HISTORY_HOLTER:
                    if (mMyPatientHolterAdapter == null) {
                        mMyPatientHolterAdapter = new MyPatientHolterAdapter(mContext, mMyPatients, this);
                        rvPatient.setAdapter(mMyPatientHolterAdapter);
                    }
                    mMyPatientHolterAdapter.setlMyPatients(mMyPatients);
                    mMyPatientHolterAdapter.notifyDataSetChanged();
                    break;
                case TYPE_VIEW_HISTORY_CHAT:
                    if (mMyPatientChatAdapter == null) {
                        mMyPatientChatAdapter = new MyPatientChatAdapter(mContext, mMyPatients, this);
                        rvPatient.setAdapter(mMyPatientChatAdapter);
                    }

                    // Only the notification screen passes its name to the chat adapter; for any
                    // other host the adapter keeps its own default.
                    if (showFrom != null && showFrom.equals("NotificationFragment")) {
                        mMyPatientChatAdapter.setShowFrom(showFrom);
                    }

                    mMyPatientChatAdapter.setlMyPatients(mMyPatients);
                    mMyPatientChatAdapter.notifyDataSetChanged();
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs before each request. Only a first page shows a progress indicator: the swipe spinner
     * for a normal load, the search progress bar for a search. Later pages rely on the placeholder
     * row. It then marks a request as running.
     */
    private void actionTaskPreExcute(int pageIndex_, int action_Type) {
        if (pageIndex_ == 1) {
            if (action_Type == 1) {
                srlPatient.setRefreshing(true);
            }
            else if (action_Type == 2) {
                pbWaiting.setVisibility(View.VISIBLE);
            }
        }
        flagLoading = true;
    }

    /**
     * Handles every response. It clears the loading flags and indicators for the request's mode,
     * removes the placeholder row, then replaces the list on page 1 or appends to it on later
     * pages, and recomputes flagLoadMore. Errors on page 1 raise a toast, while errors on later
     * pages are silent. The empty-list message is considered only for page 1.
     */
    private void actionTaskPostExcute(int pageIndex_, int action_Type, APIResponse<List<MyPatient>> result) {
        // pageIndex is updated from the response callback. A later page that fails is stepped back
        // at the end, so the next scroll asks for that page again.
        pageIndex = pageIndex_;
        // The same mode that turned an indicator on in actionTaskPreExcute turns it off here, so a
        // search stops the progress bar and a normal load stops the spinner.
        if (action_Type == 1) {
            srlPatient.setRefreshing(false);
        }
        else if (action_Type == 2) {
            pbWaiting.setVisibility(View.GONE);
        }
        flagLoading = false;

        if (pageIndex > 1) {
            // Drop the loading placeholder row added before the request
            if (mMyPatients != null && mMyPatients.size() > 0) {
                MyPatient myPatientLast = mMyPatients.get(mMyPatients.size() - 1);
                if (myPatientLast != null && myPatientLast.getUserId() == -100) {
                    mMyPatients.remove(mMyPatients.size() - 1);
                }
            }
        }

        // Status 1 marks a successful response. Any other status, or no response at all, leaves
        // the current list as it was.
        if (result != null) {
            if (result.getStatus() == 1) {
                // The page data is passed through Utils.checkSetPressureResult with the app-wide
                // pressure results before it is stored, for every view type.
                List<MyPatient> rpMyPatients = result.getData();
                //Arrays pressure
                rpMyPatients = Utils.checkSetPressureResult(mContext, SucKhoe24BacSyApp.getPressureResults(), rpMyPatients);

                // Page 1 replaces the whole list, so a new search or refresh drops older rows. A
                // later page that comes back empty appends nothing.
                if (pageIndex == 1) {
                    mMyPatients = rpMyPatients;
                } else {
                    if (rpMyPatients != null && rpMyPatients.size() > 0) {
                        if (mMyPatients == null) {
                            mMyPatients = new ArrayList<>();
                        }
                        for (int p = 0; p < rpMyPatients.size(); p++) {
                            mMyPatients.add(rpMyPatients.get(p));
                        }
                    }
                }

                // Example: after page 2 with 20 rows per page, totalRows is 40. With a server
                // count of 45, more pages remain and scrolling continues; with a count of 40,
                // loading stops.
                int totalRows = pageIndex * PAGE_SIZE_PATIENT;
                if (totalRows < result.getRowsCounter()) {
                    flagLoadMore = true;
                } else {
                    flagLoadMore = false;
                }
                bindDataUI();//Bind Data
            } else if (pageIndex == 1) {
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else if (pageIndex == 1) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.get_patient_error), Toast.LENGTH_SHORT).show();
        }

        // The check uses the requested page, and it also runs after a failed first page, where
        // mMyPatients may still hold rows from earlier.
        if (pageIndex_ == 1) {
            if (mMyPatients == null || mMyPatients.size() == 0) {
                showMsgDataNull();
            }
        }
        if (pageIndex_ > 1 && (result == null || result.getStatus() != 1)) {
            pageIndex = pageIndex_ - 1;
            // The loading row is gone, so the list is redrawn without it.
            bindDataUI();
        }
    }

    /**
     * Keeps the context for all later view, toast and task calls, and restores the view type and
     * host name from the arguments. This is what makes a fragment created with the no-argument
     * constructor behave like the one it replaces.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (getArguments() != null) {
            TYPE_VIEW = getArguments().getString("typeview", TYPE_VIEW);
            showFrom = getArguments().getString("showfrom", showFrom);
        }
    }

    /**
     * Handles the fragment's own buttons. Refresh reloads page 1. Clear search empties both the
     * keyword field and the input box before reloading, so the reload asks for the unfiltered
     * list. Back passes the press to the host activity.
     */
    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.btnRefreshPatient:
                    refreshView();
                    break;
                case R.id.btnExistSearch:
                    textSearch = "";
                    edSearchPatient.setText("");
                    refreshView();
                    break;
                case R.id.back_title:
                    if(getActivity()!= null){
                        getActivity().onBackPressed();
                    }
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a screen for a tapped row, passing the patient as Gson JSON under "MyPatient". The
     * adapter's type code 1001 opens the chat room, 1003 opens Holter setup, and any other code
     * opens patient detail with that code as "ViewType".
     */
    @Override
    public void onClick(MyPatient myPatient, int typeView) {
        try{
            // Rows with a user id of 0 or less are ignored, which includes the -100 loading
            // placeholder.
            if (myPatient != null && myPatient.getUserId() > 0) {
                if (typeView == 1001) {
                    Intent intentRoomChat = new Intent(mContext, RoomChatActivity.class);
                    intentRoomChat.putExtra("MyPatient", new Gson().toJson(myPatient));
                    intentRoomChat.putExtra("From", "ListMyPatientActivity");
                    if(getActivity() != null){
                        getActivity().startActivity(intentRoomChat);
                    }
                } else if (typeView == 1003) {
                    Intent intentSetupHolter = new Intent(mContext, SetupInforHolterPatientActivity.class);
                    intentSetupHolter.putExtra("MyPatient", new Gson().toJson(myPatient));
                    if(getActivity() != null){
                        // Started from the host activity, so the request code 1003 result goes to
                        // that activity's onActivityResult, not to this fragment.
                        getActivity().startActivityForResult(intentSetupHolter, 1003);
                    }
                } else {
                    Intent intentPatientDetail = new Intent(mContext, PatientDetailActivity.class);
                    intentPatientDetail.putExtra("MyPatient", new Gson().toJson(myPatient));
                    intentPatientDetail.putExtra("ViewType", typeView);
                    if(getActivity() != null){
                        getActivity().startActivity(intentPatientDetail);
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
