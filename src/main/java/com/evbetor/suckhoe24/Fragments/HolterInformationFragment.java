/*
 * Shows one patient's identity and the settings of an ambulatory blood pressure report in a fixed
 * set of text views. The data objects come through the four-argument constructor, which also
 * stores them as Gson JSON strings in the arguments. When the system recreates the fragment with
 * the empty constructor, onAttach parses them back. onAttach therefore has to run before
 * onViewCreated, which calls bindData to fill the views found in onCreateView; times are shown as
 * two-digit values joined into "from - to" ranges.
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

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.google.gson.Gson;

public class HolterInformationFragment extends Fragment {
    /**
     * Set in onAttach; bindData uses it to load the fallback name string, so it must be assigned
     * before the view is bound.
     */
    private Context mContext;
    private ABPMReportResponse mABPMReportResponse;
    private ABPMReportRequest mABPMReportRequest;
    private MyPatient mMyPatient;
    private Holter mHolter;
    private TextView tvName, tvSex, tvBirth, tvMobile, tvStudyDate, tvDayWakeSleep, tvDayInterval, tvNightWakeSleep, tvNightInterval,
            tvAWake, tvASleep, tvBPThresholdDay, tvBPThresholdNight;

    /**
     * The framework uses this constructor when it recreates the fragment. onAttach then reads the
     * data fields back from the arguments.
     */
    public HolterInformationFragment() {
    }

    public HolterInformationFragment(ABPMReportResponse m_ABPMReportResponse, ABPMReportRequest m_ABPMReportRequest, MyPatient m_MyPatient, Holter m_Holter) {
        mABPMReportResponse = m_ABPMReportResponse;
        mABPMReportRequest = m_ABPMReportRequest;
        mMyPatient = m_MyPatient;
        mHolter = m_Holter;
        // Kept in the arguments too, so a fragment that the system recreates gets its data back.
        Bundle args = new Bundle();
        // Each object is stored under its class name as the key, and onAttach reads these same
        // four keys, so renaming a key here needs the same change there.
        args.putString("ABPMReportResponse", new Gson().toJson(mABPMReportResponse));
        args.putString("ABPMReportRequest", new Gson().toJson(mABPMReportRequest));
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        args.putString("Holter", new Gson().toJson(mHolter));
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_holter_information, container, false);
        // A failed lookup or cast is only printed, so the view is still returned and any field not
        // yet assigned stays null.
        try {
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvSex = (TextView) view.findViewById(R.id.tvSex);
            tvBirth = (TextView) view.findViewById(R.id.tvBirth);
            tvMobile = (TextView) view.findViewById(R.id.tvMobile);
            tvStudyDate = (TextView) view.findViewById(R.id.tvStudyDate);
            tvDayWakeSleep = (TextView) view.findViewById(R.id.tvDayWakeSleep);
            tvDayInterval = (TextView) view.findViewById(R.id.tvDayInterval);
            tvNightWakeSleep = (TextView) view.findViewById(R.id.tvNightWakeSleep);
            tvNightInterval = (TextView) view.findViewById(R.id.tvNightInterval);
            tvAWake = (TextView) view.findViewById(R.id.tvAWake);
            tvASleep = (TextView) view.findViewById(R.id.tvASleep);
            tvBPThresholdDay = (TextView) view.findViewById(R.id.tvBPThresholdDay);
            tvBPThresholdNight = (TextView) view.findViewById(R.id.tvBPThresholdNight);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindData();
    }

    private void bindData() {
        // Binding needs both the request and the patient; if either is missing, the views keep
        // their layout text. The report date inside this block is read from mABPMReportResponse.
        if (mABPMReportRequest != null && mMyPatient != null) {
            String fullname = mMyPatient.getFullname();
            String mobile = mMyPatient.getMobile();
            // A missing or empty name shows the fullname_null string instead, while a missing
            // mobile shows as blank.
            if (fullname == null || fullname.length() == 0)
                fullname = mContext.getResources().getString(R.string.fullname_null);
            if (mobile == null) mobile = "";
            tvName.setText(fullname);
            tvMobile.setText(mobile);
            String gen = "Nữ";
            // Gender id 1 shows "Nam"; every other id, including 0 or an unknown value, shows
            // "Nữ".
            if (mMyPatient.getGenderId() == 1) {
                gen = "Nam";
            }
            tvSex.setText(gen);
            tvBirth.setText(mMyPatient.getBirthday());
            tvStudyDate.setText(mABPMReportResponse.getReportDate());
            tvDayWakeSleep.setText(getTextTime(mABPMReportRequest.getDayTimeFrom()) + " - " + getTextTime(mABPMReportRequest.getDayTimeTo()));
            // The intervals are ints, so appending "" turns them into text; passing an int
            // straight to setText would be read as a string resource id.
            tvDayInterval.setText(mABPMReportRequest.getDayInterval() + "");
            tvNightWakeSleep.setText(getTextTime(mABPMReportRequest.getNightTimeFrom()) + " - " + getTextTime(mABPMReportRequest.getNightTimeTo()));
            tvNightInterval.setText(mABPMReportRequest.getNightInterval() + "");
            tvAWake.setText(getTextTime(mABPMReportRequest.getAwakeTimeFrom()) + " - " + getTextTime(mABPMReportRequest.getAwakeTimeTo()));
            tvASleep.setText(getTextTime(mABPMReportRequest.getAsleepTimeFrom()) + " - " + getTextTime(mABPMReportRequest.getAsleepTimeTo()));
            tvBPThresholdDay.setText(mABPMReportRequest.getDayBPThreshold());
            tvBPThresholdNight.setText(mABPMReportRequest.getNightBPThreshold());

        }
    }

    /**
     * Left-pads values below 10 with one zero, so 7 becomes "07" and 10 stays "10"; a day range of
     * 6 to 22 shows "06 - 22".
     */
    private String getTextTime(int time) {
        return ((time < 10) ? "0" : "") + time;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        // Restores only when the response is still null, which is the case after recreation
        // through the empty constructor; a fragment built with the data constructor keeps its
        // in-memory objects.
        if (mABPMReportResponse == null && getArguments() != null) {
            mABPMReportResponse = new Gson().fromJson(getArguments().getString("ABPMReportResponse"), ABPMReportResponse.class);
            mABPMReportRequest = new Gson().fromJson(getArguments().getString("ABPMReportRequest"), ABPMReportRequest.class);
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
            mHolter = new Gson().fromJson(getArguments().getString("Holter"), Holter.class);
        }
    }
}
