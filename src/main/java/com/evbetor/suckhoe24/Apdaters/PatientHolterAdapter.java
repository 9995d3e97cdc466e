/*
 * Lists holter records in a RecyclerView, showing each record's start and finish times with
 * alternating row backgrounds, plus a footer row. A record whose holter id is -100 becomes the
 * footer and every other record becomes a result row. The list is handed in through setlHolters
 * after construction, and taps on result rows are passed to OnClickHandler with the record at the
 * row's current position.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.Holter;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

import java.util.Date;
import java.util.List;

public class PatientHolterAdapter extends RecyclerView.Adapter {
    public static final int CATEGORY_VIEW_TYPE = 0;
    public static final int RESULT_VIEW_TYPE = 1;
    public static final int FOOTER_VIEW_TYPE = 2;
    /**
     * Captured at construction.
     */
    final int sdk = Build.VERSION.SDK_INT;
    private List<Holter> lHolters;
    private final OnClickHandler mClickHandler;

    public PatientHolterAdapter(OnClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    public List<Holter> getlHolters() {
        return lHolters;
    }

    /**
     * Only stores the reference. The caller is responsible for notifying the adapter so the
     * RecyclerView rebinds.
     */
    public void setlHolters(List<Holter> lHolters) {
        this.lHolters = lHolters;
    }

    /**
     * Only FOOTER_VIEW_TYPE or RESULT_VIEW_TYPE is returned. With a null list getItemCount is 0,
     * so this is not called.
     */
    @Override
    public int getItemViewType(int position) {
        Holter holter = lHolters.get(position);
        if (holter.getHolterId() == -100) {
            return FOOTER_VIEW_TYPE;
        }
        return RESULT_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == RESULT_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_holter, parent, false);
            return new HolterViewHolder(view);
        } else if (viewType == FOOTER_VIEW_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_more, parent, false);
            return new FooterMoreHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int viewType = getItemViewType(position);
        // Each record's start and finish strings are parsed as "dd/MM/yyyy HH:mm:ss" and shown as
        // "HH:mm, dd/MM/yyyy", which drops only the seconds.
        if (viewType == RESULT_VIEW_TYPE) {
            Holter holter = lHolters.get(position);
            Date startDate = DateTimeUtility.stringToDate(holter.getStartDateTime(),
                    "dd/MM/yyyy HH:mm:ss");
            Date finishDate = DateTimeUtility.stringToDate(holter.getFinishDateTime(),
                    "dd/MM/yyyy HH:mm:ss");
            ((HolterViewHolder) viewHolder).timeStart.setText(DateTimeUtility.getDateTimeString(startDate,
                    "HH:mm, dd/MM/yyyy"));
            ((HolterViewHolder) viewHolder).timeEnd.setText(DateTimeUtility.getDateTimeString(finishDate,
                    "HH:mm, dd/MM/yyyy"));
            Context context = ((HolterViewHolder) viewHolder).context;
            // Background alternates by adapter position rather than by data: position 3 gets
            // selector_row_1 and position 4 gets selector_row_0. Inserting or removing a row
            // therefore flips the pattern for every row after it once they rebind.
            if (position % 2 == 1) {
                ((HolterViewHolder) viewHolder).viewItemHolter.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_row_1));
            } else {
                ((HolterViewHolder) viewHolder).viewItemHolter.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_row_0));
            }
        } else if (viewType == FOOTER_VIEW_TYPE) {
            // load more
        }
    }

    @Override
    public long getItemId(int position) {
        // Base behaviour, so rows have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        if (lHolters == null) {
            return 0;
        } else {
            return lHolters.size();
        }
    }

    /**
     * Called with the tapped record only. Unlike the notification adapter, no position is passed.
     */
    public interface OnClickHandler {
        void onClick(Holter holter);
    }

    public class HolterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Context context;
        public final RelativeLayout viewItemHolter;
        public final TextView timeStart;
        public final TextView timeEnd;

        public HolterViewHolder(View view) {
            super(view);

            context = view.getContext();
            viewItemHolter = (RelativeLayout) view.findViewById(R.id.viewItemHolter);
            timeStart = (TextView) view.findViewById(R.id.timeStart);
            timeEnd = (TextView) view.findViewById(R.id.timeEnd);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at tap time so that the record sent to the handler matches
            // the row's current place.
            int adapterPosition = getAdapterPosition();
            // Skips taps that arrive while the row has no settled adapter position, since
            // lHolters.get would fail on NO_POSITION.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            Holter holter = lHolters.get(adapterPosition);
            mClickHandler.onClick(holter);
        }
    }
}
