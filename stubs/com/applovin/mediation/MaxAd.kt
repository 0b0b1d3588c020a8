// A plain stand-in for AppLovin MAX's ad, error, format and listener types, and the placeholder every stand-in ad shows.
package com.applovin.mediation

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class MaxAd internal constructor(val adUnitId: String)

class MaxError internal constructor(val code: Int, val message: String)

enum class MaxAdFormat { BANNER, MREC }

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
}

interface MaxAdViewAdListener : MaxAdListener {
    fun onAdExpanded(ad: MaxAd)
    fun onAdCollapsed(ad: MaxAd)
}

/** The error a load with an empty ad unit id fails with. */
internal fun noAdUnitError() = MaxError(204, "No ad unit id")

/** A solid coloured view reading "Ad" and the network's name, filling its parent. */
internal fun placeholderAdView(context: Context): View = TextView(context).apply {
    text = "Ad\nAppLovin"
    gravity = Gravity.CENTER
    setTextColor(Color.WHITE)
    setBackgroundColor(Color.rgb(106, 27, 154))
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
