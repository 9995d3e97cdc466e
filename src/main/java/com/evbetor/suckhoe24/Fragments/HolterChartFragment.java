/*
 * Shows a patient's holter measurements either as a web chart or as a list, with one control that
 * switches between them and a button that opens the chart full screen. Report data arrives as in
 * HolterAnalysisTableFragment: the four-argument constructor stores it and copies it into the
 * arguments as JSON, and onAttach decodes it back when the fields are empty. onViewCreated loads
 * the logged-in doctor account, applies the current mode with refreshView, then calls bindData.
 * bindData fills the list adapter and builds the chart address from a URL template, and
 * bindWebChart then loads that address. typeViewResult holds the mode, and url_holter_chart is
 * shared between the WebView load and the full-screen launch.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.Apdaters.MeasureResultAdapter;
import com.evbetor.suckhoe24.HolterChartFullscreenActivity;
import com.evbetor.suckhoe24.MeasurementResultActivity;
import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.Constant;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.ListCell;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HolterChartFragment extends Fragment implements View.OnClickListener, MeasureResultAdapter.MeasureResultAdapterOnClickHandler {
    private Context mContext;

    private WebView viewChartHolter;
    private ImageButton btnChartFit;
    private LinearLayout btnChangeViewMRS;
    private ImageView ivTypeView;
    private TextView tvTypeView;
    private LinearLayout areaViewList;
    private LinearLayout areaViewChartLine;

    private RecyclerView rvMeasureResult;
    private MeasureResultAdapter measureResultAdapter;

    /**
     * Starts empty and is filled only by bindData; the full-screen button passes whatever this
     * holds at the moment of the tap.
     */
    private String url_holter_chart = "";
    public enum TypeViewResult {CHART,LIST}
    /**
     * Starts as CHART, so a newly created fragment opens on the chart view.
     */
    private TypeViewResult typeViewResult = TypeViewResult.CHART;
    /**
     * Static, so one list is shared by every instance of this class; bindData replaces it with a
     * fresh list each time it runs with a report.
     */
    private static ArrayList<ListCell> items;
    private UserResponse mUserResponse;
    private ABPMReportResponse mABPMReportResponse;
    private ABPMReportRequest mABPMReportRequest ;
    private MyPatient mMyPatient;
    private Holter mHolter;

    private MeasurementResultStore measurementResultStoreSelect;
    private List<MeasurementResultStore> measurementResultStores;



    public HolterChartFragment(){

    }

    public HolterChartFragment(ABPMReportResponse mABPMReportResponse,ABPMReportRequest mABPMReportRequest, MyPatient mMyPatient,Holter mHolter){
        this.mABPMReportResponse = mABPMReportResponse;
        this. mABPMReportRequest = mABPMReportRequest;
        this.mMyPatient = mMyPatient;
        this.mHolter =  mHolter;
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
        View view =  inflater.inflate(com.evbetor.suckhoe24.R.layout.fragment_holter_chart, container, false);
        try {
            btnChartFit = (ImageButton) view.findViewById(R.id.btnChartFit);
            btnChangeViewMRS = (LinearLayout) view.findViewById(R.id.btnChangeViewMRS);
            areaViewChartLine = (LinearLayout) view.findViewById(R.id.areaViewChartLine);
            areaViewList = (LinearLayout) view.findViewById(R.id.areaViewList);
            ivTypeView = (ImageView) view.findViewById(R.id.ivTypeView);
            rvMeasureResult = (RecyclerView) view.findViewById(R.id.rvMeasureResult);
            tvTypeView = (TextView) view.findViewById(R.id.tvTypeView);
            viewChartHolter = (WebView) view.findViewById(R.id.viewChartHolter);


            // The three view-switch controls share the toggle branch in onClick, while btnChartFit
            // has its own branch.
            btnChartFit.setOnClickListener(this);
            btnChangeViewMRS.setOnClickListener(this);
            ivTypeView.setOnClickListener(this);
            tvTypeView.setOnClickListener(this);


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvMeasureResult.setLayoutManager(linearLayoutManager);
            rvMeasureResult.setHasFixedSize(true);
            // The fragment itself is the adapter's click handler, so row taps arrive in
            // onClick(ListCell).
            measureResultAdapter = new MeasureResultAdapter(this);
            rvMeasureResult.setAdapter(measureResultAdapter);

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindData reads the user id from this account when it builds the chart address, so the
        // account must be loaded first.
        mUserResponse = Utils.getAccountDoctorLogin(mContext);
        // refreshView runs before bindData, so the mode's visibility is set even when there is no
        // report to bind.
        refreshView();
        bindData();
    }

    private void  bindData(){
        if(mABPMReportResponse!=null){
            items = new ArrayList<ListCell>();

            measurementResultStores = mABPMReportResponse.getMeasurementResults();
            if(measurementResultStores != null) {
                int count_ = measurementResultStores.size();
                // Newest measurements first
                for (int i = count_ - 1; i >= 0; i--) {
                    // Takes the text before the first space of the measure time and passes it,
                    // with the "dd/MM/yyyy" pattern, to DateTimeUtility.stringToDay to get each
                    // row's day label.
                    String date_str = DateTimeUtility.stringToDay(measurementResultStores.get(i).getMeasureTime().split(" ")[0],"dd/MM/yyyy");
                    // Matches the row's pressure result id against the app-wide list of pressure
                    // results.
                    PressureResult pressureResult = Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults(),measurementResultStores.get(i).getPressureResultId());
                    ListCell obj = new ListCell(measurementResultStores.get(i), pressureResult, date_str, 0);
                    items.add(obj);
                }
            }
            // The adapter gets the selection, the rows and a refresh, in that order, so it redraws
            // with both already set.
            measureResultAdapter.setMeasurementResultStoreSelect(measurementResultStoreSelect);
            measureResultAdapter.setListCells(items);
            measureResultAdapter.notifyDataSetChanged();

            // Each placeholder in the template is replaced by plain text substitution, using the
            // value's string form; a placeholder the template lacks is simply not found.
            url_holter_chart = Constant.format_URL_HOLTER_DETAIL_CHART;
            url_holter_chart = url_holter_chart.replace("{UserId}",""+mUserResponse.getUserId());
            url_holter_chart = url_holter_chart.replace("{PatientUserId}",""+mABPMReportRequest.getPatientUserId());
            url_holter_chart = url_holter_chart.replace("{HolterId}",""+mABPMReportRequest.getHolterId());
            url_holter_chart = url_holter_chart.replace("{DayInterval}",""+mABPMReportRequest.getDayInterval());
            url_holter_chart = url_holter_chart.replace("{AwakeTimeFrom}",""+mABPMReportRequest.getAwakeTimeFrom());
            url_holter_chart = url_holter_chart.replace("{AsleepTimeFrom}",""+mABPMReportRequest.getAsleepTimeFrom());
            url_holter_chart = url_holter_chart.replace("{DayTimeFrom}",""+mABPMReportRequest.getDayTimeFrom());
            // The thresholds are slash-separated text, and each slash becomes a hyphen, so
            // "135/85" enters the address as "135-85".
            String strDayBPThreshold = mABPMReportRequest.getDayBPThreshold().replace("/","-");
            String strNightBPThreshold = mABPMReportRequest.getNightBPThreshold().replace("/","-");
            url_holter_chart = url_holter_chart.replace("{DayBPThreshold}",strDayBPThreshold);
            url_holter_chart = url_holter_chart.replace("{NightInterval}",""+mABPMReportRequest.getNightInterval());
            url_holter_chart = url_holter_chart.replace("{NightTimeFrom}",""+mABPMReportRequest.getNightTimeFrom());
            url_holter_chart = url_holter_chart.replace("{NightBPThreshold}",strNightBPThreshold);
            // The chart loads only after every placeholder has been filled.
            bindWebChart();
        }
    }

    private void bindWebChart(){
        try {
            // Nothing is loaded while the address is empty, which is the case until bindData has
            // run.
            if(url_holter_chart!=null&&url_holter_chart.length()>0){
                Log.e("url_holter_chart",url_holter_chart);
                // JavaScript, zoom and DOM storage are turned on for the chart page. Text
                // autosizing is set only on KitKat and later, where that layout algorithm exists.
                viewChartHolter.getSettings().setJavaScriptEnabled(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    viewChartHolter.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
                }
                viewChartHolter.getSettings().setBuiltInZoomControls(true);
                viewChartHolter.getSettings().setSupportZoom(true);
                viewChartHolter.getSettings().setDomStorageEnabled(true);



                // Setting a WebViewClient keeps page navigation inside this WebView. Both error
                // callbacks end in the empty overload, so load errors have no effect here.
                viewChartHolter.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    }
                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                        // Redirect to the deprecated overload
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());

                    }
                });

                viewChartHolter.loadUrl(url_holter_chart);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Exactly one of the chart area and the list area is visible at a time. The icon and label
     * name the other mode, the one a tap switches to, and the fit button shows only with the
     * chart.
     */
    private void refreshView(){
        if(typeViewResult== TypeViewResult.CHART){
            areaViewChartLine.setVisibility(View.VISIBLE);
            areaViewList.setVisibility(View.GONE);
            ivTypeView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_view_list));
            tvTypeView.setText(mContext.getResources().getString(R.string.viewType_list));
            btnChartFit.setVisibility(View.VISIBLE);
        }else if(typeViewResult ==  TypeViewResult.LIST){
            areaViewChartLine.setVisibility(View.GONE);
            areaViewList.setVisibility(View.VISIBLE);
            ivTypeView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_vew_chart));
            tvTypeView.setText(mContext.getResources().getString(R.string.viewType_chart));
            btnChartFit .setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Only a fragment built through the no-arg constructor gets here with a null response;
        // decoding restores all four objects from their JSON copies.
        if (mABPMReportResponse == null && getArguments() != null) {
            mABPMReportResponse = new Gson().fromJson(getArguments().getString("ABPMReportResponse"), ABPMReportResponse.class);
            mABPMReportRequest = new Gson().fromJson(getArguments().getString("ABPMReportRequest"), ABPMReportRequest.class);
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
            mHolter = new Gson().fromJson(getArguments().getString("Holter"), Holter.class);
        }
    }



    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()){
                case R.id.ivTypeView:
                case R.id.tvTypeView:
                case R.id.btnChangeViewMRS:

                    // Flips CHART to LIST or LIST to CHART; refreshView then applies the new mode
                    // to the views.
                    if(typeViewResult == TypeViewResult.CHART)
                        typeViewResult = TypeViewResult.LIST;
                    else if(typeViewResult == TypeViewResult.LIST)
                        typeViewResult = TypeViewResult.CHART;


                    refreshView();
                    break;
                case R.id.btnChartFit:
                    // Hands the current chart address to the full-screen activity under the "url"
                    // extra; the launch is skipped when the fragment has no activity.
                    Intent intent = new Intent(mContext, HolterChartFullscreenActivity.class);
                    intent.putExtra("url", url_holter_chart);
                    if (getActivity() != null) {
                        getActivity().startActivity(intent);
                    }
                    break;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(ListCell listCell) {
        // Taps on section header cells do nothing, and a cell without a stored measurement is
        // ignored as well.
        if(!listCell.isSectionHeader()) {
            MeasurementResultStore measurementResultStore = listCell.getMeasurementResultStore();
            if (measurementResultStore != null) {
                Intent intent = new Intent(mContext, MeasurementResultActivity.class);
                intent.putExtra("MeasurementResultId", measurementResultStore.getMeasurementResultId());
                // The viewed user id comes from the patient when its id is positive, otherwise
                // from the holter's patient user id when the holter id is positive; with neither,
                // the extra is left out.
                if(mMyPatient!=null&&mMyPatient.getUserId()>0){
                    intent.putExtra("UserIdResultView", mMyPatient.getUserId());
                }else if(mHolter!=null&&mHolter.getHolterId()>0){
                    intent.putExtra("UserIdResultView", mHolter.getPatientUserId());
                }
                intent.putExtra("Form", "Patient");
                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }
            }
        }
    }
}
