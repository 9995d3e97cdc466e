/*
 * Shows a summary table of an ambulatory blood-pressure report, and feeds the report's average/SD
 * rows to a RecyclerView. The report response, its request, a patient and a holter come in through
 * the four-argument constructor. onAttach decodes them from the arguments only when the fields are
 * still empty. onCreateView looks up the views and sets up the RecyclerView, then onViewCreated
 * calls bindData to fill them. The order matters: onCreateView uses the context saved in onAttach,
 * and bindData needs the views found in onCreateView.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Apdaters.AverageBloodPressureSDAdapter;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSDRow;
import com.evbetor.suckhoe24lib.objects.apiobjects.BPLoad;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.NightTimeDip;
import com.evbetor.suckhoe24lib.objects.apiobjects.Readings;
import com.evbetor.suckhoe24lib.objects.apiobjects.WhiteCoatWindow;
import com.google.gson.Gson;

import java.util.List;

public class HolterAnalysisTableFragment extends Fragment {
    private Context mContext;

    private TextView tvReadTotalSuccess;
    private TextView tvReadTotalSuccessPer;
    private TextView tvBPTDay;
    private TextView tvBPTDayPer;
    private TextView tvBPTNight;
    private TextView tvBPTNightPer;

    private TextView tvReadSys;
    private TextView tvReadDia;
    private TextView tvReadHR;
    private TextView tvMaxSys;
    private TextView tvMaxDia;
    private TextView tvMaxHR;
    private TextView tvDipSys;
    private TextView tvDipDia;
    private TextView tvDipMAP;

    private RecyclerView rvAverageBP;
    /**
     * This is the same list object the response returns, so the header row that bindData inserts
     * lives in the response's own list.
     */
    private List<AverageBPSDRow> lAverageBloodPressureSDs;
    /**
     * Created on the first bindData and kept afterwards, so later binds reuse this adapter instead
     * of building a new one.
     */
    private AverageBloodPressureSDAdapter averageBloodPressureSDAdapter;
    private ABPMReportResponse mABPMReportResponse;
    private ABPMReportRequest mABPMReportRequest;
    private MyPatient mMyPatient;
    private Holter mHolter;

    /**
     * The framework uses this constructor when it recreates the fragment; every data field stays
     * null until onAttach decodes the arguments.
     */
    public HolterAnalysisTableFragment(){

    }

    /**
     * Stores the references and their copies in the arguments; nothing is read until bindData. When
     * the framework recreates the fragment through the no-arg constructor, onAttach reads the copies.
     */
    public HolterAnalysisTableFragment(ABPMReportResponse mABPMReportResponse,ABPMReportRequest mABPMReportRequest, MyPatient mMyPatient,Holter mHolter){
        this.mABPMReportResponse = mABPMReportResponse;
        this. mABPMReportRequest = mABPMReportRequest;
        this.mMyPatient = mMyPatient;
        this.mHolter = mHolter;
        // Kept in the arguments too, so a fragment that the system recreates gets its data back.
        Bundle args = new Bundle();
        args.putString("ABPMReportResponse", new Gson().toJson(mABPMReportResponse));
        args.putString("ABPMReportRequest", new Gson().toJson(mABPMReportRequest));
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        args.putString("Holter", new Gson().toJson(mHolter));
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(com.evbetor.suckhoe24.R.layout.fragment_holter_analysis_table, container, false);
        // Any exception while looking up views is printed and swallowed; the inflated view is
        // returned either way.
        try {
            tvReadTotalSuccess = (TextView) view.findViewById(R.id.tvReadTotalSuccess);
            tvReadTotalSuccessPer = (TextView) view.findViewById(R.id.tvReadTotalSuccessPer);
            tvBPTDay = (TextView) view.findViewById(R.id.tvBPTDay);
            tvBPTDayPer = (TextView) view.findViewById(R.id.tvBPTDayPer);
            tvBPTNight = (TextView) view.findViewById(R.id.tvBPTNight);
            tvBPTNightPer = (TextView) view.findViewById(R.id.tvBPTNightPer);

            tvReadSys = (TextView) view.findViewById(R.id.tvReadSys);
            tvReadDia = (TextView) view.findViewById(R.id.tvReadDia);
            tvReadHR = (TextView) view.findViewById(R.id.tvReadHR);
            tvMaxSys = (TextView) view.findViewById(R.id.tvMaxSys);
            tvMaxDia = (TextView) view.findViewById(R.id.tvMaxDia);
            tvMaxHR = (TextView) view.findViewById(R.id.tvMaxHR);
            tvDipSys = (TextView) view.findViewById(R.id.tvDipSys);
            tvDipDia = (TextView) view.findViewById(R.id.tvDipDia);
            tvDipMAP = (TextView) view.findViewById(R.id.tvDipMAP);

            rvAverageBP = (RecyclerView) view.findViewById(R.id.rvAverageBP);
            // mContext is already set here because onAttach runs before onCreateView.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvAverageBP.setLayoutManager(linearLayoutManager);
            rvAverageBP.setHasFixedSize(true);


        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits until here, after every view field has been looked up in onCreateView.
        bindData();
    }

    private void  bindData(){
        // Nothing is shown unless both the response and the request are present. Each report
        // section below is filled only when the response has it, so a missing section leaves its
        // views as the layout defines them.
        if(mABPMReportResponse!=null&&mABPMReportRequest!=null) {
            Readings readings = mABPMReportResponse.getReadings();
            if(readings!=null){
                // The empty-string prefix turns the number into text; setText with a bare int
                // would be taken as a string resource id.
                tvReadTotalSuccess.setText(""+readings.getTotalReadings());
                // For 42 successful readings at 84 percent, this shows "42 (84%)".
                tvReadTotalSuccessPer.setText(""+readings.getSuccessful()+" ("+readings.getSuccessfulPercent()+"%)");
            }
            // The thresholds are shown as the request's own text, even when BPLoad is absent and
            // the percentage views stay unfilled.
            tvBPTDay.setText(mABPMReportRequest.getDayBPThreshold());
            tvBPTNight.setText(mABPMReportRequest.getNightBPThreshold());
            BPLoad bpLoad = mABPMReportResponse.getBPLoad();
            if(bpLoad != null){
                tvBPTDayPer.setText(""+bpLoad.getDayLargerThresholdPercent()+"%");
                tvBPTNightPer.setText(""+bpLoad.getNightLargerThresholdPercent()+"%");
            }

            NightTimeDip nightTimeDip = mABPMReportResponse.getNightTimeDip();
            if(nightTimeDip!=null){
                tvDipSys.setText(""+nightTimeDip.getSys());
                tvDipDia.setText(""+nightTimeDip.getDia());
                tvDipMAP.setText(""+nightTimeDip.getMAP());
            }
            WhiteCoatWindow whiteCoatWindow = mABPMReportResponse.getWhiteCoatWindow();
            if(whiteCoatWindow!=null){
                tvReadSys.setText(""+whiteCoatWindow.getReadingsSys());
                tvReadDia.setText(""+whiteCoatWindow.getReadingsDia());
                tvReadHR.setText(""+whiteCoatWindow.getReadingsHR());
                tvMaxSys.setText(""+whiteCoatWindow.getMaxSys());
                tvMaxDia.setText(""+whiteCoatWindow.getMaxDia());
                tvMaxHR.setText(""+whiteCoatWindow.getMaxHR());
            }
            if(averageBloodPressureSDAdapter==null){
                averageBloodPressureSDAdapter = new AverageBloodPressureSDAdapter(mContext);
            }
            // The adapter is attached only when the RecyclerView does not already hold it, so a
            // rebind does not reset the list's adapter.
            if(rvAverageBP.getAdapter()!=averageBloodPressureSDAdapter){
                rvAverageBP.setAdapter(averageBloodPressureSDAdapter);
            }
            lAverageBloodPressureSDs = mABPMReportResponse.getAverageBloodPressureSD();
            // Prepend a header row once, unless the list already starts with one
            if(lAverageBloodPressureSDs!=null&&lAverageBloodPressureSDs.size()>0) {
                // Checking the first row's title stops repeated binds on the same response, for
                // example after the view is recreated, from inserting a second header; a null or
                // empty list gets no header.
                if (!lAverageBloodPressureSDs.get(0).getTitle().equals("HEAD")) {
                    AverageBPSDRow head = new AverageBPSDRow();
                    head.setTitle("HEAD");
                    lAverageBloodPressureSDs.add(0, head);
                }
            }
            // The adapter receives the list as is, including null when the response has no rows.
            averageBloodPressureSDAdapter.setlAverageBloodPressureSDs(lAverageBloodPressureSDs);
            averageBloodPressureSDAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only a fragment built through the no-arg constructor reaches here with a null response;
        // one built with the four-argument constructor already holds the objects, so decoding is
        // skipped.
        if (mABPMReportResponse == null && getArguments() != null) {
            mABPMReportResponse = new Gson().fromJson(getArguments().getString("ABPMReportResponse"), ABPMReportResponse.class);
            mABPMReportRequest = new Gson().fromJson(getArguments().getString("ABPMReportRequest"), ABPMReportRequest.class);
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
            mHolter = new Gson().fromJson(getArguments().getString("Holter"), Holter.class);
        }
    }

}
