package com.campus.clientapp.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

/**
 * Holder for item_view_10 rows. RecyclerAdapter7 loads one product image into imageView and
 * opens the preview from linearLayout.
 */
class Item7 extends RecyclerView.ViewHolder {
    ImageView imageView;
    LinearLayout linearLayout;
    public Item7(@NonNull View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.imageView);
        linearLayout = itemView.findViewById(R.id.linearLayout);

    }
}
