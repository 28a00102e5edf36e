/*
 * Caches the text view and background layout of one item_view_7 row, so RecyclerAdapter5 sets text
 * and highlight colours without searching the view tree again.
 */
package com.campus.clientapp.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

class Item5 extends RecyclerView.ViewHolder {
    TextView textView1;
    RelativeLayout relativeLayout;
    public Item5(@NonNull View itemView) {
        super(itemView);

        textView1 = itemView.findViewById(R.id.textView1);
        relativeLayout = itemView.findViewById(R.id.relativeLayout);

    }
}
