package com.campus.clientapp.modal;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * One stock item. QTY is the stock on hand and qty the quantity ordered, both as text. Gson
 * stores it in intents and in the cart under these field names.
 */
@IgnoreExtraProperties
public class Stock {
    private String id;
    private String name;
    private String MRP = "";
    private String QTY;
    private String qty = "";
    private String size;
    private String type;
    private String company;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMRP() {
        return MRP;
    }

    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public String getQTY() {
        return QTY;
    }

    public void setQTY(String QTY) {
        this.QTY = QTY;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
