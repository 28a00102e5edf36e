/*
 * Binds CategoryInfo entries into item_view_9 rows in one of two styles chosen by flag, and hands
 * a tapped category to HomeActivity.openCategoryList, so the context must be that activity. With
 * "FIRST" the first image view loads the IMAGE_50 variant with an IMAGE_30 thumbnail. With
 * "SECOND" the second image view loads the IMAGE variant and the name is set to 15sp. Any other
 * flag shows only the name, with both image views left as the layout sets them.
 */
package com.campus.clientapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.clientapp.HomeActivity;
import com.campus.clientapp.R;
import com.campus.clientapp.classes.CreateUri;
import com.campus.clientapp.modal.CategoryInfo;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class RecyclerAdapter6 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    ArrayList<CategoryInfo> mData;
    /**
     * Compared with equals on each bind, so it must not be null.
     */
    String flag = "";




    public RecyclerAdapter6(Context context, ArrayList<CategoryInfo> data, String flag) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.flag = flag;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_9, parent, false);
        return new Item6(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item6 item = (Item6) holder;

        item.textView.setText(mData.get(holder.getLayoutPosition()).getName());
        if(flag.equals("FIRST")){
            // Only ever set visible, never hidden; flag is fixed per adapter, so every row takes
            // the same branch.
            item.imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(CreateUri.Companion.getUri(mData.get(holder.getLayoutPosition()).getImage(),"IMAGE_50"))
                    .error(R.drawable.img_default)
                    .thumbnail(Glide.with(mContext).load(CreateUri.Companion.getUri(mData.get(holder.getLayoutPosition()).getImage(),"IMAGE_30")))
                    .placeholder(R.drawable.img_default)
                    .into(item.imageView);
        }else if(flag.equals("SECOND")){
            item.imageView2.setVisibility(View.VISIBLE);
            item.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15); // set 15sp size
            Glide.with(mContext)
                    .load(CreateUri.Companion.getUri(mData.get(holder.getLayoutPosition()).getImage(),"IMAGE"))
                    .error(R.drawable.img_default)
                    .placeholder(R.drawable.img_default)
                    .into(item.imageView2);
        }


        // The position captured at this bind picks the category passed on tap.
        item.linearLayout.setOnClickListener(view -> {
            ((HomeActivity)mContext).openCategoryList(mData.get(position));
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void updateList(ArrayList<CategoryInfo> list){
        mData = list;
        notifyDataSetChanged();
    }
}
