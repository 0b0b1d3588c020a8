// A plain stand-in for Firebase's Kotlin entry point: the receiver of the Firebase.database extension.
package com.google.firebase.ktx

object Firebase
