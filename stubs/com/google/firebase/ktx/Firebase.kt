// Stand-in for Firebase's Kotlin entry point (Firebase needs Google Play services and is served by
// no registry here): the object that the Kotlin extensions of each Firebase product hang on.
package com.google.firebase.ktx

object Firebase
