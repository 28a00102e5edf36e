/*
 * Holds the views of one stock row so the adapter can bind them without searching the row again.
 * The constructor resolves every field once, by id, from the row that RecyclerView inflated, and
 * the adapter then reads the fields directly.
 */
package com.campus.clientapp.Adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

/**
 * Holder for item_view_1 rows. RecyclerAdapter binds the stock row: image, name, stock label,
 * size, type, company, rate, the check button, the call button and the transit note.
 */
class Item extends RecyclerView.ViewHolder {
    ImageView imageView;
    /**
     * There is no textView3 or textView7 field.
     */
    TextView textView1, textView2, textView4, textView5, textView6, textView8, textViewForTransit;
    RelativeLayout relativeLayoutCompany, relativeLayoutRate;
    Button button, buttonCallUs;
    LinearLayout linearLayout;
    public Item(@NonNull View itemView) {
        super(itemView);

        // findViewById returns null for an id the inflated row does not contain, so a layout that
        // lacks any of these ids leaves that field null.
        imageView = itemView.findViewById(R.id.imageView);
        textView1 = itemView.findViewById(R.id.textView1);
        textView2 = itemView.findViewById(R.id.textView2);
        textView4 = itemView.findViewById(R.id.textView4);
        textView5 = itemView.findViewById(R.id.textView5);
        textView6 = itemView.findViewById(R.id.textView6);
        textView8 = itemView.findViewById(R.id.textView8);
        relativeLayoutCompany = itemView.findViewById(R.id.relativeLayoutCompany);
        relativeLayoutRate = itemView.findViewById(R.id.relativeLayoutRate);
        // The field named button holds the view with id buttonCheck.
        button = itemView.findViewById(R.id.buttonCheck);
        buttonCallUs = itemView.findViewById(R.id.buttonCallUs);
        textViewForTransit = itemView.findViewById(R.id.textViewForTransit);
        linearLayout = itemView.findViewById(R.id.linearLayout);

    }
}
