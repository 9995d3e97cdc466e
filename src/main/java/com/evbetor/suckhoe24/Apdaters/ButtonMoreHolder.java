/*
 * Holds the row of a "more" button and looks up its btnMore layout once; no click listener is
 * attached here, so the adapter using it must set one.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evbetor.suckhoe24.R;

public class ButtonMoreHolder extends RecyclerView.ViewHolder {
    public final LinearLayout btnMore;
    public ButtonMoreHolder(@NonNull View itemView) {
        super(itemView);
        btnMore = (LinearLayout)itemView.findViewById(R.id.btnMore);
    }
}
