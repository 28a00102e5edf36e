/*
 * Shows a list of Stock items as rows of item_view_11, each with the item name and an image whose
 * URI StockInfo builds from the item id. Tapping a row hands that Stock to the hosting
 * ProductDetailActivity through clickOnLayout. updateList swaps in a new list and redraws every
 * row.
 */
package com.campus.clientapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.clientapp.ProductDetailActivity;
import com.campus.clientapp.R;
import com.campus.clientapp.classes.StockInfo;
import com.campus.clientapp.modal.Stock;

import java.util.ArrayList;

public class RecyclerAdapter8 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<Stock> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Builds image URIs for each row, reading the image info from storage on first use and reusing
     * it for later rows.
     */
    private StockInfo stockInfo;
    public RecyclerAdapter8(Context context, ArrayList<Stock> data)
    {
        mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mData = data;
        stockInfo = new StockInfo(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = mInflater.inflate(R.layout.item_view_11, parent, false);
        // Forces the name label visible, whatever its setting in the layout.
        view.findViewById(R.id.textView).setVisibility(View.VISIBLE);
        return new Item8(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        Item8 item8 = ((Item8)holder);

        // setText
        item8.textView.setText(mData.get(position).getName());

        // Loads the IMAGE_50 variant and shows the smaller IMAGE_30 variant as a thumbnail
        // meanwhile; img_default covers the wait and any failed load.
        Glide.with(mContext)
                .load(stockInfo.getUriOfItem(mData.get(position).getId(), "IMAGE_50"))
                .error(R.drawable.img_default)
                .thumbnail(Glide.with(mContext).load(stockInfo.getUriOfItem(mData.get(position).getId(), "IMAGE_30")))
                .placeholder(R.drawable.img_default)
                .into(item8.imageView);

        // The constructor's context must be a ProductDetailActivity, or this cast throws when a
        // row is tapped.
        item8.linearLayout.setOnClickListener(v -> ((ProductDetailActivity)mContext).clickOnLayout(mData.get(position)));
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    public void updateList(ArrayList<Stock> newList)
    {
        // Keeps the caller's list itself rather than a copy.
        mData = newList;
        notifyDataSetChanged();
    }
}
