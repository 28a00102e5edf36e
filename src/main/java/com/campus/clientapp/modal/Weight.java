package com.campus.clientapp.modal;

import java.util.ArrayList;

/**
 * Weight rules from data/weight, one row of strings per rule. A null list keeps no rows.
 */
public class Weight {
    private ArrayList<ArrayList<String>> weight = new ArrayList<>();

    public Weight() {}

    public Weight(ArrayList<ArrayList<String>> weight) {
        if (weight != null) {
            this.weight = weight;
        }
    }

    public ArrayList<ArrayList<String>> getWeight() {
        return weight;
    }
}
