/*
 * Hosts two tabs, notifications and reports, in a ViewPager and keeps their titles showing unread
 * counts. On each resume, and when a NOTIFI_BOTTOM_COUNTER_REFRESH event arrives on the EventBus,
 * refreshCounter asks the server for the counts of the logged-in account. bindCounter then
 * rewrites the tab titles and posts the combined total as a NOTIFI_BOTTOM_COUNTER event for other
 * subscribers. The fragment registers with the bus in onCreate and unregisters in onDestroy, and a
 * running flag allows only one count request in flight at a time.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evbetor.suckhoe24.Apdaters.MenuFragmentPagerAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetNewConversations;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.NewConversation;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.NotificationService;
import com.evbetor.suckhoe24lib.utils.MenuItem;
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

public class NotificationFragment extends Fragment {
    private Context mContext;
    private TabLayout tabLayout;
    private TextView toolbar_title;
    private ViewPager viewPager;
    private MenuFragmentPagerAdapter adapter;
    private List<MenuItem<String>> menuItemList;
    private NotificationService notificationService;
    private UserResponse mUserResponse;
    private MyPatient mMyPatient;
    /**
     * Counts from the last response. Both are reset to 0 when the response has no body or its
     * status is not 1.
     */
    private int NotifyCounter = 0, ReportCounter = 0;
    /**
     * Set just before the request is enqueued and cleared in the response, failure and exception
     * paths, so overlapping resumes and events do not stack up requests.
     */
    private boolean refreshConterRunning = false;
    private EventBus eventBus = EventBus.getDefault();

    public NotificationFragment() {
    }

    public NotificationFragment(MyPatient myPatient) {
        mMyPatient = myPatient;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        notificationService = APIService.getNotificationService(mContext);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // The account read here supplies the user id and user type id that refreshCounter sends.
        mUserResponse = Utils.getAccountDoctorLogin(mContext);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than onResume lets refresh events arrive while the
        // fragment is not in front; onDestroy holds the matching unregister.
        eventBus.register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);
        menuItemList = new ArrayList<>();
        // The ids 105 (notifications) and 104 (reports) are what bindCounter matches to pick each
        // counter, so changing one here needs the same change there.
        menuItemList.add(new MenuItem<String>(105, mContext.getResources().getString(R.string.title_menu_notify)));
        menuItemList.add(new MenuItem<String>(104, mContext.getResources().getString(R.string.title_menu_report)));
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new MenuFragmentPagerAdapter(mContext, menuItemList, getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCounter();
    }

    private void refreshCounter() {
        try {
            // When offline, or while a request is pending, the call is skipped and the titles keep
            // their last counts.
            if (Utils.checkNetworkEnable(mContext) && !refreshConterRunning) {
                GetNewConversations m_GetNewConversations = new GetNewConversations();
                m_GetNewConversations.setUserId(mUserResponse.getUserId());
                m_GetNewConversations.setUserTypeId(mUserResponse.getUserTypeId());
                refreshConterRunning = true;
                APIRequest<GetNewConversations> m_APIRequest = new APIRequest<>(mContext);
                m_APIRequest.setData(m_GetNewConversations);
                Call<APIResponse<List<NewConversation>>> callback = notificationService.getNewConversationCount(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<List<NewConversation>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<NewConversation>>> call, Response<APIResponse<List<NewConversation>>> response) {
                        try {
                            APIResponse<List<NewConversation>> result = response.body();
                            if (result != null && result.getStatus() == 1) {
                                // The notification tab uses the response's next-rows counter, and
                                // the report tab uses its rows counter.
                                NotifyCounter = result.getNextRowsCounter();
                                ReportCounter = result.getRowsCounter();
                            } else {
                                NotifyCounter = 0;
                                ReportCounter = 0;
                            }
                            bindCounter();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // Cleared in finally so the flag resets even when binding throws;
                            // otherwise no later refresh could start.
                            refreshConterRunning = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<List<NewConversation>>> call, Throwable t) {
                        refreshConterRunning = false;
                    }
                });
            }
        } catch (Exception ex) {
            refreshConterRunning = false;
            ex.printStackTrace();
        }
    }

    private void bindCounter() {
        // Each title is rebuilt from its resource string, so a count of 4 gives the title plus
        // "(4)" and 0 gives the plain title. Repeated refreshes therefore never stack counts in
        // the text.
        if (menuItemList.size() > 0) {
            for (int i = 0; i < menuItemList.size(); i++) {
                if (menuItemList.get(i).getMenuId() == 105) {
                    if (NotifyCounter > 0)
                        menuItemList.get(i).setMenuTitle(mContext.getResources().getString(R.string.title_menu_notify) + "(" + NotifyCounter + ")");
                    else
                        menuItemList.get(i).setMenuTitle(mContext.getResources().getString(R.string.title_menu_notify));
                }
                if (menuItemList.get(i).getMenuId() == 104) {
                    if (ReportCounter > 0)
                        menuItemList.get(i).setMenuTitle(mContext.getResources().getString(R.string.title_menu_report) + "(" + ReportCounter + ")");
                    else
                        menuItemList.get(i).setMenuTitle(mContext.getResources().getString(R.string.title_menu_report));
                }
            }
            // The updated list goes back to the adapter, which is then notified so tabs linked
            // through setupWithViewPager can pick up the new titles.
            adapter.setMenuItemList(menuItemList);
            adapter.notifyDataSetChanged();
        }
        // The total is posted even when the list is empty; for example, 2 notifications and 3
        // reports post 5.
        eventBus.post(new MessageEventBus<>(MessageEventBus.TYPE_MSG_EVENTBUS.NOTIFI_BOTTOM_COUNTER, 1, "", NotifyCounter + ReportCounter));
    }

    /**
     * Generic types are erased, so EventBus delivers every MessageEventBus here, including this
     * fragment's own NOTIFI_BOTTOM_COUNTER posts. The switch ignores every type except the refresh
     * request, so no refresh loop forms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEventBus<String> event) {
        if (event != null) {
            try {
                switch (event.getTypeMsgEventbus()) {
                    case NOTIFI_BOTTOM_COUNTER_REFRESH:
                        //refresh counter
                        refreshCounter();
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null)
            eventBus.unregister(this);
    }
}
