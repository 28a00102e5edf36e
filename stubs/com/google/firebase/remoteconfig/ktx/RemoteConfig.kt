// Stand-in for the Firebase Remote Config Kotlin extensions, used because no registry here serves them.
package com.google.firebase.remoteconfig.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The shared FirebaseRemoteConfig, as `Firebase.remoteConfig`. */
val Firebase.remoteConfig: FirebaseRemoteConfig
    get() = FirebaseRemoteConfig.getInstance()
