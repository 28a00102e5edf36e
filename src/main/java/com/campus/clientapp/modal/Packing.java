package com.campus.clientapp.modal;

import java.util.ArrayList;

/**
 * Packing rules from data/packing, one row of strings per rule. A null list keeps no rows.
 */
public class Packing {
    private ArrayList<ArrayList<String>> packing = new ArrayList<>();

    public Packing() {}

    public Packing(ArrayList<ArrayList<String>> packing) {
        if (packing != null) {
            this.packing = packing;
        }
    }

    public ArrayList<ArrayList<String>> getPacking() {
        return packing;
    }
}
