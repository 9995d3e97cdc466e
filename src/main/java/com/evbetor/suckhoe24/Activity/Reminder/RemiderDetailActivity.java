/*
 * Displays one reminder passed in as a "Remider" JSON extra and loads its work items from the
 * server into a vertical RecyclerView. onCreate runs initUI, which gets the service and the
 * repeat_arrays_new labels, then getDataIntent. getDataIntent parses the reminder, closes the
 * screen with a message when the reminder is missing or its id is ≤ 0, and calls bindData.
 * bindData fills the text views from the reminder's fields, turning type ids into labels with
 * getRemiderContentTypeName and getRepeatRemiderTypeName, and then calls getRemiderWork.
 * getRemiderWork posts the reminder id through RemiderService, guarded by the waiting flag, and
 * replaces or empties the list adapter when the reply arrives.
 */
package com.evbetor.suckhoe24.Activity.Reminder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evbetor.suckhoe24.Apdaters.RemiderWorkAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.GetRemiderDetailByRemider;
import com.evbetor.suckhoe24lib.objects.apiobjects.Remider;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.RemiderService;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RemiderDetailActivity extends AppCompatActivity {
    private Remider mRemider = null;
    /**
     * getRepeatRemiderTypeName indexes this array, so initUI must load it before bindData runs.
     */
    private String[] repeat_arrays = null;
    /**
     * Set while a getRemiderDetailByRemider request is pending, so another call to getRemiderWork
     * returns at once.
     */
    private boolean waiting = false;

    //UI
    private TextView tvTitleToolBar, rmdContentType, rmdDate, rmdUserCr, rmdTime, rmdRepeat, tvTypeNoteRemider, rmdDesc;
    private ImageButton back_title;
    private RecyclerView rvRemiderWorks;

    //variable
    private List<RemiderDetail> lRemiderDetails;
    /**
     * Stays null until the first non-empty reply; an empty reply only clears an adapter that
     * already exists.
     */
    private RemiderWorkAdapter remiderWorkAdapter;

    //service
    private RemiderService remiderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remider_detail);

        initUI();
        getDataIntent();
    }

    private void initUI() {
        try {
            remiderService = APIService.getRemiderService(this);

            repeat_arrays = getResources().getStringArray(R.array.repeat_arrays_new);

            tvTitleToolBar = (TextView) findViewById(R.id.toolbar_title);
            back_title = (ImageButton) findViewById(R.id.back_title);

            rmdContentType = (TextView) findViewById(R.id.rmdContentType);
            rmdDate = (TextView) findViewById(R.id.rmdDate);
            rmdUserCr = (TextView) findViewById(R.id.rmdUserCr);
            rmdRepeat = (TextView) findViewById(R.id.rmdRepeat);
            rmdTime = (TextView) findViewById(R.id.rmdTime);
            tvTypeNoteRemider = (TextView) findViewById(R.id.tvTypeNoteRemider);
            rmdDesc = (TextView) findViewById(R.id.rmdDesc);

            rvRemiderWorks = findViewById(R.id.rvRemiderWorks);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rvRemiderWorks.setLayoutManager(llm);

            back_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    private void getDataIntent() {
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("Remider")) {
                try {
                    String jsonRemider = intent.getStringExtra("Remider");
                    // An empty string leaves mRemider null, and the check below then treats the
                    // reminder as missing.
                    if (!jsonRemider.isEmpty()) {
                        mRemider = new Gson().fromJson(jsonRemider, Remider.class);

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // finish() only schedules the close and returns, so execution still reaches bindData;
            // bindData repeats this guard and binds nothing in that case.
            if (mRemider == null || mRemider.getRemiderId() <= 0) {
                Toast.makeText(this, getString(R.string.get_patient_null), Toast.LENGTH_LONG).show();
                finish();
            }


            bindData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindData() {
        if (mRemider == null || mRemider.getRemiderId() <= 0)
            return;

        int iTypeCurr = mRemider.getRemiderContentTypeId();
        String vlTypeNoteRemider = getString(R.string.title_ut_remider);
        // Content type 1 selects title_do_remider for the section heading; every other type keeps
        // title_ut_remider.
        if (iTypeCurr == 1) {
            vlTypeNoteRemider = getString(R.string.title_do_remider);
        }

        tvTypeNoteRemider.setText(vlTypeNoteRemider);
        rmdContentType.setText(getRemiderContentTypeName(mRemider.getRemiderContentTypeId()));
        // Tick_Date is parsed as "dd/MM/yyyy HH:mm:ss"; the date view keeps the day, month and
        // year, and the time view keeps only hours and minutes, dropping the seconds.
        rmdDate.setText(DateTimeUtility.convertDateTimeFormat(mRemider.getTick_Date(), "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"));
        rmdTime.setText(DateTimeUtility.convertDateTimeFormat(mRemider.getTick_Date(), "dd/MM/yyyy HH:mm:ss", "HH:mm"));

        rmdRepeat.setText(getRepeatRemiderTypeName(mRemider.getRepeatRemiderTypeId()));
        rmdDesc.setText(mRemider.getRemiderDesc());

        // Creator label: a non-null getCrUserName always wins. When it is null, reminder types 2
        // and 1 each get their own fixed default text, and any other type shows an empty string.
        String user_cr_text = "";
        if (mRemider.getRemiderTypeId() == 2) {
            if (mRemider.getCrUserName() == null)
                user_cr_text = "Bệnh nhân";
        } else if (mRemider.getRemiderTypeId() == 1) {
            if (mRemider.getCrUserName() == null)
                user_cr_text = "Bác sỹ";
        }

        if (mRemider.getCrUserName() != null) {
            user_cr_text = mRemider.getCrUserName();
        }

        rmdUserCr.setText(user_cr_text);

        // Runs after the text fields are set, so the reminder's details still show when the work
        // list request fails or the device is offline.
        getRemiderWork();
    }

    private void getRemiderWork() {
        try {
            if (waiting) return;

            // Offline, no request is made, waiting stays false, a toast reports the missing
            // connection, and the list keeps whatever it showed.
            if (Utils.checkNetworkEnable(this)) {

                GetRemiderDetailByRemider getRemiderDetailByRemider = new GetRemiderDetailByRemider();
                getRemiderDetailByRemider.setRemiderId(mRemider.getRemiderId());

                // Raised only after the network check passes; it is cleared in onResponse's
                // finally block or in onFailure.
                waiting = true;
                APIRequest<GetRemiderDetailByRemider> m_APIRequest = new APIRequest<GetRemiderDetailByRemider>(this);
                m_APIRequest.setData(getRemiderDetailByRemider);
                Call<APIResponse<List<RemiderDetail>>> callback = remiderService.getRemiderDetailByRemider(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<List<RemiderDetail>>>() {
                    @Override
                    public void onResponse(Call<APIResponse<List<RemiderDetail>>> call, Response<APIResponse<List<RemiderDetail>>> response) {
                        try {
                            APIResponse<List<RemiderDetail>> result = response.body();
                            lRemiderDetails = result.getData();

                            // A non-empty list gets a new adapter each time. Null or empty data
                            // empties the current adapter instead, and does nothing when no
                            // adapter has been created yet.
                            if (lRemiderDetails != null && lRemiderDetails.size() > 0) {
                                remiderWorkAdapter = new RemiderWorkAdapter(RemiderDetailActivity.this, lRemiderDetails);
                                rvRemiderWorks.setAdapter(remiderWorkAdapter);
                            } else {
                                if (remiderWorkAdapter != null) {
                                    remiderWorkAdapter.setlRemiderDetails(new ArrayList<>());
                                    remiderWorkAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            // If reading the reply throws, the catch above logs it and this still
                            // clears the flag for later requests.
                            waiting = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<List<RemiderDetail>>> call, Throwable t) {
                        waiting = false;

                    }
                });
            } else {
                waiting = false;
                Toast.makeText(this, getString(R.string.not_connect_internet), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Content types 1 and 2 map to fixed labels; type 3 and any unlisted id return an empty
     * string.
     */
    private String getRemiderContentTypeName(int iTypeRmdTemp) {
        int iTypeRmd = iTypeRmdTemp;
        String sNameReturn = "";
        try {
            switch (iTypeRmd) {
                case 1:
                    sNameReturn = "Nhắc đo huyết áp";
                    break;
                case 2:
                    sNameReturn = "Nhắc uống thuốc";
                    break;
                case 3: {
                    break;
                }
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return sNameReturn;
    }


    /**
     * Repeat type ids are not in array order: 7 maps to index 0, 2 to 1, 5 to 2, 3 to 3 and 4 to
     * 4, so type 5 shows repeat_arrays[2]. Any other id, such as 1 or 6, returns an empty string.
     * An index past the end of the array, or a null array, is caught and also yields an empty
     * string.
     */
    private String getRepeatRemiderTypeName(int iTypeRmd) {
        int idx = -1;

        switch (iTypeRmd) {
            case 7: {
                idx = 0;
                break;
            }

            case 2: {
                idx = 1;
                break;
            }

            case 5: {
                idx = 2;
                break;
            }


            case 3: {
                idx = 3;
                break;
            }

            case 4: {
                idx = 4;
                break;
            }
        }

        if (idx == -1)
            return "";

        try {
            return repeat_arrays[idx].toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

}
