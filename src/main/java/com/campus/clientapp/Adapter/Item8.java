package com.campus.clientapp.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

/**
 * Holder for item_view_11 rows. RecyclerAdapter8 shows a related item's name and image and opens
 * it from linearLayout.
 */
class Item8 extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView;
    LinearLayout linearLayout;
    public Item8(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.imageView);
        linearLayout = itemView.findViewById(R.id.linearLayout);

    }
}
