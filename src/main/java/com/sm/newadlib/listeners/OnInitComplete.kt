package com.sm.newadlib.listeners

/**
 * Called when an initialisation step has ended, with whether it succeeded.
 */
fun interface OnInitComplete {
    fun onComplete(isInit: Boolean)
}
