package com.campus.clientapp.modal;

import java.util.HashMap;

/**
 * Quantity on order per stock id, summed over every order row that names the id.
 */
public class PurchaseOrder {
    private HashMap<String, Double> purchaseOrder = new HashMap<>();

    public void putPurchaseOrder(String id, double qty) {
        Double onOrder = purchaseOrder.get(id);
        purchaseOrder.put(id, onOrder == null ? qty : onOrder + qty);
    }

    /**
     * Returns 0 for an id with nothing on order.
     */
    public double getPurchaseOrder(String id) {
        Double onOrder = purchaseOrder.get(id);
        return onOrder == null ? 0 : onOrder;
    }
}
