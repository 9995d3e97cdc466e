/*
 * Lets the user pick a sector for their profile from a list and saves the choice to the server.
 * onCreate parses the "From" and "UserInfo" extras, then initUI builds the list and, in "SECTOR"
 * mode, starts GetDictionariesTask. That task's result is cached in SQLite and replaces the
 * sectors shown by SelectListAdapter. Taps on list items come back through onSelectItem into
 * selectedSectorId, and the right button sends it via updateProfile. On success, saveSuccess
 * returns the server's user as JSON with RESULT_OK.
 */
package com.evbetor.suckhoe24.Activity.Common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Apdaters.SelectListAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Dictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetDictionaries;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.sqlite.SKDictionariesSql;
import com.evbetor.suckhoe24lib.tasks.GetDictionariesTask;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupSelectListActivity extends AppCompatActivity implements SelectListAdapter.SelectListDelegate, View.OnClickListener {
    private TextView tvTitle, btnActionLeft, btnActionRight;
    private RecyclerView rvViews;
    private UserService userService;
    private UserResponse userResponse;
    /**
     * Currently chosen sector id; 0 means none, and updateProfile refuses any value of 0 or below.
     */
    private int selectedSectorId = 0;
    private String FieldName = "SECTOR";
    private boolean waiting = false;
    /**
     * Starts empty so the adapter can be built before the download finishes; it is later replaced
     * by the downloaded sector list.
     */
    private List<Sector> lSectors = new ArrayList<>();
    private SelectListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_select_list);
        Intent intent = getIntent();
        if (intent.hasExtra("From"))
            FieldName = intent.getStringExtra("From");
        if (intent.hasExtra("UserInfo")) {
            try {
                String json = intent.getStringExtra("UserInfo");
                userResponse = new Gson().fromJson(json, UserResponse.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // A missing or unparsable "UserInfo", or a non-positive user id, only shows a toast. The
        // popup stays open, and only a null user is rejected again in updateProfile.
        if (userResponse == null || userResponse.getUserId() <= 0) {
            Toast.makeText(this, "Không tìm thấy thông tin!", Toast.LENGTH_LONG).show();
        }

        initUI();
    }

    private void initUI() {
        try {
            userService = APIService.getUserService(this);

            rvViews = (RecyclerView) findViewById(R.id.rvViews);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            btnActionLeft = (TextView) findViewById(R.id.btnActionLeft);
            btnActionRight = (TextView) findViewById(R.id.btnActionRight);

            btnActionLeft.setOnClickListener(this);
            btnActionRight.setOnClickListener(this);

            // Only "SECTOR" mode sets up the list; for any other From value the list gets no
            // adapter and the right button does nothing.
            if (FieldName.equals("SECTOR")) {
                // Started before mAdapter is assigned. If the result comes back first, the null
                // check in taskPostExcute skips the refresh, and the constructor below takes the
                // already replaced lSectors.
                getDictionaries();
                tvTitle.setText("KHU VỰC");
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                rvViews.setLayoutManager(linearLayoutManager);
                rvViews.setHasFixedSize(true);
                DividerItemDecoration myDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
                myDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_item_decoration));
                rvViews.addItemDecoration(myDivider);
                // Preselects the user's current sector when it is positive, so saving without
                // tapping an item resubmits that sector.
                if (userResponse != null) {
                    if (userResponse.getSectorId() > 0) {
                        selectedSectorId = userResponse.getSectorId();
                    }
                }
                mAdapter = new SelectListAdapter(lSectors, this, selectedSectorId, this);
                rvViews.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getDictionaries() {
        try {
            // Without a network the list is never filled, so no item can be tapped and only an
            // already positive sector can be saved.
            if (Utils.checkNetworkEnable(this)) {
                boolean isRefresh = true;
                if (isRefresh) {
                    GetDictionaries getDictionaries = new GetDictionaries();
                    // The request carries the current time, formatted day/month/year with a
                    // 24-hour clock, as its last update time.
                    getDictionaries.setLastUpdateTime(DateTimeUtility.getCurrentDateTimeString("dd/MM/yyyy HH:mm:ss"));
                    new GetDictionariesTask(this, getDictionaries) {
                        @Override
                        protected void taskPreExcute() {
                            super.taskPreExcute();
                        }

                        @Override
                        protected void taskPostExcute(APIResponse<Dictionaries> result) {
                            try {
                                // The whole dictionary set is cached in SQLite before the sectors
                                // are taken. A null result or data throws here and is only logged,
                                // leaving the list as it was.
                                SKDictionariesSql.saveToSqlite(PopupSelectListActivity.this, result.getData());
                                lSectors = result.getData().getSectors();
                                if (mAdapter != null) {
                                    // setlSectors is needed because the adapter was constructed
                                    // with the earlier list object, and reassigning the lSectors
                                    // field does not change what was passed.
                                    mAdapter.setlSectors(lSectors);
                                    mAdapter.notifyDataSetChanged();
                                }

                            } catch (Exception es) {
                                es.printStackTrace();
                            }
                        }
                    }.execute();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSelectItem(Sector sector) {
        try {
            selectedSectorId = sector.getSectorId();
            mAdapter.setSelectedId(selectedSectorId);
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Guards run in order: a pending request, no selected sector, then a missing user each stop
     * the save, the last two with a toast.
     */
    private void updateProfile() {
        if (!waiting) {
            if (selectedSectorId <= 0) {
                Toast.makeText(this, "Hãy chọn khu vực!", Toast.LENGTH_LONG).show();
                return;
            }
            if (userResponse == null) {
                Toast.makeText(this, "Không tìm thấy thông tin!", Toast.LENGTH_LONG).show();
                return;
            }
            // Blocks double submits until either callback clears it.
            waiting = true;
            userResponse.setSectorId(selectedSectorId);
            APIRequest<UserResponse> m_APIRequest = new APIRequest<>(this);
            m_APIRequest.setData(userResponse);
            Call<APIResponse<UserResponse>> callback = userService.updateProfile(m_APIRequest);

            callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                @Override
                public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                    try {
                        if (response.isSuccessful()) {
                            APIResponse<UserResponse> result = response.body();
                            if (result != null) {
                                if (result.getStatus() == 1) {
                                    // On status 1 the server's returned user replaces the local
                                    // one before saveSuccess serializes it. The toast below is
                                    // shown for success and failure statuses alike.
                                    userResponse = result.getData();
                                    saveSuccess();
                                }
                                Toast.makeText(PopupSelectListActivity.this, result.getMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                // An empty body and a non-2xx HTTP code both toast the generic
                                // update_err_message and keep the popup open.
                                Toast.makeText(PopupSelectListActivity.this, getString(R.string.update_err_message), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(PopupSelectListActivity.this, getString(R.string.update_err_message), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        waiting = false;
                    }
                }

                @Override
                public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                    waiting = false;
                    Toast.makeText(PopupSelectListActivity.this, getString(R.string.update_err_message), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Returns "From" and the user as JSON under "UserInfo" with RESULT_OK, then closes.
     */
    private void saveSuccess() {
        try {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("From", FieldName);
            returnIntent.putExtra("UserInfo", new Gson().toJson(userResponse));
            setResult(RESULT_OK, returnIntent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The left button goes back without a result, so the caller gets RESULT_CANCELED; the right
     * button saves only in "SECTOR" mode.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.btnActionLeft:
                    onBackPressed();
                    break;
                case R.id.btnActionRight:
                    if (FieldName.equals("SECTOR")) {
                        updateProfile();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
