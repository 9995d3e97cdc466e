/*
 * Fills a RecyclerView from a shared list of MyPatient, where each element's user id picks the row
 * kind: -100 gives a footer row, -200 a button row, and any other id a patient row. A patient row
 * shows a gender icon, the name, and the last blood pressure reading, coloured by severity.
 * getItemViewType decides the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it from the same list at the same position. Taps on a patient row, or on
 * the button row's button, go to the OnClickHandler with the element and action code 1002.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

import java.util.ArrayList;
import java.util.List;

public class MyPatientAdapter extends RecyclerView.Adapter {

    public static final int RESULT_VIEW_TYPE = 1;
    public static final int FOOTER_VIEW_TYPE = 2;
    public static final int BUTTON_VIEW_TYPE = 3;

    private Context mContext;
    /**
     * Shared with the caller by reference after construction or setlMyPatients; it may be null, in
     * which case getItemCount reports zero rows.
     */
    private List<MyPatient> lMyPatients = new ArrayList<>();
    private final OnClickHandler mClickHandler;

    /**
     * Receives the tapped element and an action code; both tap paths in this adapter pass 1002.
     */
    public interface OnClickHandler {
        void onClick(MyPatient mp, int actionType);
    }

    public MyPatientAdapter(Context context, List<MyPatient> mDoctors, OnClickHandler handler) {
        this.mContext = context;
        this.lMyPatients = mDoctors;
        this.mClickHandler = handler;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder; getItemViewType only yields these
        // three values, so the final null return is not reached from this adapter.
        if (viewType == RESULT_VIEW_TYPE) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_patient, parent, false);
            MyPatientHolder patientHolder = new MyPatientHolder(viewItem);
            return patientHolder;
        } else if (viewType == FOOTER_VIEW_TYPE) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_footer_more, parent, false);
            FooterMoreHolder holder = new FooterMoreHolder(viewItem);
            return holder;
        } else if (viewType == BUTTON_VIEW_TYPE) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_button_popup_more, parent, false);
            ButtonMoreHolder holder = new ButtonMoreHolder(viewItem);
            return holder;
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The kind is recomputed from the element so that the cast below matches the holder
        // created for this position; footer rows have no case and keep their inflated content.
        final int actionType = getItemViewType(position);
        switch (actionType) {
            case RESULT_VIEW_TYPE: {
                MyPatientHolder patientHolder = (MyPatientHolder) holder;

                // Display patient info
                final MyPatient myPatient = lMyPatients.get(position);
                // Alternates the background by absolute position, counting footer and button rows
                // too, so position 0 uses color_even and position 1 uses color_old.
                if (position % 2 == 1) {
                    patientHolder.mView.setBackgroundColor(
                            mContext.getResources().getColor(R.color.color_old));
                } else {
                    patientHolder.mView.setBackgroundColor(
                            mContext.getResources().getColor(R.color.color_even));
                }

                // Only elements with a positive user id are filled in; otherwise every field is
                // cleared so a recycled holder shows nothing from its previous patient.
                if (myPatient != null && myPatient.getUserId() > 0) {
                    // These bare prefixes stay on screen when the patient has no stored
                    // measurement, and the time text stays empty.
                    String strWarning = "", strResultSystolic = "C:",
                            strResultDiastolic = "T:", strResultPulseRate = "NT:";
                    String strUserTimeResult = "";
                    MeasurementResultStore measurementResultStore = myPatient.getLastMeasureResult();
                    // Default colour, kept when there is no measurement or when the systolic value
                    // falls between the local thresholds below.
                    int msrColor = mContext.getResources().getColor(R.color.msr_bt_color);

                    // Hiển thị
                    if (myPatient.getGenderId() == 1) {
                        patientHolder.ivUserImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.mipmap.ic_male));
                    } else {
                        patientHolder.ivUserImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.mipmap.ic_female));
                    }

                    String strFullname = myPatient.getFullname();
                    if (strFullname == null || strFullname.length() == 0) {
                        strFullname = mContext.getResources().getString(R.string.fullname_null);
                    }

                    if (measurementResultStore != null) {
                        PressureResult pressureResult = measurementResultStore.getPressureResult();
                        // A PressureResult carried with the measurement takes precedence over the
                        // local thresholds; its colour string must be in a form Color.parseColor
                        // accepts, such as #RRGGBB, or parsing throws.
                        if (pressureResult != null) {
                            msrColor = Color.parseColor(pressureResult.getDisplayColor());
                            strWarning = pressureResult.getPressureResultName();
                        } else {
                            // Local fallback on systolic alone: 90 or less gives msr_thap_color
                            // and a low label; 141 to 160, 161 to 180 and above 180 give
                            // msr_cao_color with three rising labels; 91 to 140 keeps msr_bt_color
                            // and no label. For example, 150 yields msr_cao_color and the first of
                            // the three labels.
                            int vlSystolic = measurementResultStore.getBPSystolic();
                            msrColor = mContext.getResources().getColor(R.color.msr_bt_color);
                            if (vlSystolic <= 90) {
                                msrColor = mContext.getResources().getColor(R.color.msr_thap_color);
                                strWarning = "Thấp";
                            } else if (vlSystolic > 140) {
                                msrColor = mContext.getResources().getColor(R.color.msr_cao_color);
                                if (vlSystolic > 140 && vlSystolic <= 160) {
                                    strWarning = "Tăng nhẹ";
                                } else if (vlSystolic > 160 && vlSystolic <= 180) {
                                    strWarning = "Cao";
                                } else if (vlSystolic > 180) {
                                    strWarning = "Rất cao";
                                }
                            }
                        }

                        strResultSystolic = "C: " + measurementResultStore.getBPSystolic();
                        strResultDiastolic = "T: " + measurementResultStore.getBPDiastolic();
                        strResultPulseRate = "NT: " + measurementResultStore.getPulseRate();
                        // Reformats the stored time from day/month/year with seconds into
                        // hour:minute followed by day/month.
                        strUserTimeResult = DateTimeUtility.convertDateTimeFormat(
                                measurementResultStore.getMeasureTime(),
                                "dd/MM/yyyy HH:mm:ss", "HH:mm dd/MM");
                    }

                    patientHolder.tvUserFullname.setText(strFullname);
                    // An empty warning hides the label entirely, as for systolic 120 without a
                    // PressureResult.
                    if (strWarning != null && strWarning.length() > 0) {
                        patientHolder.tvUserWarning.setText(strWarning);
                        patientHolder.tvUserWarning.setVisibility(View.VISIBLE);
                        patientHolder.tvUserWarning.setTextColor(msrColor);
                    } else {
                        patientHolder.tvUserWarning.setVisibility(View.GONE);
                    }
                    // All three readings share the severity colour chosen above.
                    patientHolder.tvResultSystolic.setText(strResultSystolic);
                    patientHolder.tvResultSystolic.setTextColor(msrColor);
                    patientHolder.tvResultDiastolic.setText(strResultDiastolic);
                    patientHolder.tvResultDiastolic.setTextColor(msrColor);
                    patientHolder.tvResultPulseRate.setText(strResultPulseRate);
                    patientHolder.tvResultPulseRate.setTextColor(msrColor);
                    patientHolder.tvUserTimeResult.setText(strUserTimeResult);
                } else {
                    patientHolder.ivUserImage.setImageDrawable(null);
                    patientHolder.tvUserFullname.setText("");
                    patientHolder.tvUserWarning.setVisibility(View.GONE);
                    patientHolder.tvResultSystolic.setText("");
                    patientHolder.tvResultDiastolic.setText("");
                    patientHolder.tvResultPulseRate.setText("");
                    patientHolder.tvUserTimeResult.setText("");
                }
            }
            break;
            case BUTTON_VIEW_TYPE: {
                ButtonMoreHolder holderButton = (ButtonMoreHolder) holder;
                final MyPatient myPatientMore = lMyPatients.get(position);
                // The listener is replaced on each bind and captures the element at bind time, so
                // a reused button holder reports its current element.
                holderButton.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClickHandler.onClick(myPatientMore, 1002);
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Negative sentinel ids mark non-patient rows; the element at this position must be
        // non-null because getUserId is called on it directly.
        if (lMyPatients.get(position).getUserId() == -100) {
            return FOOTER_VIEW_TYPE;
        } else if (lMyPatients.get(position).getUserId() == -200) {
            return BUTTON_VIEW_TYPE;
        } else {
            return RESULT_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as no rows rather than failing.
        return (lMyPatients != null) ? lMyPatients.size() : 0;
    }

    /**
     * Caches the patient row's views once per inflation so that binding does no lookups; the whole
     * row is the tap target.
     */
    public class MyPatientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout mView;
        public final ImageView ivUserImage;
        public final TextView tvUserFullname;
        public final TextView tvUserWarning;
        public final TextView tvResultSystolic;
        public final TextView tvResultDiastolic;
        public final TextView tvResultPulseRate;
        public final TextView tvUserTimeResult;

        public final Context context;

        public MyPatientHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = (RelativeLayout) itemView.findViewById(R.id.view);
            ivUserImage = (ImageView) itemView.findViewById(R.id.ivUserImage);
            tvUserFullname = (TextView) itemView.findViewById(R.id.tvUserFullname);
            tvUserWarning = (TextView) itemView.findViewById(R.id.tvUserWarning);
            tvResultSystolic = (TextView) itemView.findViewById(R.id.tvResultSystolic);
            tvResultDiastolic = (TextView) itemView.findViewById(R.id.tvResultDiastolic);
            tvResultPulseRate = (TextView) itemView.findViewById(R.id.tvResultPulseRate);
            tvUserTimeResult = (TextView) itemView.findViewById(R.id.tvUserTimeResult);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row was removed or a layout is pending, so the tap is dropped
            // instead of indexing the list with -1.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            mClickHandler.onClick(lMyPatients.get(adapterPosition), 1002);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made through it reach the rows once the
     * adapter is notified.
     */
    public List<MyPatient> getlMyPatients() {
        return lMyPatients;
    }

    /**
     * Only swaps the reference; the RecyclerView redraws after the caller sends a change
     * notification.
     */
    public void setlMyPatients(List<MyPatient> lMyPatients) {
        this.lMyPatients = lMyPatients;
    }
}
