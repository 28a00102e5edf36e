/*
 * Stores app-wide data in the private preferences file "localStore", each object as Gson JSON
 * under its own key: the stock map, the image info map, packing, weight, purchase order and an
 * access string. Each setter serializes the object and writes it with apply(). Each getter reads
 * the JSON and, when the key is absent, parses the JSON of an empty or default-constructed object
 * instead, so callers get a usable value before anything has been saved.
 */
package com.campus.clientapp.classes

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.campus.clientapp.modal.ImageInfo
import com.campus.clientapp.modal.Packing
import com.campus.clientapp.modal.PurchaseOrder
import com.campus.clientapp.modal.Stock
import com.campus.clientapp.modal.Weight
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataStoreSharedPreferences(context: Context) {
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(
            "localStore",
            Context.MODE_PRIVATE
    )
    fun setOriginalStock(originalStock: HashMap<String, Stock>) {
        sharedPreferences.edit().putString("stockInfo",Gson().toJson(originalStock)).apply()
    }
    /**
     * If the stored text cannot be parsed, the exception is logged and the empty map created above
     * is returned instead.
     */
    fun getStockInfo() : HashMap<String, Stock>{
        var originalStock = HashMap<String, Stock>()
        try {
            // The TypeToken keeps the generic map type, so Gson builds Stock values rather than
            // plain maps.
            originalStock = Gson().fromJson(
                sharedPreferences.getString("stockInfo",Gson().toJson(HashMap<String, Stock>()))
                ,object : TypeToken<HashMap<String, Stock>>() {}.type)
        }catch (e:Exception){
            Log.i("infog error1",e.message.toString())
        }
        return originalStock
    }
    /**
     * Clears only the stock map; image info, packing, weight, purchase order and access stay
     * stored.
     */
    fun removeData(){
        sharedPreferences.edit().remove("stockInfo").apply()
    }
    fun setImageInfoHashMap(imageInfoHashMap: HashMap<String, ImageInfo>) {
        sharedPreferences.edit().putString("imageInfoHashMap",Gson().toJson(imageInfoHashMap)).apply()
    }
    fun getImageInfoHashMap() : HashMap<String, ImageInfo>{
        var imageInfoHashMap:HashMap<String, ImageInfo> = HashMap()
        try {
            imageInfoHashMap = Gson().fromJson(
                    sharedPreferences.getString("imageInfoHashMap",Gson().toJson(HashMap<String, ImageInfo>()))
                    ,
                    object : TypeToken<HashMap<String, ImageInfo>>() {}.type
            )
        }catch (e:Exception){
            Log.e("infog error2",e.message.toString())
        }
        return imageInfoHashMap
    }
    fun setPacking(packing: Packing) {
        sharedPreferences.edit().putString("packing",Gson().toJson(packing)).apply()
    }
    /**
     * Uses the same fallback as the map getters: when parsing fails, a fresh Packing() is
     * returned.
     */
    fun getPacking(): Packing {
        var packing = Packing()
        try {
            packing = Gson().fromJson(sharedPreferences.getString("packing", Gson().toJson(Packing())),
                    Packing::class.java)
        }catch (e:Exception){
            Log.i("infog error3",e.message.toString())
        }
        return packing
    }
    fun setWeight(weight: Weight) {
        sharedPreferences.edit().putString("weight",Gson().toJson(weight)).apply()
    }
    fun getWeight():Weight{
        var weight = Weight()
        try {
            weight = Gson().fromJson(sharedPreferences.getString("weight", Gson().toJson(Weight())),
                Weight::class.java)
        }catch (e:Exception){
            Log.i("infog error4",e.message.toString())
        }
        return weight
    }
    fun setPurchaseOrder(purchaseOrder: PurchaseOrder) {
        sharedPreferences.edit().putString("purchaseOrder",Gson().toJson(purchaseOrder)).apply()
    }
    fun getPurchaseOrder():PurchaseOrder{
        var purchaseOrder = PurchaseOrder()
        try {
            purchaseOrder = Gson().fromJson(sharedPreferences.getString("purchaseOrder", Gson().toJson(PurchaseOrder())),
                PurchaseOrder::class.java)
        }catch (e:Exception){
            Log.i("infog error5",e.message.toString())
        }
        return purchaseOrder
    }

    /**
     * A null access removes the ACCESS entry, because putString with null acts as a remove.
     */
    fun setAccess(access: String?) {
        sharedPreferences.edit().putString("ACCESS",access).apply()
    }
    /**
     * Runs a substring test on the stored access text, so a stored "SHOW,SPECIAL" answers true for
     * "SHOW". With nothing stored, any non-empty which gives false.
     */
    fun getAccess(which: String):Boolean{
        return sharedPreferences.getString("ACCESS","")?.contains(which) ?: false

    }
}
