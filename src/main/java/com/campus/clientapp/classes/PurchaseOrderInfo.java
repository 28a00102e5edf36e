/*
 * Gathers amounts keyed by each row's first value into a PurchaseOrder, either from the rows of a
 * PurchaseOrderModal or from the copy stored in DataStoreSharedPreferences, and writes it back
 * with savePurchaseOrder.
 */
package com.campus.clientapp.classes;

import android.content.Context;
import android.util.Log;

import com.campus.clientapp.modal.PurchaseOrder;
import com.campus.clientapp.modal.PurchaseOrderModal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PurchaseOrderInfo
{
    private PurchaseOrder purchaseOrder;
    private Context mContext;

    public PurchaseOrderInfo() {}

    public PurchaseOrderInfo(Context context)
    {
        mContext = context;
    }

    public void initializePurchaseOrder()
    {
        purchaseOrder = new DataStoreSharedPreferences(mContext).getPurchaseOrder();
    }

    public void processPurchaseOrder(PurchaseOrderModal poModal)
    {
        // Starts empty when nothing was loaded, so call initializePurchaseOrder first to add to
        // the stored order rather than replace it on save.
        if(purchaseOrder==null)
        {
            purchaseOrder = new PurchaseOrder();
        }
        for(Object o : poModal.getData())
        {
            if(o instanceof Collection)
            {
                List<String> poList = new ArrayList<>((Collection<String>) o);

                try
                {
                    // Row [P1, x, y, 2.5] stores 2.5 under P1; a short row or non-numeric fourth
                    // value is logged and skipped, and elements that are not collections are
                    // ignored.
                    purchaseOrder.putPurchaseOrder( poList.get(0),Double.parseDouble(String.valueOf(poList.get(3))));
                }
                catch(Exception e)
                {
                    Log.i("infog", e.getMessage());
                }
            }
        }
    }

    public void savePurchaseOrder()
    {
        // Does nothing when no order exists or the no-argument constructor left the context unset.
        if(purchaseOrder!=null && mContext!=null)
        {
            new DataStoreSharedPreferences(mContext).setPurchaseOrder(purchaseOrder);
        }
    }

    public PurchaseOrder getPurchaseOrder()
    {
        if(purchaseOrder==null)
        {
            initializePurchaseOrder();
        }
        return  purchaseOrder;
    }
}
