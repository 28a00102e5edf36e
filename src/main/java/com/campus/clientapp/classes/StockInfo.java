/*
 * Answers item lookups from two maps stored in DataStoreSharedPreferences: image info by item id
 * and stock by id. Each map is read into this instance on first need and then reused, so a later
 * setImageInfoHashMap is not seen by an instance that already loaded. Concept and similar lookups
 * turn id lists from the image info into Stock objects, and the image methods turn stored image
 * names into URIs.
 */
package com.campus.clientapp.classes;

import android.content.Context;

import com.campus.clientapp.modal.ImageInfo;
import com.campus.clientapp.modal.Stock;

import java.util.ArrayList;
import java.util.HashMap;

public class StockInfo
{
    private HashMap<String, Stock> originalStockHashMap;
    private HashMap<String, ImageInfo> imageInfoHashMap = null;
    private final Context mContext;


    public StockInfo(Context context)
    {
        mContext = context;
    }

    /**
     * Reads storage only while the cache is unset, so later calls reuse the loaded map.
     */
    public void getImageInfoHashMap()
    {
        if(imageInfoHashMap==null)
        {
            imageInfoHashMap = new DataStoreSharedPreferences(mContext).getImageInfoHashMap();
        }
    }

    public void getOriginalStock()
    {
        if(originalStockHashMap==null)
        {
            originalStockHashMap = new DataStoreSharedPreferences(mContext).getStockInfo();
        }
    }

    public ArrayList<Stock> getConceptItem(String id)
    {
        ArrayList<Stock> stockArrayList = new ArrayList<>();
        ArrayList<String> conceptIds = new ArrayList<>();
        getImageInfoHashMap();
        getOriginalStock();
        if(imageInfoHashMap!=null)
        {
            if(imageInfoHashMap.get(id)!=null)
            {
                conceptIds = imageInfoHashMap.get(id).getConcept();
            }
        }
        if(conceptIds!=null)
        {
            // Ids keep their stored order and ids with no stock entry are skipped; an item without
            // image info gives an empty list.
            for(String conceptId: conceptIds)
            {
                if(originalStockHashMap.get(conceptId)!=null)
                {
                    stockArrayList.add(originalStockHashMap.get(conceptId));
                }
            }
        }
        return stockArrayList;
    }

    public ArrayList<Stock> getSimilarItem(String id)
    {
        ArrayList<Stock> stockArrayList = new ArrayList<>();
        ArrayList<String> similarIds = new ArrayList<>();
        getImageInfoHashMap();
        getOriginalStock();
        if(imageInfoHashMap!=null)
        {
            if( imageInfoHashMap.get(id)!=null)
            {
                similarIds = imageInfoHashMap.get(id).getSimilar();
            }
        }
        if(similarIds!=null)
        {
            // Same rules as getConceptItem, over the similar-item id list.
            for(String similarId: similarIds)
            {

                if(originalStockHashMap.get(similarId)!=null)
                {
                    stockArrayList.add(originalStockHashMap.get(similarId));
                }
            }
        }
        return stockArrayList;
    }

    public ArrayList<String> getMainImageArrayList(String id)
    {
        ArrayList<String> allImage = new ArrayList<>();
        ArrayList<String> extraImages  = new ArrayList<>();
        getImageInfoHashMap();
        if( imageInfoHashMap.get(id)!=null)
        {
            if(imageInfoHashMap.get(id).getMain()!=null)
            {
                // The main image comes first, then the extras in stored order.
                allImage.add(imageInfoHashMap.get(id).getMain());
            }
            if(imageInfoHashMap.get(id).getExtra()!=null)
            {
                extraImages = imageInfoHashMap.get(id).getExtra();
            }
        }
        if(extraImages!=null)
        {
            allImage.addAll(extraImages);
        }
        if(allImage.isEmpty())
        {
            // A single empty entry makes sure callers always get at least one element.
            allImage.add("");
        }
        return allImage;
    }

    public String getUriOfItem(String id, String size)
    {
        getImageInfoHashMap();
        if (imageInfoHashMap.get(id)!=null)
        {
            if(imageInfoHashMap.get(id).getMain()!=null)
            {
                // CreateUri builds the address from the main image name and a size label such as
                // IMAGE_50; items without a main image get an empty string.
                return CreateUri.Companion.getUri(imageInfoHashMap.get(id).getMain(),size);
            }
        }
        return "";
    }

    public void setImageInfoHashMap(HashMap<String, ImageInfo> hashMap)
    {
        if(hashMap==null)
        {
            // A null map is stored as an empty one; this instance's cached map is left as it was.
            hashMap=new HashMap<>();
        }
        new DataStoreSharedPreferences(mContext).setImageInfoHashMap(hashMap);
    }
}// end class
