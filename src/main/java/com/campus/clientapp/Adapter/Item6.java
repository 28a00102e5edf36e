package com.campus.clientapp.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

/**
 * Holder for item_view_9 rows. RecyclerAdapter6 shows the category name with the small image
 * (imageView) or the large one (imageView2), and opens the category from linearLayout.
 */
class Item6 extends RecyclerView.ViewHolder {
    TextView textView;
    ImageView imageView, imageView2;
    LinearLayout linearLayout;
    public Item6(@NonNull View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView);
        imageView = itemView.findViewById(R.id.imageView);
        imageView2 = itemView.findViewById(R.id.imageView2);
        linearLayout = itemView.findViewById(R.id.linearLayout);

    }
}
