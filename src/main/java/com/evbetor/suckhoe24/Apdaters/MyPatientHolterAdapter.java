/*
 * Fills a RecyclerView of holter patients from a shared list of MyPatient, using the same user-id
 * sentinels to pick the row kind: -100 gives a footer, -200 a button row, and any other id a
 * holter row. A holter row shows the gender icon, the name, the holter start and finish times, and
 * the interval. getItemViewType chooses the kind, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it from the same position. Taps on a holter row, or on the button
 * row's button, go to the OnClickHandler with action code 1003.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyPatientHolterAdapter extends RecyclerView.Adapter {

    public static final int HOLTER_VIEW_TYPE = 1;
    public static final int FOOTER_VIEW_TYPE = 2;
    public static final int BUTTON_VIEW_TYPE = 3;

    private Context mContext;
    /**
     * Held by reference from the constructor or from setlMyPatients; a null list yields zero rows.
     */
    private List<MyPatient> lMyPatients = new ArrayList<>();
    private final OnClickHandler mClickHandler;

    // userResponse là bác sĩ đang đăng nhập
    private UserResponse mUserResponse;

    public interface OnClickHandler {
        void onClick(MyPatient mp, int actionType);
    }

    /**
     * Also reads the logged-in doctor account through Utils here, and nothing else in this class
     * assigns it, so the account is fixed for the adapter's lifetime.
     */
    public MyPatientHolterAdapter(Context context, List<MyPatient> mDoctors, OnClickHandler handler) {
        this.mContext = context;
        this.lMyPatients = mDoctors;
        this.mClickHandler = handler;

        // Thiết lập user info bác sĩ
        this.mUserResponse = Utils.getAccountDoctorLogin(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only returns these three kinds, so the null branch is not reached from
        // this adapter.
        if (viewType == HOLTER_VIEW_TYPE) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_patient_holter, parent, false);
            MyPatientHolterHolder patientHolterHolder = new MyPatientHolterHolder(viewItem);
            return patientHolterHolder;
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
        // Footer rows have no case here and keep their inflated content.
        final int actionType = getItemViewType(position);
        switch (actionType) {
            case HOLTER_VIEW_TYPE: {
                MyPatientHolterHolder patientHolterHolder = (MyPatientHolterHolder) holder;

                // Display patient info
                final MyPatient myPatient = lMyPatients.get(position);
                // Odd positions use color_old and even ones color_even, counting the sentinel rows
                // too.
                if (position % 2 == 1) {
                    patientHolterHolder.mView.setBackgroundColor(
                            mContext.getResources().getColor(R.color.color_old));
                } else {
                    patientHolterHolder.mView.setBackgroundColor(
                            mContext.getResources().getColor(R.color.color_even));
                }

                // Elements that are null, or that have a user id of zero or less, leave the row's
                // image and text views untouched.
                if (myPatient != null && myPatient.getUserId() > 0) {
                    if (myPatient.getGenderId() == 1) {
                        patientHolterHolder.ivUserImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.mipmap.ic_male));
                    } else {
                        patientHolterHolder.ivUserImage.setImageDrawable(
                                mContext.getResources().getDrawable(R.mipmap.ic_female));
                    }

                    String strFullname = myPatient.getFullname();
                    if (strFullname == null || strFullname.length() == 0) {
                        strFullname = mContext.getResources().getString(R.string.fullname_null);
                    }

                    // Both ends are reformatted from day/month/year with seconds into hour:minute
                    // day/month, then joined with a dash after a fixed label.
                    String strTimeStart = DateTimeUtility.convertDateTimeFormat(
                            myPatient.getStartDateTimeHolter(),
                            "dd/MM/yyyy HH:mm:ss", "HH:mm dd/MM");
                    String strTimeFinish = DateTimeUtility.convertDateTimeFormat(
                            myPatient.getFinishDateTimeHolter(),
                            "dd/MM/yyyy HH:mm:ss", "HH:mm dd/MM");

                    String strAboutTime = "Thời gian đo: " + strTimeStart + " - " + strTimeFinish;
                    // The interval is shown as stored, between a fixed prefix and a fixed suffix.
                    String strAboutInterval = "Chu kỳ đo: " + myPatient.getHolterInterval() + " phút";

                    patientHolterHolder.tvUserFullname.setText(strFullname);
                    patientHolterHolder.tvAboutTime.setText(strAboutTime);
                    patientHolterHolder.tvAboutInterval.setText(strAboutInterval);
                }
            }
            break;
            case BUTTON_VIEW_TYPE: {
                ButtonMoreHolder holderButton = (ButtonMoreHolder) holder;
                final MyPatient myPatientMore = lMyPatients.get(position);
                // Rebound on every bind so that it captures the element at the current position.
                holderButton.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mClickHandler.onClick(myPatientMore, 1003);
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Same sentinel ids as MyPatientAdapter; the element must be non-null because getUserId is
        // called on it directly.
        if (lMyPatients.get(position).getUserId() == -100) {
            return FOOTER_VIEW_TYPE;
        } else if (lMyPatients.get(position).getUserId() == -200) {
            return BUTTON_VIEW_TYPE;
        } else {
            return HOLTER_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows.
        return (lMyPatients != null) ? lMyPatients.size() : 0;
    }

    /**
     * Caches the holter row's views once per inflation; the whole row is the tap target.
     */
    public class MyPatientHolterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RelativeLayout mView;
        public final ImageView ivUserImage;
        public final TextView tvUserFullname;
        public final TextView tvAboutTime;
        public final TextView tvAboutInterval;
        public final Context context;

        public MyPatientHolterHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = (RelativeLayout) itemView.findViewById(R.id.view);
            ivUserImage = (ImageView) itemView.findViewById(R.id.ivUserImage);
            tvUserFullname = (TextView) itemView.findViewById(R.id.tvUserFullname);
            tvAboutTime = (TextView) itemView.findViewById(R.id.tvAboutTime);
            tvAboutInterval = (TextView) itemView.findViewById(R.id.tvAboutInterval);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on a row that was removed, or whose layout is pending, is dropped rather than
            // indexing with -1.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            mClickHandler.onClick(lMyPatients.get(adapterPosition), 1003);
        }
    }

    /**
     * Returns the live list the adapter reads from, not a copy.
     */
    public List<MyPatient> getlMyPatients() {
        return lMyPatients;
    }

    /**
     * Only replaces the reference; rows refresh after the caller notifies the adapter.
     */
    public void setlMyPatients(List<MyPatient> lMyPatients) {
        this.lMyPatients = lMyPatients;
    }
}
