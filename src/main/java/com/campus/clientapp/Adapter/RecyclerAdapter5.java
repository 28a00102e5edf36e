/*
 * Lists strings in item_view_7 rows as a single-choice picker: the row at selectedPosition is
 * drawn black with white text, every other row white with black text. Tapping a row stores its
 * position and redraws the whole list, and callers read the choice through getSelectedPosition or
 * getSelectedPositionData.
 */
package com.campus.clientapp.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RecyclerAdapter5 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<String> mData;
    private int flag;

    private int selectedPosition = -1;// no selection by default

    public RecyclerAdapter5(Context context, List<String> data, int flag) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.flag = flag;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_7, parent, false);
        return new Item5(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item5 item5 = (Item5) holder;
        item5.textView1.setText(mData.get(position));

        // Both branches set both colours, so a recycled holder that was highlighted is repainted.
        if (selectedPosition == position) {
            item5.relativeLayout.setBackgroundColor(Color.BLACK);
            item5.textView1.setTextColor(Color.WHITE);
        } else {
            item5.relativeLayout.setBackgroundColor(Color.WHITE);
            item5.textView1.setTextColor(Color.BLACK);
        }

        item5.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedPosition = position;
                // A full redraw repaints the previously selected row too; notifying only the
                // tapped row would leave two rows highlighted.
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void updateList(List<String> list) {
        mData = list;
        // Cleared because the old index may point at another entry or past the end of the new
        // list.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Needs a selection first: at -1, mData.get throws IndexOutOfBoundsException.
     */
    public String getSelectedPositionData(){
        return mData.get(selectedPosition);
    }


}
