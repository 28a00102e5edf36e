/*
 * Looks up the packing text for a Stock from packing rules kept in DataStoreSharedPreferences,
 * loading the rules into this instance on first use.
 */
package com.campus.clientapp.classes;

import android.content.Context;

import com.campus.clientapp.modal.Packing;
import com.campus.clientapp.modal.Stock;

import java.util.List;
import java.util.Objects;

public class PackingInfo
{
    private Packing packing = null;
    private Context mContext;

    public PackingInfo() {}

    public PackingInfo(Context context)
    {
        mContext = context;
    }

    public void setPacking(Packing p)
    {
        if(p!=null)
        {
            // Only persists; a rule set already cached here stays until getPacking reloads it.
            new DataStoreSharedPreferences(mContext).setPacking(p);
        }
    }
    public void getPacking()
    {
        packing = new DataStoreSharedPreferences(mContext).getPacking();
    }

    public String processPacking(Stock s)
    {
        if(packing==null)
        {
            getPacking();
        }

        // Rows hold size, company and three text parts, all matches anything and the first
        // matching row wins, so [all, C1, box, 12, pcs] yields 1 box = 12 pcs for any C1 item.
        for(List<String> singlePacking: packing.getPacking())
        {
            if ("all".equals(singlePacking.get(0)) || Objects.equals(s.getSize(), singlePacking.get(0)))
            {
                if ("all".equals(singlePacking.get(1)) || Objects.equals(s.getCompany(), singlePacking.get(1)))
                {
                    return "1 " + singlePacking.get(2)+" = " + singlePacking.get(3) + " "+ singlePacking.get(4);
                }
            }
        }
        // The string false, not null, means no row matched.
        return "false";
    }
}
