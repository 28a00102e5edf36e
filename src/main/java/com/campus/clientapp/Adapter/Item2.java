/*
 * Holds the button of one item_view_2 row, looked up once at creation so each later bind reuses
 * it.
 */
package com.campus.clientapp.Adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;
import com.google.android.material.button.MaterialButton;

class Item2 extends RecyclerView.ViewHolder {
    MaterialButton materialButton;
    public Item2(@NonNull View itemView) {
        super(itemView);

        materialButton = itemView.findViewById(R.id.material_button);

    }
}
