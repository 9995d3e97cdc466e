/*
 * Loads the ABPM report for one holter and shows it in a four-tab pager. onCreate parses the
 * request, patient and holter from JSON intent extras, then getABPReport posts the request and
 * passes the reply to showDetail. refreshView then fetches the patient and the holter one at a
 * time, whichever is still missing, re-entering itself from each callback until both are present,
 * and only then calls initUI. All of these steps share state through the activity's fields, and
 * any missing or empty reply shows the no_holter toast and closes the screen.
 */
package com.evbetor.suckhoe24;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evbetor.suckhoe24.Apdaters.MenuFragmentPagerAdapter;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetMyPatientDetail;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.HolterService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.MenuItem;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HolterResultActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MenuFragmentPagerAdapter adapter;
    private List<MenuItem<String>> menuItemList;
    private ImageButton back_title;
    private UserService userService;
    private HolterService holterService;
    private UserResponse mUserResponse;
    private ProgressDialog pd;


    /**
     * Comes only from the intent extra; its holter id and patient user id drive every later server
     * call.
     */
    private ABPMReportRequest mABPMReportRequest;
    /**
     * Stays null until showDetail accepts a reply that has at least one measurement result, so
     * initUI never runs with an empty report.
     */
    private ABPMReportResponse mABPMReportResponse;


    /**
     * Either parsed from the intent or filled by getMyPatientDetail; a user id of 0 or less counts
     * as missing and triggers a fetch.
     */
    private MyPatient mMyPatient;
    /**
     * Either parsed from the intent or filled by getHolterDetail; a holter id of 0 or less counts
     * as missing and triggers a fetch.
     */
    private Holter mHolter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holter_result);
        holterService = APIService.getHolterService(this);
        userService = APIService.getUserService(this);
        // The logged-in doctor's account supplies the doctor user id that getMyPatientDetail
        // sends.
        mUserResponse = Utils.getAccountDoctorLogin(this);
        getDataIntent();
        // The dialog must exist before getABPReport, which shows it straight away.
        pd = new ProgressDialog(this);
        getABPReport();
    }

    /**
     * Each extra is read only when present and non-empty; a malformed JSON string throws, and the
     * catch then skips any extras after it.
     */
    private void getDataIntent() {
        try {

            Intent intent = getIntent();
            if (intent.hasExtra("ABPMReportRequest")) {
                String vlABPMReportRequest = intent.getStringExtra("ABPMReportRequest");
                if (vlABPMReportRequest != null && vlABPMReportRequest.length() > 0) {
                    mABPMReportRequest = new Gson().fromJson(vlABPMReportRequest, ABPMReportRequest.class);
                }
            }
            // A request whose holter id is 0 or negative is treated the same as no request at all.
            if (mABPMReportRequest == null || mABPMReportRequest.getHolterId() <= 0) {
                Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                // finish only schedules the close, so this method still reads the remaining extras
                // and onCreate still calls getABPReport.
                finish();
            }

            if (intent.hasExtra("MyPatient")) {
                String vlMyPatient = intent.getStringExtra("MyPatient");
                if (vlMyPatient != null && vlMyPatient.length() > 0) {
                    mMyPatient = new Gson().fromJson(vlMyPatient, MyPatient.class);
                }
            }
            if (intent.hasExtra("Holter")) {
                String vlHolter = intent.getStringExtra("Holter");
                if (vlHolter != null && vlHolter.length() > 0) {
                    mHolter = new Gson().fromJson(vlHolter, Holter.class);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When offline, only a toast is shown and the screen stays open with nothing loaded; a null
     * request closes it.
     */
    private void getABPReport() {
        if (Utils.checkNetworkEnable(this)) {
            if (mABPMReportRequest != null) {
                pd.setMessage(getString(R.string.loading));
                pd.show();
                APIRequest<ABPMReportRequest> m_APIRequest = new APIRequest<>(this);
                m_APIRequest.setData(mABPMReportRequest);
                // Writes the full request JSON to the log at error level under the tag "x".
                Log.e("x", new Gson().toJson(m_APIRequest));
                Call<APIResponse<ABPMReportResponse>> callback = holterService.getABPMReport(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<ABPMReportResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<APIResponse<ABPMReportResponse>> call, @NonNull Response<APIResponse<ABPMReportResponse>> response) {
                        try {
                            // Retrofit gives a null body for non-2xx replies, and showDetail
                            // treats null as no data and closes the screen.
                            APIResponse<ABPMReportResponse> result = response.body();
                            showDetail(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // Runs in finally so the dialog closes even when showDetail throws.
                            if (pd.isShowing()) {
                                pd.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<APIResponse<ABPMReportResponse>> call, @NonNull Throwable t) {
                        // A network failure only hides the dialog; no message is shown and the
                        // screen stays empty.
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
            } else {
                Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only once refreshView has confirmed that the patient and the holter are both present,
     * so the adapter gets every object it is handed.
     */
    private void initUI() {
        back_title = findViewById(R.id.back_title);
        back_title.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        // Clears any tabs already in the layout before the four menu items are added.
        tabLayout.removeAllTabs();
        tabLayout.setupWithViewPager(viewPager);
        menuItemList = new ArrayList<>();
        // The list order gives the tab order: information, chart, analysis table and verdict.
        menuItemList.add(new MenuItem<>(106, getString(R.string.title_menu_information)));
        menuItemList.add(new MenuItem<>(107, getString(R.string.title_menu_chart)));
        menuItemList.add(new MenuItem<>(108, getString(R.string.title_menu_analysis_table)));
        menuItemList.add(new MenuItem<>(109, getString(R.string.title_menu_verdict_result)));
        adapter = new MenuFragmentPagerAdapter(this, menuItemList, getSupportFragmentManager());
        adapter.setmABPMReportResponse(mABPMReportResponse);
        adapter.setmABPMReportRequest(mABPMReportRequest);
        adapter.setmMyPatient(mMyPatient);
        adapter.setmHolter(mHolter);
        viewPager.setAdapter(adapter);
        // Linking again after setAdapter builds the tabs from this adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        adapter.notifyDataSetChanged();
    }

    /**
     * Three checks must all pass: status 1, non-null data and a non-empty measurement result list.
     * For example, status 1 with an empty list still shows no_holter and closes the screen.
     */
    private void showDetail(APIResponse<ABPMReportResponse> result) {
        if (result != null && result.getStatus() == 1 && result.getData() != null) {
            ABPMReportResponse abpmReportResponse = result.getData();
            if (abpmReportResponse != null && abpmReportResponse.getMeasurementResults() != null && abpmReportResponse.getMeasurementResults().size() > 0) {
                mABPMReportResponse = abpmReportResponse;
                // On success the server's own message is shown.
                Toast.makeText(HolterResultActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                refreshView();
            } else {
                Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                finish();
            }

        } else {
            Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Each pass fills at most one gap. With both extras missing, the first pass fetches the
     * patient, its callback calls back here and the holter is fetched, and the third pass reaches
     * initUI.
     */
    private void refreshView() {
        if (mMyPatient == null || mMyPatient.getUserId() <= 0) {
            // The patient id comes from the report request, not from the patient extra, because
            // that extra may be absent.
            getMyPatientDetail(mABPMReportRequest.getPatientUserId());
        } else if (mHolter == null || mHolter.getHolterId() <= 0) {
            getHolterDetail(mABPMReportRequest.getHolterId());
        } else if (mMyPatient != null && mMyPatient.getUserId() > 0 && mHolter != null && mHolter.getHolterId() > 0) {
            initUI();
        } else {
            Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * A non-success reply closes the screen.
     */
    private void getMyPatientDetail(int UserId) {
        try {
            if (Utils.checkNetworkEnable(this)) {
                GetMyPatientDetail getMyPatientDetail = new GetMyPatientDetail();
                // mUserResponse must be non-null here; otherwise the outer catch swallows the
                // exception and nothing further happens.
                getMyPatientDetail.setDoctorUserId(mUserResponse.getUserId());
                getMyPatientDetail.setPatientUserId(UserId);
                APIRequest<GetMyPatientDetail> m_APIRequest = new APIRequest<>(this);
                m_APIRequest.setData(getMyPatientDetail);
                Call<APIResponse<MyPatient>> callback = userService.getMyPatientDetail(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<MyPatient>>() {
                    @Override
                    public void onResponse(@NonNull Call<APIResponse<MyPatient>> call, @NonNull Response<APIResponse<MyPatient>> response) {
                        try {
                            APIResponse<MyPatient> result = response.body();
                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                // The reply replaces whatever patient the intent may have carried.
                                mMyPatient = result.getData();
                            } else {
                                Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // Called only after a valid patient is stored, so the next pass moves
                            // on to the holter check or to initUI.
                            refreshView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // A failed call leaves the screen as it is, with no message and no retry.
                    @Override
                    public void onFailure(@NonNull Call<APIResponse<MyPatient>> call, @NonNull Throwable t) {

                    }
                });
            } else {
                // Offline leaves the screen open without tabs; nothing retries later.
                Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A non-success reply closes the screen.
     */
    private void getHolterDetail(int HolterId) {
        try {
            if (Utils.checkNetworkEnable(this)) {
                Holter holter = new Holter();
                holter.setHolterId(HolterId);
                APIRequest<Holter> m_APIRequest = new APIRequest<>(this);
                m_APIRequest.setData(holter);
                Call<APIResponse<Holter>> callback = holterService.getHolterDetail(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<Holter>>() {
                    @Override
                    public void onResponse(@NonNull Call<APIResponse<Holter>> call, @NonNull Response<APIResponse<Holter>> response) {
                        try {
                            APIResponse<Holter> result = response.body();
                            if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                mHolter = result.getData();
                            } else {
                                Toast.makeText(HolterResultActivity.this, getString(R.string.no_holter), Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // Only reached with a valid holter stored, so the next refreshView
                            // pass can build the UI.
                            refreshView();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // As with the patient call, a failed request is silent and leaves the screen
                    // without tabs.
                    @Override
                    public void onFailure(@NonNull Call<APIResponse<Holter>> call, @NonNull Throwable t) {

                    }
                });
            } else {
                Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The back arrow in the title bar goes through onBackPressed, so it closes the screen in the
     * same way as the system back button.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_title: {
                    onBackPressed();
                }
                break;
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }


}
