/*
 * Holds one category record mapped from Firebase Realtime Database; the null defaults give it the
 * no-argument constructor that the database mapper needs.
 */
package com.campus.clientapp.modal

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored keys with no matching property are skipped during mapping.
 */
@IgnoreExtraProperties
class CategoryInfo {
        var _id: String? = null
        var name: String? = null
        var image: String? = null

        var search: String?=null
        var search_r: String?=null

        var company :ArrayList<String>?= null
        var company_r :ArrayList<String>?= null

        var size :ArrayList<String>?= null
        var size_r :ArrayList<String>?= null

        var type :ArrayList<String>?= null
        var type_r :ArrayList<String>?= null
}
