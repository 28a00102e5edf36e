package com.campus.clientapp.modal;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.ArrayList;

/**
 * One record under data/order. Each entry of data is a row [id, …, …, qty].
 */
@IgnoreExtraProperties
public class PurchaseOrderModal {
    private ArrayList<Object> data = new ArrayList<>();

    public ArrayList<Object> getData() {
        return data;
    }
}
