/*
 * Holds the views of one cart row, looked up once by id when the holder is created, so the adapter
 * can bind the quantity, the controls and the company to them directly.
 */
package com.campus.clientapp.Adapter;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

/**
 * Holder for item_view_3 rows. RecyclerAdapter3 binds a cart entry: imageView lowers the
 * quantity, imageView2 raises it, imageView3 removes the entry, and relativeLayout holds the
 * company.
 */
class Item3 extends RecyclerView.ViewHolder {
    TextView textView1, textView4, textView5, textView6;
    EditText editText;
    ImageView imageView, imageView2, imageView3;
    RelativeLayout relativeLayout;
    /**
     * The constructor leaves this null. A watcher stored here stays with the holder, and
     * RecyclerView reuses the holder for other rows.
     */
    TextWatcher textWatcher;
    public Item3(@NonNull View itemView) {
        super(itemView);

        textView1 = itemView.findViewById(R.id.textView1);
        textView4 = itemView.findViewById(R.id.textView4);
        textView5 = itemView.findViewById(R.id.textView5);
        textView6 = itemView.findViewById(R.id.textView6);
        // The quantity field is looked up as edit_text, the one id here that does not match its
        // field name.
        editText = itemView.findViewById(R.id.edit_text);
        imageView = itemView.findViewById(R.id.imageView);
        imageView2 = itemView.findViewById(R.id.imageView2);
        imageView3 = itemView.findViewById(R.id.imageView3);
        relativeLayout = itemView.findViewById(R.id.relativeLayout);

    }
}
