/*
 * Shows one pager page per image path in images, inflating item_view_8 for each page and loading
 * it with Glide. CreateUri turns each path into a download URL: the IMAGE_100 variant is the main
 * picture and the IMAGE_30 variant is a quicker thumbnail.
 */
package com.campus.clientapp.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.campus.clientapp.R
import com.campus.clientapp.classes.CreateUri

class ViewPager2Adapter(private val mContext: Context, var images:ArrayList<String>):
    RecyclerView.Adapter<ViewPager2Adapter.ViewHolder>()  {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_view_8,parent,false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The default drawable shows while loading and again if the main load fails. The thumbnail
        // request runs alongside it, and its picture is replaced once the larger image arrives.
        Glide.with(mContext)
            .load(CreateUri.getUri(images[position],"IMAGE_100")).error(R.drawable.img_default)
            .thumbnail(Glide.with(mContext).load(CreateUri.getUri(images[position],"IMAGE_30")))
            .placeholder(R.drawable.img_default).into(holder.imageView)
    }

    override fun getItemCount(): Int {
        return images.size
    }
}
