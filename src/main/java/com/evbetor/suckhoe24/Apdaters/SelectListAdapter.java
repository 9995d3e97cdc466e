/*
 * Shows Sector names for a single choice, marking the row whose sector id equals selectedId with a
 * check icon. Taps are passed to SelectListDelegate with the clicked sector. The adapter never
 * changes selectedId itself, so the caller must call setSelectedId and refresh the list for the
 * mark to move.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;

import java.util.List;

public class SelectListAdapter extends RecyclerView.Adapter {

    private List<Sector> lSectors;
    private Context mContext;
    private int selectedId;
    private SelectListDelegate delegate;

    public List<Sector> getlSectors() {
        return lSectors;
    }

    /**
     * Swaps the list without notifying RecyclerView; a null list gives zero rows.
     */
    public void setlSectors(List<Sector> lSectors) {
        this.lSectors = lSectors;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public SelectListAdapter(List<Sector> lSectors, Context mContext, int selectedId, SelectListDelegate _delegate) {
        this.lSectors = lSectors;
        this.mContext = mContext;
        this.selectedId = selectedId;
        this.delegate = _delegate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_list, parent, false);
        return new SelectListItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try{
            Sector sector = lSectors.get(position);
            SelectListItemHolder itemHolder = (SelectListItemHolder)holder;
            // Sector ids, not positions, decide the mark, so it follows a sector after the list is
            // reordered. If no id matches, no row is marked.
            if (sector.getSectorId() == this.selectedId){
                itemHolder.ivIconCheck.setVisibility(View.VISIBLE);
                itemHolder.ivIconCheck.setImageDrawable(mContext.getResources().getDrawable(R.drawable.circle));
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or
                // not a row is marked.
                itemHolder.ivIconCheck.setVisibility(View.INVISIBLE);
            }
            itemHolder.tvTitle.setText(sector.getSectorName());
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return (lSectors == null) ? 0 : lSectors.size();
    }

    public interface SelectListDelegate {
        void onSelectItem(Sector sector);
    }

    public class SelectListItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Context context;
        public final TextView tvTitle;
        public final ImageView ivIconCheck;

        public SelectListItemHolder(@NonNull View view) {
            super(view);
            context = view.getContext();
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            ivIconCheck = (ImageView) view.findViewById(R.id.ivIconCheck);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Skips taps while the holder has no position, then reads the sector from the current
            // lSectors at that position; the delegate must be non-null because it is called
            // unchecked.
            int adapterPos = getAdapterPosition();
            if (adapterPos == RecyclerView.NO_POSITION) {
                return;
            }
            Sector item = lSectors.get(adapterPos);
            delegate.onSelectItem(item);
        }
    }
}
