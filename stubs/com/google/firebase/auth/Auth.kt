// Stand-in for Firebase Authentication's Kotlin accessor (Firebase needs Google Play services and no
// registry serves it): Firebase.auth is the FirebaseAuth instance.
package com.google.firebase.auth

import com.google.firebase.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
