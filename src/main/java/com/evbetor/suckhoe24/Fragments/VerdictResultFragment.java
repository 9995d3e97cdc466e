/*
 * Shows the verdict of a blood pressure monitoring report: four HTML comment texts, and a table of
 * the highest, second-highest, lowest and second-lowest readings for day and for night. The four
 * report objects come in through the four-argument constructor, are written as JSON into the
 * arguments, and are read back in onCreate when the fields are empty. onCreateView inflates the
 * layout and looks up the text views through initUI, then onViewCreated calls bindData, which
 * fills the comment texts and then bindTableMinMaxBP. That method passes each of the eight
 * readings through getDataResult to attach a missing pressure result from the app-wide list, then
 * writes time, values and colour into each table cell.
 */
package com.evbetor.suckhoe24.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24.SucKhoe24BacSyApp;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMComment;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportRequest;
import com.evbetor.suckhoe24lib.objects.apiobjects.ABPMReportResponse;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.utils.Utils;
import com.google.gson.Gson;

public class VerdictResultFragment extends Fragment {

    /*****************
     * VARIABLES
     ******************/
    private ABPMReportResponse mABPMReportResponse;
    /**
     * The request, patient and holter travel through the arguments with the response but feed none
     * of the views filled here.
     */
    private ABPMReportRequest mABPMReportRequest;
    private MyPatient mMyPatient;
    private Holter mHolter;

    private Context mContext;
    /*****************
     * WIDGETS
     ******************/
    /*Điểm đo*/
    TextView tvAvgBP, tvDipBP, tvWhiteCoat, tvAvgHR, tvTimeDayTop1, tvResultDayTop1, tvTimeDayTop2,
            tvResultDayTop2, tvTimeDayBottom1, tvResultDayBottom1, tvTimeDayBottom2, tvResultDayBottom2,
            tvTimeNightTop1, tvResultNightTop1, tvTimeNightTop2, tvResultNightTop2, tvTimeNightBottom1,
            tvResultNightBottom1, tvTimeNightBottom2, tvResultNightBottom2;


    /**
     * All four fields stay null here, so onCreate must rebuild them from the arguments; with no
     * arguments bindData skips everything and the layout's own text stays on screen.
     */
    public VerdictResultFragment() {
        // Required empty public constructor
    }

