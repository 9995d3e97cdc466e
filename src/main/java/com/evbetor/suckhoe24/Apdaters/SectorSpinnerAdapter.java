/*
 * Supplies Sector names to a Spinner as single-line black TextViews. The constructor's list is
 * used directly, so it must be non-null, and item ids are simply positions.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.evbetor.suckhoe24.R;
import com.evbetor.suckhoe24lib.objects.apiobjects.Sector;

import java.util.List;

public class SectorSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final List<Sector> lObjDatas;

    public SectorSpinnerAdapter(List<Sector> data) {
        this.lObjDatas = data;
    }

    @Override
    public int getCount() {
        return lObjDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return lObjDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses convertView as a TextView or inflates the platform one-line dropdown layout.
     * BaseAdapter's default getDropDownView calls this method, so the opened list looks the same
     * as the closed spinner.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView txt;
        if (convertView != null) {
            txt = (TextView) convertView;
        } else {
            txt = (TextView) ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        }
        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimension(R.dimen.textSizeSpinnerSector));
        txt.setTextColor(Color.BLACK);


        Sector sector = lObjDatas.get(position);

        txt.setText(sector.getSectorName());

        return txt;
    }
}
