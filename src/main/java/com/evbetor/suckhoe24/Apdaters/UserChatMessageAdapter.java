/*
 * Adapter that lists chat messages in a RecyclerView, putting the logged-in user's messages in a
 * right-side layout and everyone else's in a left-side one, decided by comparing each sender id
 * with UserIdLogin. Binding compares each message with the one before it so that a run of messages
 * from the same sender shows the name and icon only once. Type-1 messages show an animated
 * indicator instead of text. Each row carries a reformatted timestamp that binding always hides
 * and a tap reveals, with selectedItems and selectedItemPos keeping at most one row revealed. The
 * list must be set before binding, and mMyPatient must be non-null whenever a message from another
 * sender is bound, because its gender picks the icon.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.MyPatient;
import com.evbetor.suckhoe24lib.objects.apiobjects.UserChatMessage;

import java.util.List;

public class UserChatMessageAdapter extends RecyclerView.Adapter<UserChatMessageAdapter.UserChatMessageAdapterViewHolder> {
    /**
     * Backing list, shared by reference with the caller; while it is null getItemCount reports 0,
     * so nothing is bound.
     */
    private List<UserChatMessage> lUserChatMessage;
    private final UserChatMessageAdapterOnClickHandler mClickHandler;
    private Context mContext;
    /**
     * Compared with each message's sender id to choose the view type, the icon and the text color.
     */
    private int UserIdLogin;
    /**
     * Created lazily on the first tap and keyed by adapter position; a true entry means that row's
     * timestamp is showing.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Position whose timestamp is currently revealed, or -1 when none is.
     */
    private int selectedItemPos = -1;
    private MyPatient mMyPatient;

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller decides when
     * the rows refresh.
     */
    public void setlUserChatMessage(List<UserChatMessage> lUserChatMessage) {
        this.lUserChatMessage = lUserChatMessage;
    }

    public List<UserChatMessage> getlUserChatMessage() {
        return lUserChatMessage;
    }

    public void setUserIdLogin(int userIdLogin) {
        UserIdLogin = userIdLogin;
    }

    /**
     * Creates a UserChatMessageAdapter.
     *
     * @param clickHandler The on-click handler for this Adapter. This single handler is called
     *                     when an item is clicked.
     */
    public UserChatMessageAdapter(Context context, MyPatient mPatient, int userId, UserChatMessageAdapterOnClickHandler clickHandler) {
        mClickHandler = clickHandler;
        mContext = context;
        UserIdLogin = userId;
        mMyPatient =mPatient;
    }

    public MyPatient getmMyPatient() {
        return mMyPatient;
    }

    public void setmMyPatient(MyPatient mMyPatient) {
        this.mMyPatient = mMyPatient;
    }

    /* The interface that receives onClick messages. */
    public interface UserChatMessageAdapterOnClickHandler {
        void onClick(UserChatMessage chatMessageInfo, int position);
    }

    @Override
    public long getItemId(int position) {

        // Defers to the base implementation, so items have no ids of their own.
        return super.getItemId(position);
    }

    /**
     * Cache of the children views for a chat message list item.
     */
    public class UserChatMessageAdapterViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public final ImageView imSendUserIcon;
        public final TextView tvSentUserFullname;
        public final TextView tvContentDetailMsg;
        public final TextView tvCrDatetimeMsg;
        public final ImageView imTyping;
        AnimationDrawable rocketAnimation;

        public UserChatMessageAdapterViewHolder(View view) {
            super(view);
            imSendUserIcon = (ImageView) view.findViewById(R.id.imSendUserIcon);
            tvSentUserFullname = (TextView) view.findViewById(R.id.tvSentUserFullname);
            tvContentDetailMsg = (TextView) view.findViewById(R.id.tvContentDetailMsg);
            tvCrDatetimeMsg = (TextView) view.findViewById(R.id.tvCrDatetimeMsg);
            imTyping = (ImageView) view.findViewById(R.id.imTyping);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION arrives when the holder is being removed or the data changed before
            // layout, so there is no message to act on.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // Toggles the time display of the clicked message; only one message shows it at a time
            if (selectedItems != null && selectedItems.get(adapterPosition, false)) {
                selectedItems.delete(adapterPosition);
                tvCrDatetimeMsg.setVisibility(View.GONE);
                selectedItemPos = -1;
            } else {
                if (selectedItems == null) {
                    selectedItems = new SparseBooleanArray();
                }
                // Un-marks the previously revealed row and rebinds it; the rebind hides its
                // timestamp. Example: tap row 3, then row 5: row 3 is deleted from selectedItems
                // and rebound, and row 5 becomes selectedItemPos.
                if (selectedItemPos > -1 && selectedItemPos != adapterPosition) {
                    selectedItems.delete(selectedItemPos);
                    notifyItemChanged(selectedItemPos);
                }
                selectedItems.put(adapterPosition, true);
                selectedItemPos = adapterPosition;
                tvCrDatetimeMsg.setVisibility(View.VISIBLE);
            }

            // The outside handler is called after the visibility toggle, on both reveal and hide.
            UserChatMessage chatMessageInfo = lUserChatMessage.get(adapterPosition);
            mClickHandler.onClick(chatMessageInfo, adapterPosition);
        }
    }

    @Override
    public int getItemCount() {
        if (lUserChatMessage == null) return 0;
        return lUserChatMessage.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when the sender is the logged-in user and 2 otherwise. Any exception, such as
        // a null list or an out-of-range index, falls back to the base type, which
        // onCreateViewHolder treats like type 2.
        try {
            UserChatMessage chatMessageInfo = lUserChatMessage.get(position);
            if (chatMessageInfo.getSendUserId() == UserIdLogin)
                return 1;
            else
                return 2;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getItemViewType(position);
        }
    }

    /**
     * This method is called when ViewHolders are created. It is used to inflate
     * the correct layout for our list item.
     *
     * @param viewGroup The ViewGroup that these ViewHolders are contained within.
     * @param viewType  1 for messages sent by the logged-in user, 2 for other messages.
     * @return A new UserChatMessageAdapterViewHolder that holds the View for each list item
     */
    @Override
    public UserChatMessageAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        // Left layout is the default, so a type other than 1 or 2 still gets a usable layout.
        int layoutIdForListItem = R.layout.user_chat_message_item_left;

        if (viewType == 1)
            layoutIdForListItem = R.layout.user_chat_message_item_right;
        else if (viewType == 2)
            layoutIdForListItem = R.layout.user_chat_message_item_left;

        LayoutInflater inflater = LayoutInflater.from(context);
        // RecyclerView attaches the row itself, so inflating with attach set to true would add it
        // twice.
        boolean shouldAttachToParentImmediately = false;

        View view = inflater.inflate(layoutIdForListItem, viewGroup, shouldAttachToParentImmediately);
        return new UserChatMessageAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserChatMessageAdapterViewHolder holder, int position, List<Object> payloads) {
        // Payloads are not used; the base method forwards to the two-argument onBindViewHolder,
        // which rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * OnBindViewHolder is called by the RecyclerView to display the data at the specified
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(UserChatMessageAdapterViewHolder holder, int position) {
        final UserChatMessage chatMessageInfo = lUserChatMessage.get(position);

        // Rows other than the first are compared with the message directly above to decide whether
        // the name and icon repeat.
        if (position > 0) {
            //Kiểm tra để hiển thị
            int position_befor = position - 1;
            UserChatMessage chatMessageInfo_befor = lUserChatMessage.get(position_befor);
            // Same sender as the previous row: the name is hidden and the icon cleared and
            // squeezed to 1 px height, so consecutive bubbles stack as one group.
            if (chatMessageInfo_befor.getSendUserId() == chatMessageInfo.getSendUserId()) {
                holder.tvSentUserFullname.setVisibility(View.GONE);
                holder.imSendUserIcon.setImageResource(android.R.color.transparent);
                holder.imSendUserIcon.getLayoutParams().height = 1;
            } else if (chatMessageInfo.getSendUserId() == UserIdLogin) {
                holder.tvSentUserFullname.setVisibility(View.VISIBLE);
                holder.imSendUserIcon.setImageResource(android.R.color.transparent);
                holder.imSendUserIcon.getLayoutParams().height = 1;
            } else {
                holder.tvSentUserFullname.setVisibility(View.VISIBLE);
                // The icon comes from the patient's gender (1 gives the male icon, anything else
                // the female one), not from the sender of the message.
                if (mMyPatient.getGenderId() == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.imSendUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_male_blue));
                    } else {
                        holder.imSendUserIcon.setImageResource(R.mipmap.ic_male_blue);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.imSendUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_female_blue));
                    } else {
                        holder.imSendUserIcon.setImageResource(R.mipmap.ic_female_blue);
                    }
                }
                // Holders are recycled, so the height that an earlier bind collapsed to 1 has to
                // be restored here; setting it equal to the width makes the icon square.
                holder.imSendUserIcon.getLayoutParams().height = holder.imSendUserIcon.getLayoutParams().width;
            }
        } else {
            //Hiển thị
            if (chatMessageInfo.getSendUserId() == UserIdLogin) {
                holder.imSendUserIcon.setImageResource(android.R.color.transparent);
                holder.imSendUserIcon.getLayoutParams().height = 1;
            } else {
                if (mMyPatient.getGenderId() == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.imSendUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_male_blue));
                    } else {
                        holder.imSendUserIcon.setImageResource(R.mipmap.ic_male_blue);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        holder.imSendUserIcon.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_female_blue));
                    } else {
                        holder.imSendUserIcon.setImageResource(R.mipmap.ic_female_blue);
                    }
                }
                holder.imSendUserIcon.getLayoutParams().height = holder.imSendUserIcon.getLayoutParams().width;
            }
            holder.tvSentUserFullname.setVisibility(View.VISIBLE);
        }

        // Derived again so the text color below matches the layout chosen in onCreateViewHolder.
        int viewType = getItemViewType(position);
        holder.tvSentUserFullname.setText(chatMessageInfo.getSendUserName());

        // The cast below only succeeds if typing_img is an animation drawable; the text is set but
        // kept hidden while the animated image plays.
        if (chatMessageInfo.getChatMessageType() == 1) {
            holder.tvContentDetailMsg.setVisibility(View.GONE);
            holder.tvContentDetailMsg.setText("Đang soạn tin...");
            holder.tvContentDetailMsg.setTextColor(Color.parseColor("#00adee"));
            holder.imTyping.setVisibility(View.VISIBLE);
            holder.imTyping.setBackgroundResource(R.drawable.typing_img);
            holder.rocketAnimation = (AnimationDrawable) holder.imTyping.getBackground();
            holder.rocketAnimation.start();
        } else {
            // Ordinary message: the indicator is hidden again, since a recycled holder may have
            // shown it. The text is white in the logged-in user's layout and black in the other.
            holder.tvContentDetailMsg.setVisibility(View.VISIBLE);
            holder.imTyping.setVisibility(View.GONE);
            holder.tvContentDetailMsg.setText(chatMessageInfo.getMessageContent());
            if (viewType == 1) {
                holder.tvContentDetailMsg.setTextColor(Color.parseColor("#ffffff"));
            } else if (viewType == 2) {
                holder.tvContentDetailMsg.setTextColor(Color.parseColor("#000000"));
            }
        }

        // Turns "X HH:MM:SS" into "HH:MM X". Example: "X 08:05:30" becomes "08:05 X". A string
        // with no space is shown unchanged.
        String DateMsg = chatMessageInfo.getCrDateTime();
        if (DateMsg.contains(" ")) {
            String[] arrDateMsg = DateMsg.split(" ");
            if (arrDateMsg.length > 1) {
                String[] arrDateMsg_Hms = arrDateMsg[1].split(":");
                DateMsg = arrDateMsg_Hms[0] + ":" + arrDateMsg_Hms[1] + " " + arrDateMsg[0];
            } else {
                DateMsg = arrDateMsg[1] + " " + arrDateMsg[0];
            }
        }
        holder.tvCrDatetimeMsg.setText(DateMsg);
        // Hidden on every bind, so a row's timestamp shows only after a tap, and any rebind hides
        // it again.
        holder.tvCrDatetimeMsg.setVisibility(View.GONE);
    }


}
