/*
 * Shows the signed-in user's notifications as a paged, pull-to-refresh list grouped under date
 * headers, and opens a detail screen when one is tapped. Pages are fetched one at a time through
 * the notification service, and the fragment keeps the accumulated items without headers. Each
 * response is merged into that list, and the whole list is rebuilt with date headers and handed to
 * the adapter. A first load, a swipe refresh and a scroll to the bottom all go through the same
 * request method, which one in-flight flag guards. Taps route by notification type to one of three
 * activities and mark the row with status id 5 in the adapter.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Activity.Common.MailSystemDetailActivity;
import com.evbetor.suckhoe24.Activity.Reminder.ReminderNotifyActivity;
import com.evbetor.suckhoe24.Apdaters.NotificationsAdapter;
import com.evbetor.suckhoe24.MeasurementResultActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNotifications;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.NotificationService;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.MessageEventBus;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyFragment extends Fragment implements NotificationsAdapter.OnClickHandler{
    private NotificationService notificationService;

    private RecyclerView rvNotify;
    /**
     * Merged notifications from every page loaded so far, without date headers, which are added
     * only on the copy given to the adapter.
     */
    private List<Notification> lNotifications;
    private TextView msgNotify;
    private Context mContext;
    private AppCompatActivity mAppCompatActivity;

    /**
     * True while a request is in flight; the refresh, the scroll listener and the request method
     * all check it, so at most one page request runs at a time.
     */
    private boolean waitLoad = false;
    private UserResponse mUserResponse;
    /**
     * Cleared once the server's row count shows no page is left, which stops the scroll listener
     * from asking for more.
     */
    private boolean flagLoadMore = true;

    private NotificationsAdapter notificationsAdapter;
    private SwipeRefreshLayout srlNotify;
    /**
     * Rows the server is assumed to return per page; it is used only to decide whether another
     * page exists.
     */
    public static int PAGE_SIZE = 20;
    /**
     * Zero-based page number of the page being loaded or last loaded; it is incremented before a
     * next-page request and decremented again when that request cannot be completed.
     */
    private int PageIndex = 0;
    private EventBus eventBus = org.greenrobot.eventbus.EventBus.getDefault();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notify, container, false);
        // Every view lookup and listener setup sits in one try block, so an exception leaves the
        // remaining steps undone and the root view is still returned.
        try{
            // get instance of service
            notificationService = APIService.getNotificationService(mContext);

            // Add control
            srlNotify = (SwipeRefreshLayout) rootView.findViewById(R.id.srlNotify);
            msgNotify = (TextView)rootView.findViewById(R.id.msgNotify);
            rvNotify = (RecyclerView) rootView.findViewById(R.id.rvNotify);
            srlNotify.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh during a running load is dropped and the spinner is hidden at
                    // once; otherwise the list restarts from page 0, which replaces rather than
                    // appends the data.
                    if(waitLoad == false) {
                        PageIndex = 0;
                        getNotificationList();
                        // Posts an event on the default bus so other subscribers can refresh their
                        // notification counter along with this list.
                        eventBus.post(new MessageEventBus<String>(MessageEventBus.TYPE_MSG_EVENTBUS.NOTIFI_BOTTOM_COUNTER_REFRESH, 1,"",0));
                    }
                    else
                        srlNotify.setRefreshing(false);
                }
            });

            // Init Recycler View
            rvNotify.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Only downward scrolls can reach the end of the list, so upward scrolls never
                    // trigger a load.
                    if (dy > 0) //check for scroll down
                    {
                        if(flagLoadMore) {
                            LinearLayoutManager llm = (LinearLayoutManager) rvNotify.getLayoutManager();
                            int visibleItemCount = llm.getChildCount();
                            int totalItemCount = llm.getItemCount();
                            int pastVisiblesItems = llm.findFirstVisibleItemPosition();
                            if (waitLoad == false) {
                                // Loads the next page when the last item is on screen: for example
                                // 8 visible rows starting at position 12 give 8 + 12 = 20, which
                                // reaches a total of 20 items.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    /* Load next page */
                                    PageIndex ++;
                                    getNotificationList();
                                }
                            }
                        }
                    }
                }
            });

            // Init linear layout manager
            LinearLayoutManager llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            rvNotify.setLayoutManager(llm);
            // The list's own size does not depend on its contents, so adapter changes need not
            // trigger a full layout pass.
            rvNotify.setHasFixedSize(true);

            // Add decoration
            DividerItemDecoration itemDecorator = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            itemDecorator.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_item_decoration));
            rvNotify.addItemDecoration(itemDecorator);

        }
        catch (Exception ex){
            ex.printStackTrace();
        }

        return rootView;
    }
    /**
     * Runs on the main thread; EventBus rejects register() for a class with no subscriber method,
     * so this method is what lets the registration in onCreate succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<String> event) {
        if(event != null)
        {
            try {
                switch (event.getTypeMsgEventbus())
                {
                    // The counter event is matched and left without any effect on this fragment.
                    case NOTIFI_BOTTOM_COUNTER:
                    {
                        break;
                    }
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the bus holds this fragment only
        // between those two callbacks.
        eventBus.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The user id is read here and not in onCreateView, so every request, including later-page
        // requests, is sent for this account.
        mUserResponse = Utils.getAccountDoctorLogin(mContext);
        PageIndex = 0;
        getNotificationList();

    }

    /**
     * Sends the request for the page in PageIndex and hands the result to actionTaskPostExcute,
     * which both clears the in-flight flag and updates the list.
     */
    private void getNotificationList() {
        try {
            if(waitLoad)
                return;
            // Without a network the call is not made; on page 0 a toast is shown, and on a later
            // page the index is stepped back so the next scroll asks for the same page again.
            if(Utils.checkNetworkEnable(mContext)) {
                msgNotify.setVisibility(View.GONE);
                waitLoad = true;
                // The spinner is shown only for a first page or a refresh, not for a next-page
                // load.
                if(PageIndex == 0)
                    srlNotify.setRefreshing(true);

                GetNotifications getNotifications = new GetNotifications();
                getNotifications.setUserId(mUserResponse.getUserId());
                getNotifications.setPageIndex(PageIndex);

                APIRequest<GetNotifications> m_APIRequest = new APIRequest<>(mContext);
                m_APIRequest.setData(getNotifications);
                Call<APIResponse<List<Notification>>> callback = notificationService.getNotifications(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<List<Notification>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<Notification>>> call, Response<APIResponse<List<Notification>>> response) {
                        // A non-successful HTTP reply usually has a null body, which takes the
                        // same path as a network failure below.
                        actionTaskPostExcute(response.body());
                    }
                    @Override
                    public void onFailure(Call<APIResponse<List<Notification>>> call, Throwable t) {
                        waitLoad = false;
                        actionTaskPostExcute(null);
                    }
                });
            }
            else{
                srlNotify.setRefreshing(false);
                if(PageIndex == 0)
                 Toast.makeText(mContext, mContext.getResources().getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
                else
                    PageIndex --;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every response or failure: it removes a trailing loading row, merges or replaces the
     * data, recomputes whether more pages exist, rebinds the list and handles the empty and error
     * cases.
     */
    private void actionTaskPostExcute(APIResponse<List<Notification>> result) {
        waitLoad = false;
        srlNotify.setRefreshing(false);

        // An item with user notification id -100 marks a loading row; it is dropped only when a
        // later page is appended, so it never stays between real items.
        if(PageIndex > 0 && lNotifications != null && lNotifications.size() > 0) {
            Notification notificationLast = lNotifications.get(lNotifications.size() - 1);
            if (notificationLast != null && notificationLast.getUserNotificationId() == -100) {
                // Remove item Loading
                lNotifications.remove(lNotifications.size() - 1);
            }
        }

        if (result != null) {
            // Status 1 is the only value that is taken as carrying data; any other value shows the
            // server's message only on page 0.
            if (result.getStatus() == 1) {
                if (PageIndex == 0)
                    lNotifications = result.getData();
                else {
                    List<Notification> rpNotifications = result.getData();
                    if (rpNotifications != null && rpNotifications.size() > 0) {
                        if(lNotifications == null)
                            lNotifications = new ArrayList<>();
                        for (int p = 0; p < rpNotifications.size(); p++) {
                            lNotifications.add(rpNotifications.get(p));
                        }
                    }
                }

                // More pages exist while the rows loaded so far are fewer than the server's total:
                // with 45 rows, page 1 gives (1+1)*20 = 40 < 45, so loading continues, and page 2
                // gives 60, so it stops.
                if((PageIndex+1) * PAGE_SIZE < result.getRowsCounter()) {
                    flagLoadMore = true;
                }
                else
                    flagLoadMore = false;

                bindDataUI();
            } else if (PageIndex == 0)
                Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (PageIndex == 0)
            Toast.makeText(mContext, mContext.getResources().getString(R.string.get_patient_error), Toast.LENGTH_SHORT).show();

        // On page 0 an empty result, or a failure with nothing cached, shows the empty-list
        // message; a failed later page instead steps PageIndex back so the same page is requested
        // again.
        if (PageIndex == 0) {
            if (lNotifications == null || lNotifications.size() == 0) {
                msgNotify.setText(mContext.getResources().getString(R.string.get_patient_null));
                msgNotify.setVisibility(View.VISIBLE);
            }
        }
        else if (result == null || result.getStatus() != 1)
            PageIndex --;
    }

    /**
     * Creates the adapter lazily and attaches it only once, then replaces its data with a freshly
     * grouped copy, so date headers are never stored in lNotifications.
     */
    private void bindDataUI() {
        try {
            if(lNotifications == null){
                lNotifications = new ArrayList<>();
            }

            // Check if Adapter null
            if(notificationsAdapter == null)
            {
                notificationsAdapter = new NotificationsAdapter(mContext, null, this);
            }
            if(rvNotify.getAdapter() != notificationsAdapter)
                rvNotify.setAdapter(notificationsAdapter);

            notificationsAdapter.setlNotifications(buidGroupDateNotification(lNotifications));
            notificationsAdapter.notifyDataSetChanged();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast needs a host that is an AppCompatActivity; it is used to start the detail
        // screens in onClick.
        mAppCompatActivity = (AppCompatActivity) context;
    }

    /**
     * Function will build group by date in notification
     * */
    private List<Notification> buidGroupDateNotification(List<Notification> notificationList){
        // Groups items in the order they come and does not sort them: items dated A, A, B give
        // header A, item, item, header B, item.
        try {
            if (notificationList == null)
                return new ArrayList<>();
            // return list value
            List<Notification> retVal = new ArrayList<>();

            // Init process data
            if(notificationList != null && notificationList.size() > 0) {
                String nameGroupDate = "";
                for (int i = 0; i < notificationList.size(); i++) {
                    Notification notification = notificationList.get(i);

                    // Converts "dd/MM/yyyy HH:mm:ss" to "dd/MM/yyyy", so items from the same day
                    // compare equal however far apart their times are.
                    String dateCrDateTime = DateTimeUtility.convertDateTimeFormat(notification.getCrDateTime(), "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy");
                    // Resetting to the empty literal when the day changes makes the next check
                    // open a new group.
                    if (!dateCrDateTime.equals(nameGroupDate))
                        nameGroupDate = "";

                    if (nameGroupDate == "") {
                        nameGroupDate = dateCrDateTime;
                        // Date header item
                        Notification notificationHead = new Notification();
                        // Type id -200 marks a header row, whose title holds the formatted date.
                        notificationHead.setNotificationTypeId(-200);
                        notificationHead.setNotificationTitle(nameGroupDate);
                        retVal.add(notificationHead);
                    }
                    retVal.add(notification);
                }
            }
            return retVal;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // If grouping throws partway, the input is returned unchanged, without any headers.
        return notificationList;
    }

    /**
     * Function will remove the date header items from the notification list
     * */
    private List<Notification> removeGroupDateNotification(List<Notification> notificationList) {
        try {
            if (notificationList == null)
                return new ArrayList<>();
            // return list value
            List<Notification> retVal = new ArrayList<>();
            // Init process data
            if(notificationList != null && notificationList.size() > 0) {
                for (int i = 0; i < notificationList.size(); i++) {
                    // Keeps every item except the -200 header rows that buidGroupDateNotification
                    // adds.
                    if (notificationList.get(i).getNotificationTypeId() != -200) {
                        retVal.add(notificationList.get(i));
                    }
                }
            }
            return retVal;
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return notificationList;
    }

    /**
     * Handling when select 1 item
     *
     * @param notification Selected notification data
     * @param adapterPosition Position of the selected item in the adapter
     */
    @Override
    public void onClick(Notification notification, int adapterPosition) {
        // adapterPosition indexes the adapter's grouped list, which includes header rows, so it is
        // not a position in the field lNotifications.
        try {
            if (notification.getNotificationTypeId() == 7
                    || notification.getNotificationTypeId() == 8
                    || notification.getNotificationTypeId() == 9){
                // get notification category
                String notifyCate = notification.getNotificationCategory();
                // A category sent by the server wins; the local title for type 7, 8 or 9 is used
                // only when it is null or empty.
                if (notifyCate == null || notifyCate.isEmpty())
                    switch (notification.getNotificationTypeId()){
                        case 7:
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_loss);
                            break;
                        case 8:
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_perform);
                            break;
                        case 9:
                            notifyCate = mContext.getResources().getString(R.string.title_notify_remider_perform_after_alert);
                            break;
                    }

                Intent intent = new Intent(mContext, ReminderNotifyActivity.class);
                // The whole notification is passed as JSON so the reminder screen can rebuild it
                // with Gson.
                intent.putExtra("Notification", new Gson().toJson(notification));
                intent.putExtra("Title", notifyCate);
                // The row is marked with status 5 in the adapter's list and redrawn; the user
                // notification id is passed only on this first open, so an already-marked item
                // opens without it.
                if (notification.getNotificationStatusId() != 5){
                    // Update status for notification
                    List<Notification> lNotifications = notificationsAdapter.getlNotifications();
                    lNotifications.get(adapterPosition).setNotificationStatusId(5);

                    notificationsAdapter.setlNotifications(lNotifications);
                    notificationsAdapter.notifyItemChanged(adapterPosition);
                    intent.putExtra("UserNotificationId", notification.getUserNotificationId());
                }

                mAppCompatActivity.startActivity(intent);
            }
            else if (notification.getNotificationTypeId() == 3) {
                Intent intent = new Intent(mContext, MailSystemDetailActivity.class);
                intent.putExtra("From", "NotificationActivity");
                // The system notification id comes from the target id, while measurement results
                // below use the object and subject ids.
                intent.putExtra("SystemNotificationId", notification.getTargetId());
                if (notification.getNotificationStatusId() != 5) {
                    intent.putExtra("UserNotificationId", notification.getUserNotificationId());
                    // Here the tapped object itself is changed, instead of being fetched from the
                    // adapter's list by position.
                    notification.setNotificationStatusId(5);
                    notificationsAdapter.notifyItemChanged(adapterPosition);
                }
                mAppCompatActivity.startActivity(intent);

            } else {
                // Every type other than 3, 7, 8 and 9 opens the measurement result screen.
                Intent intent = new Intent(mContext, MeasurementResultActivity.class);
                intent.putExtra("MeasurementResultId", notification.getObjectId());
                intent.putExtra("UserIdResultView", notification.getSubjectId());
                intent.putExtra("Form", "Notification");
                if (notification.getNotificationStatusId() != 5){
                    // Update status for notification
                    List<Notification> lNotifications = notificationsAdapter.getlNotifications();
                    lNotifications.get(adapterPosition).setNotificationStatusId(5);

                    notificationsAdapter.setlNotifications(lNotifications);
                    notificationsAdapter.notifyItemChanged(adapterPosition);
                    intent.putExtra("UserNotificationId", notification.getUserNotificationId());
                }
                mAppCompatActivity.startActivity(intent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Function will calling change status notification
     */
    public static void changeNotificationStatus2Received(Context mContext, Notification notification) {
        try{
            // Nothing is sent for a null notification, for a user notification id of 0 or less, or
            // when there is no network.
            if(notification!= null && notification.getUserNotificationId()> 0 && Utils.checkNetworkEnable(mContext)){
                NotificationService notificationService = APIService.getNotificationService(mContext);
                APIRequest<Notification> mAPIRequest = new APIRequest<>(mContext);
                mAPIRequest.setData(notification);
                Call<APIResponse<Notification>> callback = notificationService.changeNotificationStatus2Received(mAPIRequest);
                // The reply and any failure are ignored, so the caller never learns whether the
                // status changed.
                callback.enqueue(new Callback<APIResponse<Notification>>() {
                    @Override
                    public void onResponse(Call<APIResponse<Notification>> call, Response<APIResponse<Notification>> response) {
                    }
                    @Override
                    public void onFailure(Call<APIResponse<Notification>> call, Throwable t) {
                    }
                });
            }
        }
        catch (Exception ex){
            ex.printStackTrace();;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(eventBus != null)
            eventBus.unregister(this);
    }
}
