/*
 * Every check and show re-reads and re-parses the stored JSON, so a newer saved list applies on
 * the next call. One counter picks the ad for all formats and both interstitial slots, so they
 * share a single rotation. Nothing is preloaded: the request calls do nothing and the suspend
 * calls return at once.
 */
package com.sm.newadlib.networks

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sm.newadlib.R
import com.sm.newadlib.api.ApiInterface
import com.sm.newadlib.listeners.FullAdListener
import com.sm.newadlib.model.InHouse
import com.sm.newadlib.model.Inhousead
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The app maker's own ads. The list is the one AdsHandler.initInHouseAd stored under "inhouse";
 * each show takes the next ad of it in turn. A tap opens the advertised app's store page.
 * Impressions and clicks are reported to the tracking server.
 */
class InHouseAd(override var adPlacementId: AdPlacementId, override var adNetworkName: AdNetworkName) :
    AdsNetwork {

    /**
     * Grows with each ad served by this instance and is reduced modulo the list size only when
     * read, so it stays in range even if the stored list changes length.
     */
    private var nextIndex = 0

    override fun isInterstitialAdLoaded(activity: Activity): Boolean {
        // An ad counts as loaded whenever the stored list is non-empty; there is no per-ad load
        // state.
        return getAds(activity).isNotEmpty()
    }

    override fun isEntryInterstitialAdLoaded(activity: Activity): Boolean {
        return getAds(activity).isNotEmpty()
    }

    override fun showInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        showInterstitial(activity, fullAdListener)
    }

    override fun showEntryInterstitialAd(activity: Activity, fullAdListener: FullAdListener) {
        // The entry slot shares the regular dialog and the same rotation.
        showInterstitial(activity, fullAdListener)
    }

    // The ads are already stored on the device, so there is nothing to load.
    override fun requestInterstitialAd(activity: Activity) {
    }

    override fun requestEntryInterstitialAd(activity: Activity) {
    }

    override suspend fun showBannerAd(activity: Activity): View? {
        // Banner, large banner and native banner use the short banner layout; MREC and native use
        // the larger native layout.
        return getAdView(activity, R.layout.inhouse_banner)
    }

    override suspend fun showLBannerAd(activity: Activity): View? {
        return getAdView(activity, R.layout.inhouse_banner)
    }

    override suspend fun showMedBannerAd(activity: Activity): View? {
        return getAdView(activity, R.layout.inhouse_native)
    }

    override suspend fun showNativeBannerAd(activity: Activity): View? {
        return getAdView(activity, R.layout.inhouse_banner)
    }

    override suspend fun showNativeAd(activity: Activity): View? {
        return getAdView(activity, R.layout.inhouse_native)
    }

    private fun getAds(ctx: Context): List<Inhousead> {
        val json = PreferenceManager.getDefaultSharedPreferences(ctx).getString("inhouse", null)
            ?: return emptyList()
        // A stored "null" (no body from the server) parses to null.
        val inHouse: InHouse? = Gson().fromJson(json, InHouse::class.java)
        return inHouse?.inhousead ?: emptyList()
    }

    private fun nextAd(ctx: Context): Inhousead? {
        val ads = getAds(ctx)
        if (ads.isEmpty()) return null
        // With three ads and nextIndex at 4, this picks ads[1]; the next call, at 5, picks ads[2].
        val ad = ads[nextIndex % ads.size]
        nextIndex++
        return ad
    }

    /**
     * A full-screen dialog of one ad. The listener gets true when it is closed, or false at once
     * when there is no ad.
     */
    private fun showInterstitial(activity: Activity, listener: FullAdListener) {
        val ad = nextAd(activity)
        if (ad == null) {
            listener.onComplete(false, adNetworkName.name)
            return
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.inhouse_interstitial, null)
        bindAd(view, ad)
        val dialog = Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(view)
        view.findViewById<View>(R.id.inhouse_close).setOnClickListener { dialog.dismiss() }
        // Any dismissal, by the close button or by back, reports true, since the ad was shown.
        dialog.setOnDismissListener { listener.onComplete(true, adNetworkName.name) }
        dialog.show()
        track(activity, ad, "impression")
    }

    private fun getAdView(activity: Activity, layout: Int): View? {
        // Runs without suspending; with no stored ads it returns null at once.
        val ad = nextAd(activity) ?: return null
        val view = LayoutInflater.from(activity).inflate(layout, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        bindAd(view, ad)
        // The impression is counted when the view is built, before the caller puts it on screen.
        track(activity, ad, "impression")
        return view
    }

    private fun bindAd(view: View, ad: Inhousead) {
        view.findViewById<TextView>(R.id.inhouse_title).text = ad.title
        Glide.with(view).load(ad.image).into(view.findViewById<ImageView>(R.id.inhouse_image))
        // Image and install button share this handler, so a tap on either opens the store and
        // reports one click.
        val onClick = View.OnClickListener {
            openStore(view.context, ad.pkg)
            track(view.context, ad, "click")
        }
        view.findViewById<View>(R.id.inhouse_image).setOnClickListener(onClick)
        view.findViewById<View>(R.id.inhouse_install).setOnClickListener(onClick)
    }

    private fun openStore(ctx: Context, pkg: String?) {
        try {
            // The market scheme needs a store app; without one the browser link is used instead.
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg")))
        } catch (e: ActivityNotFoundException) {
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg")))
        }
    }

    /**
     * Reports one event ("impression" or "click") of an ad; the answer is only logged.
     */
    private fun track(ctx: Context, ad: Inhousead, event: String) {
        val obj = JSONObject()
        // A null pkg leaves this key out, as JSONObject.put removes a key given null.
        obj.put("pkg", ad.pkg)
        obj.put("event", event)
        obj.put("apppkg", ctx.packageName)

        val body = RequestBody.create(MediaType.parse("text/plain"), obj.toString())
        // Enqueued, so the call never blocks the caller; failures are only logged and nothing is
        // retried.
        ApiInterface.createTracking().getTrackResponse(body).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                println("Rohan inhouse track $event ${response.body()}")
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                println("Rohan inhouse track $event onFailure ${t.message}")
            }
        })
    }
}
