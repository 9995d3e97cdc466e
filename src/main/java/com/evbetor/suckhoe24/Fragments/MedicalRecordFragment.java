/*
 * Shows a patient's medical record and refreshes it from the server. It starts from the MyPatient
 * passed to the constructor, which is kept as Gson JSON in the arguments and parsed back in
 * onAttach after recreation. On each resume or pull-to-refresh, while the network is available, it
 * requests the profile for that patient's user id. A response with status 1 replaces
 * mUserResponsePatient, and bindData fills the views from that profile, or from the MyPatient
 * fields while no valid profile is held. When hosted by PatientDetailActivity it also shows or
 * hides that activity's new-conversation badge from the profile's counter.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evbetor.suckhoe24.PatientDetailActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.APIResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserProfile;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.retrofit.apiimps.APIService;
import com.evbetor.suckhoe24lib.retrofit.apiimps.UserService;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicalRecordFragment extends Fragment {
    private Context mContext;
    private MyPatient mMyPatient;
    /**
     * Last profile accepted from the server. It stays null until a response with status 1 and data
     * arrives, and a later rejected response leaves the older value in place.
     */
    private UserResponse mUserResponsePatient;
    private UserService userService;
    private Button tvNumberUserChatNew;
    private TextView tvFullname, tvMobile, tvGender, tvAddress, tvBirthDay, tvHeight, tvWeight, tvTienSuBenh, tvLichSuThuoc, tvDiUng;
    private SwipeRefreshLayout srlMedicalRecord;
    private PatientDetailActivity patientDetailActivity;
    /**
     * While true, a swipe only stops the spinner and does not start another request.
     */
    private boolean waitLoad = false;

    public MedicalRecordFragment() {
    }

    public MedicalRecordFragment(MyPatient m_MyPatient) {
        mMyPatient = m_MyPatient;
        // Kept in the arguments too, so a fragment that the system recreates gets the patient back.
        Bundle args = new Bundle();
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_record, container, false);
        initUI(view);
        return view;
    }

    private void initUI(View view) {
        try {
            // Relies on onAttach having already set mContext, which the fragment lifecycle does
            // before onCreateView.
            userService = APIService.getUserService(mContext);

            srlMedicalRecord = (SwipeRefreshLayout) view.findViewById(R.id.srlMedicalRecord);
            tvFullname = (TextView) view.findViewById(R.id.tvFullname);
            tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            tvGender = (TextView) view.findViewById(R.id.tvGender);
            tvAddress = (TextView) view.findViewById(R.id.tvAddress);
            tvBirthDay = (TextView) view.findViewById(R.id.tvBirthDay);
            tvHeight = (TextView) view.findViewById(R.id.tvHeight);
            tvWeight = (TextView) view.findViewById(R.id.tvWeight);
            tvTienSuBenh = (TextView) view.findViewById(R.id.tvTienSuBenh);
            tvLichSuThuoc = (TextView) view.findViewById(R.id.tvLichSuThuoc);
            tvDiUng = (TextView) view.findViewById(R.id.tvDiUng);

            srlMedicalRecord.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (!waitLoad) {
                        getProfile();
                    } else
                        srlMedicalRecord.setRefreshing(false);
                }
            });

            // The badge sits in the activity's layout, outside this fragment's view, so it is
            // looked up there. With any other host the field stays null and bindData skips the
            // badge.
            if (getActivity() instanceof PatientDetailActivity) {
                patientDetailActivity = (PatientDetailActivity) getActivity();
                tvNumberUserChatNew = (Button) patientDetailActivity.findViewById(R.id.tvNumberUserChatNew);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to this screen shows fresh data without a swipe.
        getProfile();
    }


    private void getProfile() {
        try {
            // When offline, no request is made and a swipe's spinner is stopped. The views keep
            // their current text until a later resume or swipe.
            if (Utils.checkNetworkEnable(mContext)) {
                // The spinner is shown for both resume and swipe loads; the response and failure
                // callbacks both turn it off again.
                srlMedicalRecord.setRefreshing(true);
                UserProfile m_UserProfile = new UserProfile();
                // The request carries only the patient's user id, wrapped in an APIRequest built
                // from the context.
                m_UserProfile.setUserId(mMyPatient.getUserId());

                APIRequest<UserProfile> m_APIRequest = new APIRequest<>(mContext);
                m_APIRequest.setData(m_UserProfile);

                Call<APIResponse<UserResponse>> callback = userService.profile(m_APIRequest);
                callback.enqueue(new Callback<APIResponse<UserResponse>>() {
                    @Override
                    public void onResponse(Call<APIResponse<UserResponse>> call, Response<APIResponse<UserResponse>> response) {
                        // Stopped before parsing, so the spinner ends even if binding throws.
                        srlMedicalRecord.setRefreshing(false);
                        try {
                            if (response.isSuccessful()) {
                                APIResponse<UserResponse> result = response.body();
                                try {
                                    if (result != null) {
                                        // A status other than 1, or empty data, keeps the previous
                                        // profile, but bindData still runs and shows that profile
                                        // or the MyPatient fallback. A response that is not
                                        // successful at the HTTP level skips binding altogether.
                                        if (result.getStatus() == 1 && result.getData() != null) {
                                            mUserResponsePatient = result.getData();
                                        }
                                    }
                                    bindData();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<APIResponse<UserResponse>> call, Throwable t) {
                        srlMedicalRecord.setRefreshing(false);
                    }
                });
            } else {
                srlMedicalRecord.setRefreshing(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void bindData() {
        try {
            String Fullname = "", Mobile = "", Address = "", BirthDay = "", Gender = "", Height = "", Weight = "", TienSuBenh = "", LichSuThuoc = "", DiUng = "";
            int NewConversationsCount = 0;
            // A profile with user id 0 or less counts as missing. The else branch then shows only
            // the MyPatient name, mobile, address, birthday and gender, and leaves height, weight
            // and the histories blank, with the badge count at 0.
            if (mUserResponsePatient != null && mUserResponsePatient.getUserId() > 0) {
                NewConversationsCount = mUserResponsePatient.getNewConversationCounter();
                Fullname = mUserResponsePatient.getFullname();
                Mobile = mUserResponsePatient.getMobile();
                Address = mUserResponsePatient.getAddress();
                BirthDay = mUserResponsePatient.getBirthday();
                Height = mUserResponsePatient.getHeight();
                Weight = mUserResponsePatient.getWeight();
                TienSuBenh = mUserResponsePatient.getMedicineHistory();
                LichSuThuoc = mUserResponsePatient.getDiseasesHistory();
                DiUng = mUserResponsePatient.getAllergyHistory();
                // The history texts use <br> for line breaks. Turning them into "\n" lets the
                // TextView show each entry on its own line, so "a<br>b" becomes two lines.
                if (TienSuBenh != null && TienSuBenh.length() > 0) {
                    TienSuBenh = TienSuBenh.replace("<br>", "\n");
                }
                if (LichSuThuoc != null && LichSuThuoc.length() > 0) {
                    LichSuThuoc = LichSuThuoc.replace("<br>", "\n");
                }
                if (DiUng != null && DiUng.length() > 0) {
                    DiUng = DiUng.replace("<br>", "\n");
                }

                if (mUserResponsePatient.getGenderId() == 1) {
                    Gender = "Nam";
                } else Gender = "Nữ";

                // Units are added only to non-empty values, so a height of "170" shows "170 cm"
                // and an empty one stays blank.
                if (Height != null && Height.length() > 0)
                    Height += " cm";
                if (Weight != null && Weight.length() > 0)
                    Weight += " kg";

            } else {
                Fullname = mMyPatient.getFullname();
                Mobile = mMyPatient.getMobile();
                Address = mMyPatient.getAddress();
                BirthDay = mMyPatient.getBirthday();
                if(mMyPatient.getGenderId()==1){
                    Gender="Nam";
                }else
                    Gender="Nữ";
            }
            // A positive count puts the number on the badge, so 3 shows "3"; zero hides it with
            // GONE so it takes no space.
            if (NewConversationsCount > 0 && tvNumberUserChatNew != null) {
                tvNumberUserChatNew.setVisibility(View.VISIBLE);
                tvNumberUserChatNew.setText(NewConversationsCount + "");
            } else {
                if (tvNumberUserChatNew != null)
                    tvNumberUserChatNew.setVisibility(View.GONE);
            }
            // An empty name shows the fullname_null string instead.
            if (Fullname.length() == 0)
                Fullname = getString(R.string.fullname_null);
            tvFullname.setText(Fullname);
            tvMobile.setText(Mobile);
            tvGender.setText(Gender);
            tvAddress.setText(Address);
            tvBirthDay.setText(BirthDay);
            tvHeight.setText(Height);
            tvWeight.setText(Weight);
            tvTienSuBenh.setText(TienSuBenh);
            tvLichSuThuoc.setText(LichSuThuoc);
            tvDiUng.setText(DiUng);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Parsed back from the arguments only when the field is empty, which happens after
        // recreation through the empty constructor.
        if (mMyPatient == null && getArguments() != null) {
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
        }
    }
}
