// Stand-in for Firebase's Kotlin entry object (Firebase needs Google Play services and no registry serves
// it): the receiver of the per-product accessors such as Firebase.auth.
package com.google.firebase

object Firebase
