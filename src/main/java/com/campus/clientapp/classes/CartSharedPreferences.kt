/*
 * Keeps a shopping cart in the private preferences file "cart", with one entry per stock item
 * keyed by its id and the item stored as Gson JSON. Toggling, membership checks, listing and
 * clearing all use that same file, so every key in it is read back as a cart item.
 */
package com.campus.clientapp.classes

import android.content.Context
import android.content.SharedPreferences

import com.campus.clientapp.modal.Stock
import com.google.gson.Gson

import java.util.ArrayList

class CartSharedPreferences(context: Context) {
    var sharedPreferences : SharedPreferences? = null
    init {
       sharedPreferences = context.getSharedPreferences("cart", Context.MODE_PRIVATE)
    }
    /**
     * Toggles membership: returns true when the item was absent and has just been added, and false
     * when an existing entry was removed.
     */
    fun checkAndAddOrRemove(stock: Stock): Boolean {
        var added = false
        if(sharedPreferences?.getString(stock.id,null) == null){
            added = true
            sharedPreferences?.edit()?.putString(stock.id,Gson().toJson(stock))?.apply()
        }else{
            sharedPreferences?.edit()?.remove(stock.id)?.apply()
        }

      return added
    }
    fun notInCart(stock: Stock): Boolean {
       return sharedPreferences?.getString(stock.id,null) == null
    }

    fun getAllItemFromCart(): ArrayList<Stock> {
        val allItem = ArrayList<Stock>()

        val allEntries: Map<String, *>? = sharedPreferences?.all
        if (allEntries != null) {
            for ((_, value) in allEntries.entries) {
                allItem.add(Gson().fromJson(value.toString(),Stock::class.java))
            }
        }
        return allItem
    }

    fun removeAllItem() {
        sharedPreferences?.edit()?.clear()?.apply()
    }

}
