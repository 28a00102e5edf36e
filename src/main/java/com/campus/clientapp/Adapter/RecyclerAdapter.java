/*
 * Binds a list of Stock records into item_view_1 rows: a Glide-loaded image, the name, size, type
 * and company, and a stock line whose text and colour depend on how the quantity compares with
 * BuildConfig.LOW_STOCK. Whether the rate and exact quantities appear is read once in the
 * constructor from LoginAccess and reused for every row. Row, buy and call taps go back to
 * MainActivity, so the context passed in must be that activity.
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
import com.campus.clientapp.BuildConfig;
import com.campus.clientapp.MainActivity;
import com.campus.clientapp.R;
import com.campus.clientapp.classes.LoginAccess;
import com.campus.clientapp.classes.StockInfo;
import com.campus.clientapp.modal.Stock;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater mInflater;
    private final Context mContext;
    private List<Stock> mData;
    private StockInfo stockInfo;
    private Boolean isThisUserHasSpecialAccess;




    public RecyclerAdapter(Context context, List<Stock> data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.stockInfo = new StockInfo(context);
        this.isThisUserHasSpecialAccess = new LoginAccess(context).isThisUserHasSpecialAccess();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_view_1, parent, false);
        return new Item(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {

        Item item = (Item) holder;
        // Glide shows img_default while loading and on failure, and the IMAGE_30 request fills in
        // as a thumbnail until the IMAGE_50 one arrives.
        Glide.with(mContext)
                .load(stockInfo.getUriOfItem(mData.get(holder.getLayoutPosition()).getId(),"IMAGE_50"))
                .error(R.drawable.img_default)
                .thumbnail(Glide.with(mContext).load(stockInfo.getUriOfItem(mData.get(holder.getLayoutPosition()).getId(),"IMAGE_30")))
                .placeholder(R.drawable.img_default)
                .into(item.imageView);

        item.textView1.setText(mData.get(position).getName());

        item.textView4.setText(mData.get(position).getSize());
        item.textView5.setText(mData.get(position).getType());
        item.textView6.setText(mData.get(position).getCompany());

        // COMPANY is a build constant, so every row takes the same branch and a recycled holder
        // never needs the block shown again.
        if(!BuildConfig.COMPANY){
            item.relativeLayoutCompany.setVisibility(View.GONE);
        }

        // For Buy
        item.button.setEnabled(true);
        // These resets undo what an out-of-stock, in-transit row did to a recycled holder: a
        // disabled or hidden buy button, a shown call button and shown transit text.
        item.button.setVisibility(View.VISIBLE);
        item.buttonCallUs.setVisibility(View.GONE);
        item.textViewForTransit.setVisibility(View.GONE);

        // Show the rate to users with special access
        if(isThisUserHasSpecialAccess){
            item.relativeLayoutRate.setVisibility(View.VISIBLE);
            item.textView8.setText(mData.get(position).getMRP());
        }

        // Check Stock Value
        if(Double.parseDouble(mData.get(position).getQTY())>Double.parseDouble(BuildConfig.LOW_STOCK))
        {
            // Above LOW_STOCK: with LOW_STOCK "5" and QTY "12.0", ordinary users see "5+" or the
            // in_stock text and special-access users see "12.0". Both values must parse as doubles
            // or parseDouble throws NumberFormatException.
            if(BuildConfig.SHOW_DIRECT_QTY){
                item.textView2.setText(checkValueOfQty(BuildConfig.LOW_STOCK+"+",mData.get(position).getQTY()));
            }else{
                item.textView2.setText(checkValueOfQty(mContext.getResources().getString(R.string.in_stock),mData.get(position).getQTY()));
            }

            item.textView2.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
        }
        else if(Double.parseDouble(mData.get(position).getQTY())<=0)
        {
            // Zero or negative quantity disables buying, and the exact value is given as "0" even
            // when QTY is negative.
            item.button.setEnabled(false);

            if(BuildConfig.SHOW_DIRECT_QTY){
                item.textView2.setText(checkValueOfQty("0","0"));
            }else{
                item.textView2.setText(checkValueOfQty(mContext.getResources().getString(R.string.out_of_stock_string),"0"));
            }

            item.textView2.setTextColor(mContext.getResources().getColor(R.color.colorRed));

            // An out-of-stock item that MainActivity reports as in transit swaps the buy button
            // for a call button and the transit note.
            if(((MainActivity)mContext).isItemInTransit(mData.get(position))){
                item.buttonCallUs.setVisibility(View.VISIBLE);
                item.textViewForTransit.setVisibility(View.VISIBLE);
                item.button.setVisibility(View.GONE);
                //show call button only
                item.buttonCallUs.setOnClickListener(view -> ((MainActivity)mContext).callus());
            }
        }
        else
        {
            // Between zero and LOW_STOCK inclusive: the int cast truncates, so QTY "3.7" shows "3"
            // to everyone in direct mode, while in label mode special-access users see the raw
            // "3.7".
            if(BuildConfig.SHOW_DIRECT_QTY){
                item.textView2.setText(checkValueOfQty(String.valueOf( (int) Double.parseDouble(mData.get(position).getQTY())),String.valueOf((int)Double.parseDouble(mData.get(position).getQTY()))));
            }else {
                item.textView2.setText(checkValueOfQty(mContext.getResources().getString(R.string.low_stock_string),mData.get(position).getQTY()));
            }
            item.textView2.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
        }




        // On Click
        item.linearLayout.setOnClickListener(view -> {
            ((MainActivity)mContext).showDetailPreview(mData.get(position));
        });

        // On stock buy
        item.button.setOnClickListener(view -> {
            ((MainActivity)mContext).qtyCheck(mData.get(position));
        });
    }


    /**
     * Picks the stock line text: the exact quantity for special-access users, otherwise the label,
     * which in direct mode is itself a number such as "5+".
     */
    private String checkValueOfQty(String label,String exactQty){
        if(isThisUserHasSpecialAccess){
            return exactQty;
        }else{
            return label;
        }
    }




    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces the list reference, not its contents, then redraws every row.
     */
    public void updateList(List<Stock> list){
        mData = list;
        notifyDataSetChanged();
    }
}