    /**
     * Only the response is read when binding. After the empty constructor, which the system uses to
     * recreate the fragment, onCreate reads the fields back from the arguments.
     */
    public VerdictResultFragment(ABPMReportResponse abpmReportResponse, ABPMReportRequest abpmReportRequest, MyPatient myPatient, Holter holter) {
        this.mABPMReportResponse = abpmReportResponse;
        this.mABPMReportRequest = abpmReportRequest;
        this.mMyPatient = myPatient;
        this.mHolter = holter;
        // Kept in the arguments too, so a fragment that the system recreates gets its data back.
        Bundle args = new Bundle();
        // Gson writes a null object as the JSON text null, which fromJson in onCreate turns back
        // into null, so a null argument survives the round trip.
        args.putString("ABPMReportResponse", new Gson().toJson(mABPMReportResponse));
        args.putString("ABPMReportRequest", new Gson().toJson(mABPMReportRequest));
        args.putString("MyPatient", new Gson().toJson(mMyPatient));
        args.putString("Holter", new Gson().toJson(mHolter));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps the objects given to the four-argument constructor; after the
        // system recreates the fragment the fields are null and are rebuilt from the JSON, as new
        // instances rather than the objects first passed in.
        if (mABPMReportResponse == null && getArguments() != null) {
            // Each key must match the one written in the constructor exactly; a missing key makes
            // getString return null, which Gson parses to a null field.
            mABPMReportResponse = new Gson().fromJson(getArguments().getString("ABPMReportResponse"), ABPMReportResponse.class);
            mABPMReportRequest = new Gson().fromJson(getArguments().getString("ABPMReportRequest"), ABPMReportRequest.class);
            mMyPatient = new Gson().fromJson(getArguments().getString("MyPatient"), MyPatient.class);
            mHolter = new Gson().fromJson(getArguments().getString("Holter"), Holter.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_verdict_result, container, false);
        // The views must be looked up before the method returns, because bindData in onViewCreated
        // writes to them straight away.
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set the view fields, and again each time the view is
        // recreated, so the texts are always rebound from the stored response.
        bindData();
    }

    /******************
     * INIT UIs
     ******************/
    private void initUI(View rootView) {
        // findViewById returns null for an id the layout lacks; such a null only shows up later,
        // when bindData's setText throws and its own catch stops the rest of the binding.
        try {
            /*Điểm đo*/
            tvAvgBP = rootView.findViewById(R.id.tvAvgBP);
            tvDipBP = rootView.findViewById(R.id.tvDipBP);
            tvWhiteCoat = rootView.findViewById(R.id.tvWhiteCoat);
            tvAvgHR = rootView.findViewById(R.id.tvAvgHR);
            // In the table, Top1 holds the highest reading, Top2 the second-highest, Bottom1 the
            // lowest and Bottom2 the second-lowest; each slot has one Time view and one Result
            // view.
            tvTimeDayTop1 = rootView.findViewById(R.id.tvTimeDayTop1);
            tvResultDayTop1 = rootView.findViewById(R.id.tvResultDayTop1);
            tvTimeDayTop2 = rootView.findViewById(R.id.tvTimeDayTop2);
            tvResultDayTop2 = rootView.findViewById(R.id.tvResultDayTop2);
            tvTimeDayBottom1 = rootView.findViewById(R.id.tvTimeDayBottom1);
            tvResultDayBottom1 = rootView.findViewById(R.id.tvResultDayBottom1);
            tvTimeDayBottom2 = rootView.findViewById(R.id.tvTimeDayBottom2);
            tvResultDayBottom2 = rootView.findViewById(R.id.tvResultDayBottom2);
            tvTimeDayTop1 = rootView.findViewById(R.id.tvTimeDayTop1);
            tvResultDayTop1 = rootView.findViewById(R.id.tvResultDayTop1);
            tvTimeDayTop2 = rootView.findViewById(R.id.tvTimeDayTop2);
            tvResultDayTop2 = rootView.findViewById(R.id.tvResultDayTop2);
            tvTimeDayBottom1 = rootView.findViewById(R.id.tvTimeDayBottom1);
            tvResultDayBottom1 = rootView.findViewById(R.id.tvResultDayBottom1);
            tvTimeDayBottom2 = rootView.findViewById(R.id.tvTimeDayBottom2);
            tvResultDayBottom2 = rootView.findViewById(R.id.tvResultDayBottom2);
            // The night cells use the same Top and Bottom mapping as the day cells.
            tvTimeNightTop1 = rootView.findViewById(R.id.tvTimeNightTop1);
            tvResultNightTop1 = rootView.findViewById(R.id.tvResultNightTop1);
            tvTimeNightTop2 = rootView.findViewById(R.id.tvTimeNightTop2);
            tvResultNightTop2 = rootView.findViewById(R.id.tvResultNightTop2);
            tvTimeNightBottom1 = rootView.findViewById(R.id.tvTimeNightBottom1);
            tvResultNightBottom1 = rootView.findViewById(R.id.tvResultNightBottom1);
            tvTimeNightBottom2 = rootView.findViewById(R.id.tvTimeNightBottom2);
            tvResultNightBottom2 = rootView.findViewById(R.id.tvResultNightBottom2);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /****************
     * BIND DATA
     ******************/
    private void bindData() {
        // Nothing is bound while the response is null, so the views keep whatever the layout sets.
        try {
            if (mABPMReportResponse != null) {
                ABPMComment abpmComment = mABPMReportResponse.getABPMComment();
                // With no comment object the four comment views keep their layout text, but the
                // table below is still bound.
                if (abpmComment != null) {
                    // Html.fromHtml with a mode flag exists only from API 24;
                    // FROM_HTML_MODE_COMPACT puts block elements on single line breaks, while
                    // older devices use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        tvAvgBP.setText(Html.fromHtml(abpmComment.getAvgBP(), Html.FROM_HTML_MODE_COMPACT));
                        tvDipBP.setText(Html.fromHtml(abpmComment.getDipBP(), Html.FROM_HTML_MODE_COMPACT));
                        tvWhiteCoat.setText(Html.fromHtml(abpmComment.getWhiteCoat(), Html.FROM_HTML_MODE_COMPACT));
                        tvAvgHR.setText(Html.fromHtml(abpmComment.getAvgHR(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        tvAvgBP.setText(Html.fromHtml(abpmComment.getAvgBP()));
                        tvDipBP.setText(Html.fromHtml(abpmComment.getDipBP()));
                        tvWhiteCoat.setText(Html.fromHtml(abpmComment.getWhiteCoat()));
                        tvAvgHR.setText(Html.fromHtml(abpmComment.getAvgHR()));
                    }
                }
                /*bind table min, max BP*/
                bindTableMinMaxBP();
            }
        } catch (Exception ex) {
            // Because the table call sits inside this try, an exception while setting the comment
            // texts also leaves the whole table unbound.
            ex.printStackTrace();
        }
    }

    /**
     * Each of the eight slots fills a Time view and a Result view when its reading exists with an
     * id above zero; otherwise both texts are cleared.
     */
    private void bindTableMinMaxBP() {
        try {
            if (mABPMReportResponse != null) {
                // getDataResult can attach a pressure result to these objects, so the readings
                // inside the response itself are changed, not copies of them.
                MeasurementResultStore day2ndMaxMR = getDataResult(mABPMReportResponse.getDay2ndMaxBP());
                MeasurementResultStore day2ndMinMR = getDataResult(mABPMReportResponse.getDay2ndMinBP());
                MeasurementResultStore dayMaxMR = getDataResult(mABPMReportResponse.getDayMaxBP());
                MeasurementResultStore dayMinMR = getDataResult(mABPMReportResponse.getDayMinBP());
                MeasurementResultStore night2ndMaxMR = getDataResult(mABPMReportResponse.getNight2ndMaxBP());
                MeasurementResultStore night2ndMinMR = getDataResult(mABPMReportResponse.getNight2ndMinBP());
                MeasurementResultStore nightMaxMR = getDataResult(mABPMReportResponse.getNightMaxBP());
                MeasurementResultStore nightMinMR = getDataResult(mABPMReportResponse.getNightMinBP());

                /*bind data*/
                if ((dayMaxMR != null) && (dayMaxMR.getMeasurementResultId() > 0)) {
                    // The time is shown as the string it arrives in; the result line joins
                    // systolic, diastolic and pulse after their labels, e.g. 135, 85 and 72 give
                    // "C:135 T:85 NT:72".
                    tvTimeDayTop1.setText(dayMaxMR.getMeasureTime());
                    tvResultDayTop1.setText("C:" + dayMaxMR.getBPSystolic() + " T:" + dayMaxMR.getBPDiastolic() + " NT:" + dayMaxMR.getPulseRate());
                    if (dayMaxMR.getPressureResult() != null) {
                        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                        // IllegalArgumentException otherwise; that exception reaches the method's
                        // catch and leaves every later cell unbound. With no pressure result the
                        // text colour is left as it was.
                        int displayColor = Color.parseColor(dayMaxMR.getPressureResult().getDisplayColor());
                        tvTimeDayTop1.setTextColor(displayColor);
                        tvResultDayTop1.setTextColor(displayColor);
                    }
                } else {
                    // Only the text is cleared here; the text colour of both views is not reset.
                    tvTimeDayTop1.setText("");
                    tvResultDayTop1.setText("");
                }
                // Second-highest daytime reading, bound the same way into the Top2 pair.
                if ((day2ndMaxMR != null) && (day2ndMaxMR.getMeasurementResultId() > 0)) {
                    tvTimeDayTop2.setText(day2ndMaxMR.getMeasureTime());
                    tvResultDayTop2.setText("C:" + day2ndMaxMR.getBPSystolic() + " T:" + day2ndMaxMR.getBPDiastolic() + " NT:" + day2ndMaxMR.getPulseRate());
                    if (day2ndMaxMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(day2ndMaxMR.getPressureResult().getDisplayColor());
                        tvTimeDayTop2.setTextColor(displayColor);
                        tvResultDayTop2.setTextColor(displayColor);
                    }
                } else {
                    tvTimeDayTop2.setText("");
                    tvResultDayTop2.setText("");
                }
                // Lowest daytime reading goes into the Bottom1 pair.
                if ((dayMinMR != null) && (dayMinMR.getMeasurementResultId() > 0)) {
                    tvTimeDayBottom1.setText(dayMinMR.getMeasureTime());
                    tvResultDayBottom1.setText("C:" + dayMinMR.getBPSystolic() + " T:" + dayMinMR.getBPDiastolic() + " NT:" + dayMinMR.getPulseRate());
                    if (dayMinMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(dayMinMR.getPressureResult().getDisplayColor());
                        tvTimeDayBottom1.setTextColor(displayColor);
                        tvResultDayBottom1.setTextColor(displayColor);
                    }
                } else {
                    tvTimeDayBottom1.setText("");
                    tvResultDayBottom1.setText("");
                }
                // Second-lowest daytime reading goes into the Bottom2 pair.
                if ((day2ndMinMR != null) && (day2ndMinMR.getMeasurementResultId() > 0)) {
                    tvTimeDayBottom2.setText(day2ndMinMR.getMeasureTime());
                    tvResultDayBottom2.setText("C:" + day2ndMinMR.getBPSystolic() + " T:" + day2ndMinMR.getBPDiastolic() + " NT:" + day2ndMinMR.getPulseRate());
                    if (day2ndMinMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(day2ndMinMR.getPressureResult().getDisplayColor());
                        tvTimeDayBottom2.setTextColor(displayColor);
                        tvResultDayBottom2.setTextColor(displayColor);
                    }
                } else {
                    tvTimeDayBottom2.setText("");
                    tvResultDayBottom2.setText("");
                }
                // Night slots repeat the day pattern, starting with the highest night reading in
                // the Top1 pair.
                if ((nightMaxMR != null) && (nightMaxMR.getMeasurementResultId() > 0)) {
                    tvTimeNightTop1.setText(nightMaxMR.getMeasureTime());
                    tvResultNightTop1.setText("C:" + nightMaxMR.getBPSystolic() + " T:" + nightMaxMR.getBPDiastolic() + " NT:" + nightMaxMR.getPulseRate());
                    if (nightMaxMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(nightMaxMR.getPressureResult().getDisplayColor());
                        tvTimeNightTop1.setTextColor(displayColor);
                        tvResultNightTop1.setTextColor(displayColor);
                    }
                } else {
                    tvTimeNightTop1.setText("");
                    tvResultNightTop1.setText("");
                }
                // Second-highest night reading goes into the Top2 pair.
                if ((night2ndMaxMR != null) && (night2ndMaxMR.getMeasurementResultId() > 0)) {
                    tvTimeNightTop2.setText(night2ndMaxMR.getMeasureTime());
                    tvResultNightTop2.setText("C:" + night2ndMaxMR.getBPSystolic() + " T:" + night2ndMaxMR.getBPDiastolic() + " NT:" + night2ndMaxMR.getPulseRate());
                    if (night2ndMaxMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(night2ndMaxMR.getPressureResult().getDisplayColor());
                        tvTimeNightTop2.setTextColor(displayColor);
                        tvResultNightTop2.setTextColor(displayColor);
                    }
                } else {
                    tvTimeNightTop2.setText("");
                    tvResultNightTop2.setText("");
                }
                // Lowest night reading goes into the Bottom1 pair.
                if ((nightMinMR != null) && (nightMinMR.getMeasurementResultId() > 0)) {
                    tvTimeNightBottom1.setText(nightMinMR.getMeasureTime());
                    tvResultNightBottom1.setText("C:" + nightMinMR.getBPSystolic() + " T:" + nightMinMR.getBPDiastolic() + " NT:" + nightMinMR.getPulseRate());
                    if (nightMinMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(nightMinMR.getPressureResult().getDisplayColor());
                        tvTimeNightBottom1.setTextColor(displayColor);
                        tvResultNightBottom1.setTextColor(displayColor);
                    }
                } else {
                    tvTimeNightBottom1.setText("");
                    tvResultNightBottom1.setText("");
                }
                // Second-lowest night reading goes into the Bottom2 pair, the last slot filled.
                if ((night2ndMinMR != null) && (night2ndMinMR.getMeasurementResultId() > 0)) {
                    tvTimeNightBottom2.setText(night2ndMinMR.getMeasureTime());
                    tvResultNightBottom2.setText("C:" + night2ndMinMR.getBPSystolic() + " T:" + night2ndMinMR.getBPDiastolic() + " NT:" + night2ndMinMR.getPulseRate());
                    if (night2ndMinMR.getPressureResult() != null) {
                        int displayColor = Color.parseColor(night2ndMinMR.getPressureResult().getDisplayColor());
                        tvTimeNightBottom2.setTextColor(displayColor);
                        tvResultNightBottom2.setTextColor(displayColor);
                    }
                } else {
                    tvTimeNightBottom2.setText("");
                    tvResultNightBottom2.setText("");
                }
            }
        } catch (Exception ex) {
            // Cells filled before the exception keep their new values; the ones after it keep what
            // they showed before.
            ex.printStackTrace();
        }
    }

    /**
     * Returns the object it was given, null included, after possibly attaching its pressure
     * result, which the caller then uses for the cell colour.
     */
    private MeasurementResultStore getDataResult(MeasurementResultStore m) {
        try {
            if (m != null) {
                // The id check matches the caller's guard, so only readings that will be shown are
                // looked up; a result already attached is kept, so a second pass does no new
                // lookup.
                if ((m.getMeasurementResultId() > 0) && (m.getPressureResult() == null)) {
                    // The result is found by pressure result id in the app-wide list; if the
                    // lookup yields null the field stays null and the caller applies no colour.
                    m.setPressureResult(Utils.getPressureResultById(SucKhoe24BacSyApp.getPressureResults()
                            , m.getPressureResultId()));
                }
            }
        } catch (Exception ex) {
            // A failed lookup is only printed, and the reading is still returned so its values can
            // be shown without colour.
            ex.printStackTrace();
        }
        return m;
    }
}
