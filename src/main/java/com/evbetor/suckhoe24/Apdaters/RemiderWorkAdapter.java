/*
 * Lists RemiderDetail entries as rows showing the notification date and a status text.
 * onBindViewHolder hands each entry and its position to the holder's setupView, which formats the
 * row and hides the separator line on the last row. Exceptions during binding are printed, and the
 * row keeps what it showed before.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.RemiderDetail;
import com.evbetor.suckhoe24lib.utils.DateTimeUtility;

import java.util.List;

public class RemiderWorkAdapter extends RecyclerView.Adapter {
    private List<RemiderDetail> lRemiderDetails;
    private Context mContext;

    /**
     * Replaces the list without notifying RecyclerView, so callers must trigger a refresh. A null
     * list yields zero rows.
     */
    public void setlRemiderDetails(List<RemiderDetail> lRemiderDetails) {
        this.lRemiderDetails = lRemiderDetails;
    }

    public RemiderWorkAdapter(Context mContext, List<RemiderDetail> lRemiderDetails) {
        this.mContext = mContext;
        this.lRemiderDetails = lRemiderDetails;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_remider_work, parent, false);
        return new RemiderWorkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try  {
            RemiderWorkViewHolder viewHolder = (RemiderWorkViewHolder) holder;
            viewHolder.setupView(lRemiderDetails.get(position), position);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (lRemiderDetails == null ) ? 0 : lRemiderDetails.size();
    }

    public class RemiderWorkViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime, tvStatus;
        public LinearLayout line;

        public RemiderWorkViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);
            line= (LinearLayout) itemView.findViewById(R.id.line);
        }

        public void setupView(RemiderDetail remiderDetail, int pos){
            int rdStatusId = remiderDetail.getRemiderDetailStatusId();
            // Converts the notify time from dd/MM/yyyy HH:mm:ss to the date alone, so two
            // notifications on the same day show identical text.
            tvTime.setText(DateTimeUtility.convertDateTimeFormat(remiderDetail.getNotifyTime(), "dd/MM/yyyy HH:mm:ss","dd/MM/yyyy"));
            // Status ids 1 to 4 have labels; any other id leaves the status text this recycled
            // holder showed for an earlier entry.
            switch (rdStatusId) {
                case 1: tvStatus.setText("Chưa thực hiện"); break;
                case 2: tvStatus.setText("Đã thực hiện"); break;
                case 3: tvStatus.setText("Đã nhắc lại");break;
                case 4: tvStatus.setText("Đã thực hiện sau khi được nhắc");break;
            }

            // Alignment and typeface are reset on every bind so recycled rows always look alike.
            tvTime.setGravity(Gravity.LEFT);
            tvStatus.setGravity(Gravity.LEFT);
            tvTime.setTypeface(Typeface.DEFAULT);
            tvStatus.setTypeface(Typeface.DEFAULT);
            // Compares against the outer adapter's current count: with 3 entries, position 2 hides
            // its separator while positions 0 and 1 show it.
            line.setVisibility(pos == getItemCount()-1 ? View.GONE:View.VISIBLE);
        }
    }
}
