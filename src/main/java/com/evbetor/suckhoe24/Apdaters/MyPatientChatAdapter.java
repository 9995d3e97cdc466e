package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.graphics.Typeface;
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
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserResponse;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;
import com.evbetor.suckhoe24lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists patients with their latest chat message, showing incoming messages bold in the unread
 * color. It uses the same sentinel rows as the patient list.
 */
public class MyPatientChatAdapter extends RecyclerView.Adapter {

    public static final int CHAT_VIEW_TYPE = 1;
    public static final int FOOTER_VIEW_TYPE = 2;
    public static final int BUTTON_VIEW_TYPE = 3;

    private String showFrom;
    private Context mContext;
    private List<MyPatient> lMyPatients = new ArrayList<>();
    private final OnClickHandler mClickHandler;

    // userResponse là bác sĩ đang đăng nhập
    private UserResponse mUserResponse;

    public interface OnClickHandler {
        void onClick(MyPatient myPatient, int actionType);
    }

    public MyPatientChatAdapter(Context context, List<MyPatient> mDoctors, OnClickHandler handler) {
        this.mContext = context;
        this.lMyPatients = mDoctors;
        this.mClickHandler = handler;

        // Thiết lập user info bác sĩ
        this.mUserResponse = Utils.getAccountDoctorLogin(context);
    }

    public String getShowFrom() {
        return showFrom;
    }

    /**
     * Only the exact value "NotificationFragment" changes row backgrounds. Any other value, or
     * null, keeps plain striping.
     */
    public void setShowFrom(String showFrom) {
        this.showFrom = showFrom;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == CHAT_VIEW_TYPE) {
            View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_my_patient_chat, parent, false);
            MyPatientChatHolder patientChatHolder = new MyPatientChatHolder(viewItem);
            return patientChatHolder;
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
        final int actionType = getItemViewType(position);
        switch (actionType) {
            case CHAT_VIEW_TYPE: {
                MyPatientChatHolder patientChatHolder = (MyPatientChatHolder) holder;

                // Display patient info
                final MyPatient myPatient = lMyPatients.get(position);
                final UserChatMessage userChatMessage = myPatient.getLastChatMessage();

                // Reset to regular weight first, because a recycled holder may still be bold from
                // an earlier unread message.
                patientChatHolder.tvUserTimeChat.setTypeface(Typeface.DEFAULT);
                patientChatHolder.tvChatMsg.setTypeface(Typeface.DEFAULT);
                // 0 means no background has been chosen yet. A color picked below overrides the
                // zebra striping at the end.
                int colorRowWeight = 0;
                if (myPatient != null && myPatient.getUserId() > 0) {
                    String strUserTimeChat = "", strChatMsg = "";
                    int colorText = mContext.getResources().getColor(R.color.color_readed);

                    String strFullname = myPatient.getFullname();
                    if (strFullname == null || strFullname.length() == 0) {
                        strFullname = mContext.getResources().getString(R.string.fullname_null);
                    }

                    // A missing message or a non-positive chatMessageId leaves the time and text
                    // empty.
                    if (userChatMessage != null && userChatMessage.getChatMessageId() > 0) {
                        strChatMsg = userChatMessage.getMessageContent();
                        strUserTimeChat = DateTimeUtility.convertDateTimeFormat(
                                userChatMessage.getCrDateTime(),
                                "dd/MM/yyyy HH:mm:ss", "HH:mm dd/MM");
                        // A message not sent by the logged-in doctor counts as incoming and
                        // unread.
                        if (mUserResponse.getUserId() != userChatMessage.getSendUserId()) {
                            // Tin nhắn đến => chưa đọc
                            colorText = mContext.getResources().getColor(R.color.color_un_readed);
                            patientChatHolder.tvUserTimeChat.setTypeface(Typeface.DEFAULT_BOLD);
                            patientChatHolder.tvChatMsg.setTypeface(Typeface.DEFAULT_BOLD);
                            // On the notification screen, unread rows always get color_old and
                            // read rows color_even, whatever their position.
                            if (showFrom != null && showFrom.equals("NotificationFragment")) {
                                colorRowWeight = mContext.getResources().getColor(R.color.color_old);
                            }
                        } else {
                            // Tin nhắn đi => đã đọc
                            strChatMsg = "Bạn: " + strChatMsg;
                            colorText = mContext.getResources().getColor(R.color.color_readed);
                            patientChatHolder.tvUserTimeChat.setTypeface(Typeface.DEFAULT);
                            patientChatHolder.tvChatMsg.setTypeface(Typeface.DEFAULT);
                            if (showFrom != null && showFrom.equals("NotificationFragment")) {
                                colorRowWeight = mContext.getResources().getColor(R.color.color_even);
                            }

                        }
                    }

                    patientChatHolder.tvUserFullname.setText(strFullname);
                    patientChatHolder.tvUserTimeChat.setText(strUserTimeChat);
                    patientChatHolder.tvChatMsg.setText(strChatMsg);
                    patientChatHolder.tvUserTimeChat.setTextColor(colorText);
                    patientChatHolder.tvChatMsg.setTextColor(colorText);
                }

                // Falls back to striping by position: odd rows get color_old and even rows
                // color_even. A chosen resource color equal to 0 would also be treated as unset.
                if (colorRowWeight == 0) {
                    if (position % 2 == 1) {
                        colorRowWeight = mContext.getResources().getColor(R.color.color_old);
                    } else {
                        colorRowWeight = mContext.getResources().getColor(R.color.color_even);
                    }
                }
                patientChatHolder.mView.setBackgroundColor(colorRowWeight);
            }
            break;
            case BUTTON_VIEW_TYPE: {
                ButtonMoreHolder holderButton = (ButtonMoreHolder) holder;
                // The listener is reattached on each bind so a recycled holder reports the item
                // now at this position.
                final MyPatient myPatientMore = lMyPatients.get(position);
                holderButton.btnMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mClickHandler.onClick(myPatientMore, 1001);
                    }
                });
            }
            break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -100 marks a footer row and -200 a "more" button row. Every other userId is a chat row.
        if (lMyPatients.get(position).getUserId() == -100) {
            return FOOTER_VIEW_TYPE;
        } else if (lMyPatients.get(position).getUserId() == -200) {
            return BUTTON_VIEW_TYPE;
        } else {
            return CHAT_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return (lMyPatients != null) ? lMyPatients.size() : 0;
    }

    public class MyPatientChatHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final RelativeLayout mView;
        public final ImageView ivUserImage;
        public final TextView tvUserFullname;
        public final TextView tvUserTimeChat;
        public final TextView tvChatMsg;
        public final Context context;

        public MyPatientChatHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            mView = (RelativeLayout) itemView.findViewById(R.id.view);
            ivUserImage = (ImageView) itemView.findViewById(R.id.ivUserImage);
            tvUserFullname = (TextView) itemView.findViewById(R.id.tvUserFullname);
            tvUserTimeChat = (TextView) itemView.findViewById(R.id.tvUserTimeChat);
            tvChatMsg = (TextView) itemView.findViewById(R.id.tvChatMsg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time. A row click and the more button both report
            // action 1001.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            mClickHandler.onClick(lMyPatients.get(adapterPosition), 1001);
        }
    }

    public List<MyPatient> getlMyPatients() {
        return lMyPatients;
    }

    /**
     * Replaces the list without notifying, so the caller must call a notify method afterwards.
     */
    public void setlMyPatients(List<MyPatient> lMyPatients) {
        this.lMyPatients = lMyPatients;
    }
}
