/*
 * Answers visibility and access questions by combining build flags with the stored ACCESS text.
 */
package com.campus.clientapp.classes

import android.content.Context

import com.campus.clientapp.BuildConfig

class LoginAccess(val context: Context) {
    fun isAllItemVisible():Boolean{
        // True when the user's access contains SHOW or the build flag is set.
        return (DataStoreSharedPreferences(context).getAccess("SHOW")||BuildConfig.IS_DOLLER_ITEM_VISIBLE)
    }
    fun isItemVisibleForScan():Boolean{
        return BuildConfig.CAN_ALL_ITEM_SCANNED_QR_SCANNER
    }

    fun isThisUserHasSpecialAccess(): Boolean {
        return DataStoreSharedPreferences(context).getAccess("SPECIAL")
    }
}
