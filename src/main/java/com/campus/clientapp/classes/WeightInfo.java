/*
 * Finds the weight text for a Stock by matching its name, company, size and type against weight
 * rules kept in DataStoreSharedPreferences, loading the rules into this instance on first use.
 */
package com.campus.clientapp.classes;

import android.content.Context;

import com.campus.clientapp.modal.Stock;
import com.campus.clientapp.modal.Weight;

import java.util.List;
import java.util.Objects;

public class WeightInfo
{
    private Weight weight;
    private Context mContext;

    public WeightInfo() {}

    public WeightInfo(Context context)
    {
        mContext = context;
    }

    public void setWeight(Weight w)
    {
        if(w!=null)
        {
            // Only persists; a weight already cached here stays until getWeight reloads it.
            new DataStoreSharedPreferences(mContext).setWeight(w);
        }
    }
    public void getWeight()
    {
        weight = new DataStoreSharedPreferences(mContext).getWeight();
    }

    public String processWeight(Stock s)
    {
        if(weight==null)
        {
            getWeight();
        }

        // The first row whose four fields each equal the item's value or are all wins and its
        // fifth field is returned, so [all, C1, all, all, 5 kg] gives 5 kg for every C1 item.
        for(List<String> singleWeight: weight.getWeight())
        {
            if ("all".equals(singleWeight.get(0)) || Objects.equals(s.getName(), singleWeight.get(0)))
            {
                if ("all".equals(singleWeight.get(1)) || Objects.equals(s.getCompany(), singleWeight.get(1)))
                {
                    if ("all".equals(singleWeight.get(2)) || Objects.equals(s.getSize(), singleWeight.get(2)))
                    {
                        if ("all".equals(singleWeight.get(3)) || Objects.equals(s.getType(), singleWeight.get(3)))
                        {
                            return singleWeight.get(4);
                        }
                    }
                }
            }
        }
        // No match gives the string false rather than null.
        return "false";
    }
}
