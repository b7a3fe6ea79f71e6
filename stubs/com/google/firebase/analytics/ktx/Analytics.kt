// Stand-in for Firebase Analytics' Kotlin extensions (Firebase needs Google Play services and is
// served by no registry here): Firebase.analytics gives the FirebaseAnalytics stand-in, and
// ParametersBuilder collects event parameters into a Bundle.
package com.google.firebase.analytics.ktx

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

/** The analytics instance of the running application. */
val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.getInstance(
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
    )

class ParametersBuilder {
    val bundle = Bundle()

    fun param(key: String, value: String) {
        bundle.putString(key, value)
    }
}
