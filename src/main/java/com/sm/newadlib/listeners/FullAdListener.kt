package com.sm.newadlib.listeners

/**
 * Called once when a full-screen ad flow ends: whether an ad was shown, and the network's name.
 */
fun interface FullAdListener {
    fun onComplete(isAdDisplay: Boolean, adNetwork: String)
}
