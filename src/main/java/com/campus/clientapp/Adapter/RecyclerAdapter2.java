/*
 * Shows each string of the list as a filter button in item_view_2 and reports a tap to
 * MainActivity.selectFilter with that row's position. The button at position 1 is hidden when
 * BuildConfig.COMPANY is false.
 */
package com.campus.clientapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.BuildConfig;
import com.campus.clientapp.MainActivity;
import com.campus.clientapp.R;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<String> mData;


    private int selectedPosition = -1;// no selection by default

    public RecyclerAdapter2(Context context, List<String> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_2, parent, false);
        return new Item2(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item2 item2 = (Item2) holder;
        // The button text is the list string itself.
        item2.materialButton.setText(mData.get(position));

        // If no company is set
        if(position==1 && !BuildConfig.COMPANY){
            item2.materialButton.setVisibility(View.GONE);
        } else {
            // A recycled holder may have been the hidden one.
            item2.materialButton.setVisibility(View.VISIBLE);
        }

        // The position is the one captured at this bind, and the context must be MainActivity or
        // the cast fails on tap.
        item2.materialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)mContext).selectFilter(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void updateList(List<String> list){
        mData = list;
        // The selection returns to -1 because the old index may not exist in the new list.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


}
