/*
 * Binds cart Stock rows into item_view_3 with name, size, type, company and an editable quantity.
 * Each quantity edit and each minus, plus and remove tap is forwarded to CartActivity with the
 * row's current layout position, so CartActivity makes the list changes and the context must be
 * that activity.
 */
package com.campus.clientapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.clientapp.BuildConfig;
import com.campus.clientapp.CartActivity;
import com.campus.clientapp.R;
import com.campus.clientapp.modal.Stock;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RecyclerAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<Stock> mData;




    public RecyclerAdapter3(Context context, List<Stock> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_3, parent, false);
        return new Item3(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item3 item = (Item3) holder;

        item.textView1.setText(mData.get(position).getName());

        item.textView4.setText(mData.get(position).getSize());
        item.textView5.setText(mData.get(position).getType());
        item.textView6.setText(mData.get(position).getCompany());

        // A recycled row drops the watcher of its last bind first, so neither this setText nor an
        // edit reaches setQty more than once.
        item.editText.removeTextChangedListener(item.textWatcher);

        // An empty quantity shows as "0"; this setText runs while no watcher is attached, so it
        // does not call setQty.
        if(mData.get(position).getQty().isEmpty()){
            item.editText.setText("0");
        }else{
            item.editText.setText(mData.get(position).getQty());
        }



        // The watcher is stored on the holder so the next bind of this holder can remove exactly
        // this instance.
        item.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Sends the text on every change, so each keystroke and partial entries such as an
            // empty field each reach setQty.
            @Override
            public void onTextChanged(CharSequence changeText, int i, int i1, int i2) {
                ((CartActivity)mContext).setQty(changeText,holder.getLayoutPosition());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        item.editText.addTextChangedListener(item.textWatcher);

        // The layout position is read at tap time, not captured at bind, so after an earlier row
        // is removed the tap still targets the row on screen.
        item.imageView3.setOnClickListener(view -> {
            ((CartActivity)mContext).removeItem(holder.getLayoutPosition());
        });


        // COMPANY is a build constant, so every row hides the company block the same way.
        if(!BuildConfig.COMPANY){
            item.relativeLayout.setVisibility(View.GONE);
        }

        item.imageView.setOnClickListener(view -> {
            ((CartActivity)mContext).minusOneItem(holder.getLayoutPosition());
        });

        item.imageView2.setOnClickListener(view -> {
            ((CartActivity)mContext).plusOneItem(holder.getLayoutPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void updateList(List<Stock> list){
        mData = list;
        notifyDataSetChanged();
    }
}
