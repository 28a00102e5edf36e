/*
 * Builds Firebase Storage download URLs from a stored object path, picking a size variant by flag.
 */
package com.campus.clientapp.classes

class CreateUri {
    companion object {
        /**
         * Variant flags rewrite every ".jpg" in the path; for example, "p/a.jpg" with IMAGE_30
         * becomes "p/aq-30.jpg". IMAGE leaves the path unchanged, and an unknown flag gives an
         * empty string.
         */
        fun getUri(string: String?, flag: String): String {
            return when(flag){
                "IMAGE" -> {
                    "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/" + string + "?alt=media"
                }
                "IMAGE_100" -> {
                    "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/"+string?.replace(".jpg","q-100.jpg")+"?alt=media"
                }
                "IMAGE_50" -> {
                    "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/"+string?.replace(".jpg","q-50.jpg")+"?alt=media"
                }
                "IMAGE_30" -> {
                    "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/"+string?.replace(".jpg","q-30.jpg")+"?alt=media"
                }
                else -> {
                    ""
                }
            }
        }
    }
}
