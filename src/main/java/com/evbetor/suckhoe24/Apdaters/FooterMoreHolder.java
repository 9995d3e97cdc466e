/*
 * Holds a footer row with no bound views; MeasureResultAdapter creates it for its footer view type
 * and leaves it unbound.
 */
package com.evbetor.suckhoe24.Apdaters;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FooterMoreHolder extends RecyclerView.ViewHolder{

    public FooterMoreHolder(@NonNull View itemView) {
        super(itemView);
    }
}
