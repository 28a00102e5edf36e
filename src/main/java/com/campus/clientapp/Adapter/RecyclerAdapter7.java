/*
 * Shows product images from a list of image identifiers in item_view_10 rows. Each image is loaded
 * through CreateUri as IMAGE_100 with an IMAGE_50 thumbnail, and img_default serves as placeholder
 * and error image. Tapping an image passes its position and the whole list to
 * ProductDetailActivity.previewImage, so the context must be that activity.
 */
package com.campus.clientapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.clientapp.ProductDetailActivity;
import com.campus.clientapp.R;
import com.campus.clientapp.classes.CreateUri;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class RecyclerAdapter7 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private ArrayList<String> mData;




    public RecyclerAdapter7(Context context, ArrayList<String> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_10, parent, false);
        return new Item7(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item7 item = (Item7) holder;

        // The smaller variant shows first; if the full one fails, img_default replaces it.
        Glide.with(mContext)
                .load(CreateUri.Companion.getUri(mData.get(holder.getLayoutPosition()),"IMAGE_100"))
                .error(R.drawable.img_default)
                .thumbnail(Glide.with(mContext).load(CreateUri.Companion.getUri(mData.get(holder.getLayoutPosition()),"IMAGE_50")))
                .placeholder(R.drawable.img_default)
                .into(item.imageView);



        // The position is the one captured at bind, and the list passed is the adapter's current
        // reference, not a copy.
        item.linearLayout.setOnClickListener(view -> {
            ((ProductDetailActivity)mContext).previewImage(position,mData);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void updateList(ArrayList<String> list){
        mData = list;
        notifyDataSetChanged();
    }
}
