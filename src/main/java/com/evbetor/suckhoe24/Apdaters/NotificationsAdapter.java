/*
 * Shows a list of notifications in a RecyclerView using three row kinds: ordinary notification
 * rows, date header rows and a footer row, each chosen from the notification's type id.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it by calling getItemViewType again for the same position. Ordinary rows
 * get an icon, title and colour from their type id, and bold or plain text from their status id.
 * Clicks on ordinary rows go back through OnClickHandler with the notification read from the list
 * the adapter holds at that moment.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.Notification;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

import java.util.Date;
import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter {
    /**
     * Read once per adapter and used during binding to choose between setBackgroundDrawable and
     * setBackground, the latter only from API level JELLY_BEAN up.
     */
    final int sdk = Build.VERSION.SDK_INT;
    private List<Notification> lNotifications;
    private Context mContext;
    private final OnClickHandler mClickHandler;

    public NotificationsAdapter(Context context, List<Notification> lNotifications, OnClickHandler clickHandler) {
        mClickHandler = clickHandler;
        this.lNotifications = lNotifications;
        mContext = context;
    }

    /**
     * Only swaps the reference and does not notify observers, so the caller must trigger a refresh
     * for the RecyclerView to redraw.
     */
    public void setlNotifications(List<Notification> lNotifications) {
        this.lNotifications = lNotifications;
    }

    public List<Notification> getlNotifications() {
        return lNotifications;
    }

    /**
     * Type id -100 maps to view type 2 (footer layout), -200 to 3 (header layout), and any other
     * id to 1. Because getItemCount returns 0 for a null list, this is never reached with a null
     * list.
     */
    @Override
    public int getItemViewType(int position) {
        Notification notification = lNotifications.get(position);
        if (notification.getNotificationTypeId() == -100) {
            return 2;
        } else if (notification.getNotificationTypeId() == -200) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base adapter, so rows carry no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (lNotifications == null) {
            return 0;
        } else {
            return lNotifications.size();
        }
    }

    /**
     * Only handles view types 1, 2 and 3, which are the only values getItemViewType produces, so
     * the trailing null return is not reached for items in this list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
            return new NotificationViewHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_more, parent, false);
            return new FooterMoreHolder(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_head, parent, false);
            return new NotificationHeadViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Recomputing the type from the same position keeps the cast below consistent with the
        // holder built in onCreateViewHolder.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1: {
                Notification notification = lNotifications.get(position);
                Resources resources = mContext.getResources();
                // The creation time is parsed from the "dd/MM/yyyy HH:mm:ss" text and shown below
                // as "HH:mm dd/MM", so the seconds and the year are dropped from the visible time.
                final Date crDate = DateTimeUtility.stringToDate(notification.getCrDateTime(),
                        "dd/MM/yyyy HH:mm:ss");
                String notifyCate = notification.getNotificationCategory();
                // Each supported type id sets its own icon, title and title colour: ids 2, 7, 8
                // and 9 use the red report icon and red text, 5 and 6 share the reminder title,
                // and 3 uses the email icon with the category as title.
                if (notification.getNotificationTypeId() == 3) {
                    // Type 3 falls back to a fixed literal when the server sends no category or an
                    // empty one.
                    if (notifyCate == null || notifyCate.isEmpty()) {
                        notifyCate = "Hệ thống";
                    }
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.ic_email));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(notifyCate);
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.black));
                } else if (notification.getNotificationTypeId() == 2) {
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.report_red_64dp));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(resources.getString(R.string.title_report_red));
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.red_report));
                } else if (notification.getNotificationTypeId() == 5 || notification.getNotificationTypeId() == 6) {
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.alarms_32dp));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(resources.getString(R.string.title_notify_remider));
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.black));
                } else if (notification.getNotificationTypeId() == 7) {
                    // Types 7, 8 and 9 show the notification's own category when present and only
                    // fall back to their own string resource when it is null or empty.
                    if (notifyCate == null || notifyCate.isEmpty()) {
                        notifyCate = resources.getString(R.string.title_notify_remider_loss);
                    }
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.report_red_64dp));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(notifyCate);
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.red_report));
                } else if (notification.getNotificationTypeId() == 8) {
                    if (notifyCate == null || notifyCate.isEmpty()) {
                        notifyCate = resources.getString(R.string.title_notify_remider_perform);
                    }
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.report_red_64dp));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(notifyCate);
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.red_report));
                } else if (notification.getNotificationTypeId() == 9) {
                    if (notifyCate == null || notifyCate.isEmpty()) {
                        notifyCate = resources.getString(R.string.title_notify_remider_perform_after_alert);
                    }
                    ((NotificationViewHolder) viewHolder).iconNotify.setImageDrawable(resources.getDrawable(R.drawable.report_red_64dp));
                    ((NotificationViewHolder) viewHolder).tvTitle.setText(notifyCate);
                    ((NotificationViewHolder) viewHolder).tvTitle.setTextColor(resources.getColor(R.color.red_report));
                }
                // Status id 5 gets selector_row_0 and every other status gets selector_row_1. The
                // two branches differ only in which View method applies the drawable for the
                // running API level.
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
                    if (notification.getNotificationStatusId() != 5) {
                        ((NotificationViewHolder) viewHolder).viewItemNotification.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_row_1));
                    } else {
                        ((NotificationViewHolder) viewHolder).viewItemNotification.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_row_0));
                    }
                } else {
                    if (notification.getNotificationStatusId() != 5) {
                        ((NotificationViewHolder) viewHolder).viewItemNotification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_row_1));
                    } else {
                        ((NotificationViewHolder) viewHolder).viewItemNotification.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_row_0));
                    }
                }
                // Uses the same status test as the background, so a row with status id 5 has both
                // the row_0 background and plain text, while any other status gets row_1 and bold.
                if (notification.getNotificationStatusId() != 5) {
                    ((NotificationViewHolder) viewHolder).tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    ((NotificationViewHolder) viewHolder).tvDesc.setTypeface(Typeface.DEFAULT);
                }
                ((NotificationViewHolder) viewHolder).tvDesc.setText(notification.getNotificationTitle());
                ((NotificationViewHolder) viewHolder).tvTime.setText(DateTimeUtility.getDateTimeString(crDate,
                        "HH:mm dd/MM"));
            }
            break;
            case 2: {
                // load more
                break;
            }
            // Header rows reuse the notification title field as the label text, prefixed by a
            // fixed literal word.
            case 3: {
                Notification notification = lNotifications.get(position);
                ((NotificationHeadViewHolder) viewHolder).tvTitle.setText("Ngày " + notification.getNotificationTitle());
                break;
            }
        }
    }

    /**
     * Inner rather than static so that onClick can read the adapter's current list and click
     * handler.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Context context;
        public final LinearLayout viewItemNotification;
        public final TextView tvTitle;
        public final ImageView iconNotify;
        public final TextView tvDesc;
        public final TextView tvTime;

        public NotificationViewHolder(View view) {
            super(view);

            context = view.getContext();
            viewItemNotification = (LinearLayout) view.findViewById(R.id.viewItemNotification);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            iconNotify = (ImageView) view.findViewById(R.id.iconNotify);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvTime = (TextView) view.findViewById(R.id.tvTime);

            // Only ordinary rows register a click listener. Header rows built by
            // NotificationHeadViewHolder never do.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than captured when binding, so the
            // notification passed on matches the row's current place in the list.
            int adapterPosition = getAdapterPosition();
            // NO_POSITION comes back while the item has been removed or its position is not yet
            // settled, and indexing the list with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Notification mNotification = lNotifications.get(adapterPosition);
            mClickHandler.onClick(mNotification, adapterPosition);
        }
    }

    public class NotificationHeadViewHolder extends RecyclerView.ViewHolder {
        public final Context context;
        public final TextView tvTitle;

        public NotificationHeadViewHolder(View view) {
            super(view);

            context = view.getContext();
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Receives the clicked notification together with its adapter position at the moment of the
     * click.
     */
    public interface OnClickHandler {
        void onClick(Notification mNotification, int position);
    }
}
