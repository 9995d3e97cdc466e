/*
 * Lists stored blood-pressure measurements in a RecyclerView, grouped under section headers and
 * ended by an optional footer row. Each ListCell decides its view type: section headers become
 * category rows, a header whose count is -100 becomes the footer, and all other cells become
 * result rows. Result rows show time, systolic, diastolic and pulse values, colored and labeled by
 * a pressure grade. One measurement can be marked as selected, and bind draws it bold on a
 * highlight color. Taps on result rows go back through the click-handler interface with the tapped
 * ListCell.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.MeasurementResultStore;
import com.evbetor.suckhoe24lib.objects.apiobjects.PressureResult;
import com.evbetor.suckhoe24lib.utils.ListCell;

import java.util.List;

public class MeasureResultAdapter extends RecyclerView.Adapter {
    final int sdk = Build.VERSION.SDK_INT;
    final public static int CATEGORY_VIEW_TYPE = 0;
    final public static int RESULT_VIEW_TYPE = 1;
    final public static int FOOTER_VIEW_TYPE = 2;

    /**
     * Cells in display order. Header, footer and result cells share one list, so positions count
     * the header and footer rows too.
     */
    private List<ListCell> listCells;
    private final MeasureResultAdapterOnClickHandler mClickHandler;
    /**
     * The measurement drawn as selected; null means no row is highlighted. Setting it does not
     * rebind rows by itself.
     */
    private MeasurementResultStore measurementResultStoreSelect;

    public MeasureResultAdapter(MeasureResultAdapterOnClickHandler clickHandler) {
        mClickHandler = clickHandler;
    }

    public void setMeasurementResultStoreSelect(MeasurementResultStore measurementResultStoreSelect) {
        this.measurementResultStoreSelect = measurementResultStoreSelect;
    }

    public void setListCells(List<ListCell> _listCells){
        listCells = _listCells;
        // Redraws every row, since a new list can change counts, positions and view types all at
        // once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if(listCells.get(position).isSectionHeader())
        {
            // -100 in the count field marks a section-header cell as the footer instead of a
            // category. For example, a header cell with count 3 gives a category row showing "3".
            if(listCells.get(position).getNumber_count() == -100){
                return FOOTER_VIEW_TYPE;
            }else {
                return CATEGORY_VIEW_TYPE;
            }

        }
        else
            return RESULT_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == CATEGORY_VIEW_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_header, parent, false);
            return new CategoryViewHolder(view);

        } else if(viewType == RESULT_VIEW_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_result_list, parent, false);
            MeasureResultViewHolder resultViewHolder = new MeasureResultViewHolder(view);
            return resultViewHolder;
        }else if(viewType == FOOTER_VIEW_TYPE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_more, parent, false);
            return new FooterMoreHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder_base, int position) {
        ListCell listCell = listCells.get(position);
        // The footer has nothing to bind.
        if(holder_base instanceof FooterMoreHolder){
            return;

        }
        if(holder_base instanceof CategoryViewHolder){
            ((CategoryViewHolder) holder_base).tvCategoryName.setText(listCell.getCategory());
            ((CategoryViewHolder) holder_base).countChild.setText(listCell.getNumber_count() + "");
            return;
        }
        if (holder_base instanceof MeasureResultViewHolder){

            final MeasurementResultStore measurementResultStore = listCell.getMeasurementResultStore();
            final MeasureResultViewHolder holder = (MeasureResultViewHolder)holder_base;
            final Context context = holder.context;
            Resources resources = context.getResources();

            // Odd positions take selector_row_1 and even positions take selector_row_0. Positions
            // include header rows, so the stripes follow the overall position rather than the
            // index inside a section. Setting the background on every bind also clears a selected
            // highlight left on a recycled holder.
            if(position%2 == 1){
                holder.conntent.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_row_1));
            }else {
                holder.conntent.setBackground(ContextCompat.getDrawable(context, R.drawable.selector_row_0));
            }

            holder.tv_item_BPSystolic.setText(measurementResultStore.getBPSystolic() + "");
            holder.tv_item_BPDiastolic.setText(measurementResultStore.getBPDiastolic() + "");
            holder.tv_item_PulseRate.setText(measurementResultStore.getPulseRate() + "");

            // Measure time must contain a space, and the second space-separated token is shown.
            // For example, "d 08:30" shows "08:30", while a value without a space throws.
            String[] datalist = measurementResultStore.getMeasureTime().split(" ");
            holder.time_tv.setText(datalist[1]);

            int tam_thu = measurementResultStore.getBPSystolic();

            // Typefaces and text sizes are reset on every bind because a recycled holder may still
            // be bold or resized from a previously selected row.
            holder.time_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSizes[0]);
            holder.tv_item_BPSystolic.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSizes[1]);
            holder.tv_item_BPDiastolic.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSizes[2]);
            holder.tv_item_PulseRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSizes[3]);
            holder.tv_item_PS_Title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultTextSizes[4]);
            holder.time_tv.setTypeface(Typeface.DEFAULT);
            holder.tv_item_BPSystolic.setTypeface(Typeface.DEFAULT);
            holder.tv_item_BPDiastolic.setTypeface(Typeface.DEFAULT);
            holder.tv_item_PulseRate.setTypeface(Typeface.DEFAULT);
            holder.tv_item_PS_Title.setTypeface(Typeface.DEFAULT);

            PressureResult pressureResult = listCell.getPressureResult();
            // A pressure result with a positive id supplies both the color, parsed from its
            // display color string, and the grade label. Color.parseColor throws on a string it
            // cannot read.
            if(pressureResult != null && pressureResult.getPressureResultId() > 0){

                int vlColor = Color.parseColor(pressureResult.getDisplayColor());
                holder.time_tv.setTextColor(vlColor);
                holder.tv_item_PS_Title.setTextColor(vlColor);
                holder.tv_item_BPSystolic.setTextColor(vlColor);
                holder.tv_item_BPDiastolic.setTextColor(vlColor);
                holder.tv_item_PulseRate.setTextColor(vlColor);

                holder.tv_item_PS_Title.setText(pressureResult.getPressureResultName());
            }else {
                // Without a pressure result, grade the row by the systolic value alone.
                if(tam_thu <= 90){
                    holder.time_tv.setTextColor(resources.getColor(R.color.low_color));
                    holder.tv_item_PS_Title.setTextColor(resources.getColor(R.color.low_color));
                    holder.tv_item_BPSystolic.setTextColor(resources.getColor(R.color.low_color));
                    holder.tv_item_BPDiastolic.setTextColor(resources.getColor(R.color.low_color));
                    holder.tv_item_PulseRate.setTextColor(resources.getColor(R.color.low_color));

                    holder.tv_item_PS_Title.setText("Thấp");
                }else if(tam_thu > 90 && tam_thu <= 140){
                    holder.tv_item_PS_Title.setText("");

                    holder.time_tv.setTextColor(resources.getColor(R.color.black));
                    holder.tv_item_PS_Title.setTextColor(resources.getColor(R.color.black));
                    holder.tv_item_BPSystolic.setTextColor(resources.getColor(R.color.black));
                    holder.tv_item_BPDiastolic.setTextColor(resources.getColor(R.color.black));
                    holder.tv_item_PulseRate.setTextColor(resources.getColor(R.color.black));

                }else if(tam_thu > 140){
                    holder.time_tv.setTextColor(resources.getColor(R.color.very_high_color));
                    holder.tv_item_PS_Title.setTextColor(resources.getColor(R.color.very_high_color));
                    holder.tv_item_BPSystolic.setTextColor(resources.getColor(R.color.very_high_color));
                    holder.tv_item_BPDiastolic.setTextColor(resources.getColor(R.color.very_high_color));
                    holder.tv_item_PulseRate.setTextColor(resources.getColor(R.color.very_high_color));

                    // Above 140 the label has three bands: 141-160 gives "Tăng nhẹ", 161-180 gives
                    // "Cao", and above 180 gives "Rất cao". For example, systolic 170 is drawn in
                    // the very-high color and labeled "Cao".
                    if(tam_thu > 140 && tam_thu <= 160){
                        holder.tv_item_PS_Title.setText("Tăng nhẹ");
                    }else if(tam_thu > 160 && tam_thu <= 180){
                        holder.tv_item_PS_Title.setText("Cao");
                    }else if(tam_thu > 180){
                        holder.tv_item_PS_Title.setText("Rất cao");
                    }
                }
            }

            // A row counts as selected when the selected id is positive and equals this row's id,
            // or when the measure time and the systolic, diastolic, average and pulse values all
            // match. The second test can match a measurement whose id is not positive.
            if(measurementResultStoreSelect != null && (measurementResultStoreSelect.getMeasurementResultId() > 0 && measurementResultStore.getMeasurementResultId() == measurementResultStoreSelect.getMeasurementResultId()|| (TextUtils.equals(measurementResultStoreSelect.getMeasureTime(), measurementResultStore.getMeasureTime()) && measurementResultStoreSelect.getBPSystolic() == measurementResultStore.getBPSystolic() && measurementResultStoreSelect.getBPDiastolic() == measurementResultStore.getBPDiastolic() && measurementResultStoreSelect.getBPAverage() == measurementResultStore.getBPAverage() && measurementResultStoreSelect.getPulseRate() == measurementResultStore.getPulseRate()  ))){
                holder.conntent.setBackgroundColor(resources.getColor(R.color.diary_row_selected));

                holder.time_tv.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_item_BPSystolic.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_item_BPDiastolic.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_item_PulseRate.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_item_PS_Title.setTypeface(Typeface.DEFAULT_BOLD);

                // setTextSize(float) uses sp units, while the reset above uses the pixel sizes
                // captured when the holder was created. This is why the next bind of a recycled
                // holder restores the layout size.
                holder.time_tv.setTextSize(14);
                holder.tv_item_BPSystolic.setTextSize(14);
                holder.tv_item_BPDiastolic.setTextSize(14);
                holder.tv_item_PulseRate.setTextSize(14);
                holder.tv_item_PS_Title.setTextSize(14);
            }

            return;

        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested before setListCells.
        return (null == listCells) ? 0 : listCells.size();
    }

    /**
     * The interface that receives onClick messages.
     */
    public interface MeasureResultAdapterOnClickHandler {
        /**
         * Receives the ListCell of a tapped result row; only result holders register a click
         * listener.
         */
        void onClick(ListCell listCell);
    }

    /**
     * Inner rather than static, so onClick can read the adapter's listCells and mClickHandler.
     */
    public class MeasureResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final Context context;
        public final TextView time_tv;
        public final TextView tv_item_BPSystolic;
        public final TextView tv_item_BPDiastolic;
        public final TextView tv_item_PulseRate;
        public final TextView tv_item_PS_Title;
        public final LinearLayout conntent;
        /**
         * Text sizes in pixels as inflated, kept in the same order as the reset calls in
         * onBindViewHolder: time, systolic, diastolic, pulse, title.
         */
        private final float[] defaultTextSizes;

        public MeasureResultViewHolder(View view){
            super(view);
            context = view.getContext();
            conntent = (LinearLayout)view.findViewById(R.id.content);
            time_tv = (TextView) view.findViewById(R.id.time_tv);
            tv_item_BPSystolic = (TextView) view.findViewById(R.id.tv_item_BPSystolic);
            tv_item_BPDiastolic = (TextView) view.findViewById(R.id.tv_item_BPDiastolic);
            tv_item_PulseRate = (TextView) view.findViewById(R.id.tv_item_PulseRate);
            tv_item_PS_Title = (TextView) view.findViewById(R.id.tv_item_PS_Title);
            defaultTextSizes = new float[]{time_tv.getTextSize(), tv_item_BPSystolic.getTextSize(), tv_item_BPDiastolic.getTextSize(), tv_item_PulseRate.getTextSize(), tv_item_PS_Title.getTextSize()};

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = getAdapterPosition();
            // The position is NO_POSITION while the item is being removed or the adapter has
            // pending changes. Such a tap is dropped instead of indexing the list with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return;
            ListCell listCell = listCells.get(adapterPosition);
            mClickHandler.onClick(listCell);
        }
    }

    /**
     * Static because it needs nothing from the adapter; its fields cache the section_header name
     * view and the stt count view.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder{
        public final TextView tvCategoryName;
        public final TextView countChild;
        public CategoryViewHolder(View view)
        {
            super(view);
            tvCategoryName = (TextView) view.findViewById(R.id.section_header);
            countChild = (TextView) view.findViewById(R.id.stt);
        }
    }
}
