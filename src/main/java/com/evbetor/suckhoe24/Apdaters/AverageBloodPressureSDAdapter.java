/*
 * Shows rows of blood-pressure averages with their standard deviations in a RecyclerView.
 * getItemViewType picks a head or result layout from each row's title. onCreateViewHolder inflates
 * the matching layout into one of the two holder classes, and onBindViewHolder fills result rows
 * with "average(SD)" text. The row list is set through the setter and read by position in all
 * three adapter callbacks, so it must be set before the list binds.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSD;
import com.evbetor.suckhoe24lib.objects.apiobjects.AverageBPSDRow;

import java.util.List;

public class AverageBloodPressureSDAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<AverageBPSDRow> lAverageBloodPressureSDs;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder; the two values must stay distinct for the layouts to be told apart.
     */
    public final static int RESULT_VIEW_TYPE = 1;
    public final static int HEAD_VIEW_TYPE = 2;

    public AverageBloodPressureSDAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == RESULT_VIEW_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_average_bp_sd, viewGroup, false);
            return new AverageBPSDRowHolder(view);
        }else if (viewType == HEAD_VIEW_TYPE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_average_bp_sd_head, viewGroup, false);
            return new AverageBPSDHeadHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolderbase, int position) {
        // Head rows get no binding: only result holders are cast and filled, so a head row keeps
        // its inflated layout unchanged.
        int viewType = getItemViewType(position);
        if (viewType == RESULT_VIEW_TYPE) {
            final AverageBPSDRowHolder holder = (AverageBPSDRowHolder)viewHolderbase;
            AverageBPSDRow averageBPSDRow = this.lAverageBloodPressureSDs.get(position);
            holder.tvTitle.setText(averageBPSDRow.getTitle());
            String strSys = "";
            String strDia = "";
            String strHr = "";
            AverageBPSD sys = averageBPSDRow.getSys();
            // Each sub-measure is optional. A null one leaves its column empty, while a present
            // one reads as the average followed by the SD in parentheses, e.g. average 128 with SD
            // 11 shows "128(11)".
            if (sys != null) {
                strSys = sys.getAverage() + "("+sys.getSD()+")";
            }
            AverageBPSD dia = averageBPSDRow.getDia();
            if (dia != null) {
                strDia = dia.getAverage() + "("+dia.getSD()+")";
            }
            AverageBPSD hr = averageBPSDRow.getHR();
            if (hr != null) {
                strHr = hr.getAverage() + "("+hr.getSD()+")";
            }
            holder.tvSys.setText(strSys);
            holder.tvDia.setText(strDia);
            holder.tvHR.setText(strHr);
            // MAP and PP come straight from the row rather than from a nested object, and they are
            // written with no null check, in the same "value(SD)" form.
            holder.tvMAP.setText(averageBPSDRow.getMAP() + "("+averageBPSDRow.getMAP_SD()+")");
            holder.tvPP.setText(averageBPSDRow.getPP() + "("+averageBPSDRow.getPP_SD()+")");
        }
    }

    @Override
    public int getItemViewType(int position) {
        AverageBPSDRow averageBPSDRow = this.lAverageBloodPressureSDs.get(position);
        String title = averageBPSDRow.getTitle();
        // A row whose title is exactly "HEAD" is a header. A null or any other title falls to the
        // result type, so a header row needs no other fields filled.
        if (title != null && title.equals("HEAD")) return HEAD_VIEW_TYPE;
        return RESULT_VIEW_TYPE;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no positions before the setter
        // is called.
        return (null == lAverageBloodPressureSDs) ? 0 : lAverageBloodPressureSDs.size();
    }

    public List<AverageBPSDRow> getlAverageBloodPressureSDs() {
        return lAverageBloodPressureSDs;
    }

    /**
     * Stores the reference only; nothing here notifies the RecyclerView, so the caller must
     * refresh it after replacing the list.
     */
    public void setlAverageBloodPressureSDs(List<AverageBPSDRow> lAverageBloodPressureSDs) {
        this.lAverageBloodPressureSDs = lAverageBloodPressureSDs;
    }

    /**
     * Caches the six TextViews of item_average_bp_sd once per holder, so binding does not search
     * the view tree again for each row.
     */
    public class AverageBPSDRowHolder extends RecyclerView.ViewHolder {
        public final TextView tvTitle;
        public final TextView tvSys;
        public final TextView tvDia;
        public final TextView tvHR;
        public final TextView tvMAP;
        public final TextView tvPP;
        public AverageBPSDRowHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
            this.tvSys = (TextView)itemView.findViewById(R.id.tvSys);
            this.tvDia = (TextView)itemView.findViewById(R.id.tvDia);
            this.tvHR = (TextView)itemView.findViewById(R.id.tvHR);
            this.tvMAP = (TextView)itemView.findViewById(R.id.tvMAP);
            this.tvPP = (TextView)itemView.findViewById(R.id.tvPP);
        }

    }

    /**
     * Holder for the header layout; it keeps no view references because the header content comes
     * entirely from the inflated layout.
     */
    public class AverageBPSDHeadHolder extends RecyclerView.ViewHolder {
        public AverageBPSDHeadHolder(View itemView) {
            super(itemView);
        }
    }

}
