/*
 * Fetches Firebase Remote Config and decides whether to push the user to update the app.
 * fetchConfig activates the fetched values and then either forces an update at once or hands over
 * to check. check compares the installed versionName with the remote version and opens a forced or
 * recommended update dialog through DialogClass. Every path that needs a store URL uses the remote
 * force_update_store_url, falling back to the store listing built from the app's package name.
 */
package com.campus.clientapp.classes

import android.app.Activity
import android.content.Context
import android.widget.Toast

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class UpdateChecker{
    fun fetchConfig(activity: Activity, isForceUpdate: Boolean) {
        // The completion listener is scoped to the activity, so the callback is dropped if the
        // activity stops before the fetch finishes.
        val remoteConfig = Firebase.remoteConfig

        // fetchAndActivate() activates the values fetched.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(activity) { task ->
                if (task.isSuccessful) {
                    // check if force update is required
                    if (isForceUpdate) {
                        // With isForceUpdate set, the version comparison and the remote flags are
                        // skipped entirely.
                        remoteConfig.getString("force_update_store_url").let {
                            forceUpdate(
                                it.ifEmpty { "https://play.google.com/store/apps/details?id=${activity.packageName}" },
                                activity
                            )
                        }
                    }
                    // check current version and update if necessary
                    else {
                        check(activity)

                    }
                } else {
                    Toast.makeText(activity, "Fetch failed", Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun check(activity: Activity) {
        val remoteConfig = Firebase.remoteConfig
        // A null versionName becomes the text "null", which isOlder reads as version 0.
        val currentVersion = getAppVersion(activity).toString()
        val latestVersion = remoteConfig.getString("force_update_current_version")

        // Nothing happens unless the installed versionName is older than the remote
        // "force_update_current_version".
        if (isOlder(currentVersion, latestVersion)) {
            // check if update is forced
            if (remoteConfig.getBoolean("force_update_required")) {
                // A forced update takes precedence; recommended_update_required is read only when
                // force_update_required is false, and with neither set an older version gets no
                // prompt.
                remoteConfig.getString("force_update_store_url").let {
                    forceUpdate(
                        it.ifEmpty { "https://play.google.com/store/apps/details?id=${activity.packageName}" },
                        activity
                    )
                }
            }
            // check if update is recommended
            else if (remoteConfig.getBoolean("recommended_update_required")) {
                DialogClass(activity).updateDialog(activity,remoteConfig.getString("force_update_store_url").ifEmpty { "https://play.google.com/store/apps/details?id=${activity.packageName}" })
            }
        }
    }

    // Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9".
    private fun isOlder(current: String, latest: String): Boolean {
        // Non-numeric parts count as 0 and missing parts are padded with 0, so "2" equals "2.0"
        // and "1.2-beta" is read as 1.0.
        val currentParts = current.split(".").map { it.toIntOrNull() ?: 0 }
        val latestParts = latest.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(currentParts.size, latestParts.size)) {
            val currentPart = currentParts.getOrElse(i) { 0 }
            val latestPart = latestParts.getOrElse(i) { 0 }
            if (currentPart != latestPart) return currentPart < latestPart
        }
        return false
    }

    private fun forceUpdate(storeUrl: String , activity: Activity) {
        DialogClass(activity).forceUpdateDialog(activity,storeUrl)
    }



    private fun getAppVersion(context: Context): String? {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }
}
