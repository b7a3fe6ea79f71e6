// Stand-in for Firebase Authentication's older ktx accessor (Firebase needs Google Play services and no
// registry serves it): Firebase.auth is the FirebaseAuth instance.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
