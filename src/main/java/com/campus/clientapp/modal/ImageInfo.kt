/*
 * Holds one image record mapped from Firebase Realtime Database; any field, including the lists,
 * stays null when its key is absent.
 */
package com.campus.clientapp.modal

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class ImageInfo {
    var _id: String? = null
    var main: String? = null
    var extra: ArrayList<String>?= null
    var concept :ArrayList<String>?= null
    var similar :ArrayList<String>?= null
}
