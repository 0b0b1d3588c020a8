/*
 * Reads the ad-network order and placement IDs from shared preferences and builds one network
 * object for each recognised key. It then hands the resulting priority map to the banner, native
 * banner, interstitial and native handlers, and the public request and show methods forward to
 * those handlers. initAdConfig fetches a new config from the server and saves it to preferences;
 * the init block reads those preferences only once per process. initInHouseAd downloads in-house
 * ads, filters them, and saves them as JSON. The Play in-app review wrapper needs
 * inAppReviewRequest to finish successfully before launchReviewPopup will do anything.
 */
package com.sm.newadlib.handlers

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.gson.Gson
import com.sm.newadlib.R
import com.sm.newadlib.api.ApiInterface
import com.sm.newadlib.app.LibApplication
import com.sm.newadlib.listeners.FullAdListener
import com.sm.newadlib.listeners.OnInitComplete
import com.sm.newadlib.model.InHouse
import com.sm.newadlib.model.Inhousead
import com.sm.newadlib.networks.AdIterationMode
import com.sm.newadlib.networks.AdMob
import com.sm.newadlib.networks.AdNetworkName
import com.sm.newadlib.networks.AdPlacementId
import com.sm.newadlib.networks.AdsNetwork
import com.sm.newadlib.networks.ApLovinAds
import com.sm.newadlib.networks.FBAds
import com.sm.newadlib.networks.InHouseAd
import com.sm.newadlib.networks.MoPubAds
import com.sm.newadlib.networks.PlacementConfig
import com.sm.newadlib.networks.SMUnityAds
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AdsHandler {
    /**
     * Every network built by createAdsPriority is appended here in JSON key order. The same
     * instance is also stored in the matching field below and in the priority map.
     */
    private var adsNetworks: MutableList<AdsNetwork> = mutableListOf()
    /**
     * Each of these stays null unless the saved priority JSON contains that network's key. A later
     * createAdsPriority run would replace the instance.
     */
    private var admob: AdMob? = null
    private var fan: FBAds? = null
    private var mopub: MoPubAds? = null
    private var unity: SMUnityAds? = null
    private var applovin: ApLovinAds? = null
    private var inHouse: InHouseAd? = null
    /**
     * All four handlers are built in init from the same priority map. The public methods call them
     * with ?. so a null handler makes the call a no-op.
     */
    private var bannerAdsHandler: BannerAdsHandler? = null
    private var nativeBannerAdsHandler: NativeBannerAdsHandler? = null
    private var interstitialAdsHandler: InterstitialAdsHandler? = null
    private var nativeAdsHandler: NativeAdsHandler? = null
    /**
     * Set only by a successful inAppReviewRequest completion. launchReviewPopup needs both this
     * value and manager to be non-null.
     */
    private var reviewInfo: ReviewInfo? = null
    private var manager: ReviewManager? = null

    init {
        println("AdsHandler init")
        val context = LibApplication.instance
        // Runs once per process, on first use of this object, so the priority and placement saved
        // by initAdConfig only take effect on the next launch. LibApplication.instance must
        // already be non-null here, or the first call on AdsHandler throws.
        val hashMap = createAdsPriority(context!!)
        // Each handler receives its own PlacementConfig, but all of them wrap the same map
        // instance.
        createAdsHandlers(hashMap)
    }


    /**
     * Create Ads Priority with Network
     */
    private fun createAdsPriority(ctx: Context): HashMap<Int, AdsNetwork> {
        // Each recognised key in the saved priority JSON becomes a network object, stored under
        // the integer priority read from that key. Unknown keys are skipped.
        var adPlacementIds: AdPlacementId
        val placementStr = getPlacementStr(ctx)
        val networkByPriority = HashMap<Int, AdsNetwork>()

        // "priority" is written by initAdConfig as a JSON object mapping network names to
        // integers, and the string resource is used until then. For example, {"Admob":1,"Fb":2}
        // yields the map 1→AdMob, 2→FBAds. If two keys share a priority, the later one overwrites
        // the earlier one in the map, but both networks are still added to adsNetworks.
        val lastPriority = PreferenceManager.getDefaultSharedPreferences(ctx).getString("priority", ctx.getString(R.string.default_ad_config_string))
        // A malformed priority string throws JSONException here. Nothing in this method catches
        // it, so the exception escapes from init.
        val jsonObject = JSONObject(lastPriority)

        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val key = iterator.next()
            when (key) {
                "Inhouse" -> {
                    // The in-house network is built with every placement field empty, and no
                    // config lookup is done for it.
                    adPlacementIds = AdPlacementId("", "", "", "", "", "", "", "")
                    inHouse = InHouseAd(adPlacementIds, AdNetworkName.InHouse)
                    adsNetworks.add(inHouse!!)
                    networkByPriority[jsonObject.getInt(key)] = inHouse!!
                }
                "Fb" -> {
                    // getNetworkPlacement returns null when no placement has been saved yet, so
                    // every ?. below gives null and each ID falls back to its string resource.
                    // Once placement is saved, a missing "Fb" object, or a missing key inside it,
                    // makes getString or getJSONObject throw JSONException. An empty value still
                    // falls back to the resource.
                    val prefference: JSONObject? = getNetworkPlacement(placementStr, "Fb")
                    //fb_entry_full_ads_id
                    val entryFull = prefference?.getString("entry")
                    val fullEntryFullId = if (entryFull.isNullOrEmpty()) ctx.getString(R.string.fb_entry_full_ads_id) else entryFull

                    val full = prefference?.getString("full")
                    val fullId = if (full.isNullOrEmpty()) ctx.getString(R.string.fb_full_ads_id) else full
                    //fb_banner_ads_id
                    val banner = prefference?.getString("banner")
                    val bannerId = if (banner.isNullOrEmpty()) ctx.getString(R.string.fb_banner_ads_id) else banner
                    //fb_med_banner_ads_id
                    val mrect = prefference?.getString("mbanner")
                    val medRectId = if (mrect.isNullOrEmpty()) ctx.getString(R.string.fb_med_banner_ads_id) else mrect

                    val snative = prefference?.getString("native")
                    val nativeId = if (snative.isNullOrEmpty()) ctx.getString(R.string.fb_native_ads_id) else snative

                    val nbanner = prefference?.getString("nbanner")
                    val nBannerId = if (nbanner.isNullOrEmpty()) ctx.getString(R.string.fb_native_banner_ads_id) else nbanner
                    //fb_native_banner_ads_id
                    adPlacementIds = AdPlacementId("", fullEntryFullId, fullId, bannerId, medRectId, nativeId, nBannerId, "")
                    fan = FBAds(adPlacementIds, AdNetworkName.FAN)
                    adsNetworks.add(fan!!)
                    networkByPriority[jsonObject.getInt(key)] = fan!!
                }
                "Admob" -> {
                    val prefference = getNetworkPlacement(placementStr, "Admob")

                    //admob_entry_full_ad_id
                    val entry = prefference?.getString("entry")
                    val entryFullId = if (entry.isNullOrEmpty()) ctx.getString(R.string.admob_entry_full_ad_id) else entry

                    val full = prefference?.getString("full")
                    val fullId = if (full.isNullOrEmpty()) ctx.getString(R.string.admob_full_ad_id) else full
                    //admob_banner_ad_id
                    val banner = prefference?.getString("banner")
                    val bannerId = if (banner.isNullOrEmpty()) ctx.getString(R.string.admob_banner_ad_id) else banner

                    val native = prefference?.getString("native")
                    //admob_native_advance_ad_id
                    val nativeId = if (native.isNullOrEmpty()) ctx.getString(R.string.admob_native_advance_ad_id) else native

                    val aopen = prefference?.getString("appopen")
                    val appOpenId = if (aopen.isNullOrEmpty()) ctx.getString(R.string.admob_open_ad_id) else aopen

                    // AdMob fills the app open slot, which no other network here sets. Its medium
                    // rectangle and native banner slots stay empty.
                    adPlacementIds = AdPlacementId("", entryFullId, fullId, bannerId, "", nativeId, "", appOpenId)

                    admob = AdMob(adPlacementIds, AdNetworkName.Admob)
                    adsNetworks.add(admob!!)
                    networkByPriority[jsonObject.getInt(key)] = admob!!
                }
                "Mopub" -> {
                    val prefference = getNetworkPlacement(placementStr, "Mopub")
                    val entry = prefference?.getString("entry")
                    //mopub_full_ads_id
                    val entryId = if (entry.isNullOrEmpty()) ctx.getString(R.string.mopub_full_ads_id) else entry

                    val full = prefference?.getString("full")
                    val fullId = if (full.isNullOrEmpty()) ctx.getString(R.string.mopub_full_ads_id) else full
                    //mopub_banner_ads_id
                    val banner = prefference?.getString("banner")
                    val bannerId = if (banner.isNullOrEmpty()) ctx.getString(R.string.mopub_banner_ads_id) else banner
                    //mopub_med_banner_ads_id
                    val mrect = prefference?.getString("mbanner")
                    val medRectId = if (mrect.isNullOrEmpty()) ctx.getString(R.string.mopub_med_banner_ads_id) else mrect

                    val snative = prefference?.getString("native")
                    //mopub_native_ads_id
                    val nativeId = if (snative.isNullOrEmpty()) ctx.getString(R.string.mopub_native_ads_id) else snative

                    adPlacementIds = AdPlacementId("", entryId, fullId, bannerId, medRectId, nativeId, "", "")
                    mopub = MoPubAds(adPlacementIds, AdNetworkName.Mopub)
                    adsNetworks.add(mopub!!)
                    networkByPriority[jsonObject.getInt(key)] = mopub!!
                }
                "Unity" -> {
                    val prefference = getNetworkPlacement(placementStr, "Unity")
                    val gameid = prefference?.getString("gameid")
                    //unity_game_id
                    val gameId = if (gameid.isNullOrEmpty()) ctx.getString(R.string.unity_game_id) else gameid

                    val entry = prefference?.getString("entry")
                    //unity_full_id
                    val entryId = if (entry.isNullOrEmpty()) ctx.getString(R.string.unity_full_id) else entry

                    val full = prefference?.getString("full")
                    //unity_full_id
                    val fullId = if (full.isNullOrEmpty()) ctx.getString(R.string.unity_full_id) else full
                    //unity_banner_id
                    val banner = prefference?.getString("banner")
                    val bannerId = if (banner.isNullOrEmpty()) ctx.getString(R.string.unity_banner_id) else banner

                    adPlacementIds = AdPlacementId(gameId, entryId, fullId, bannerId, "", "", "", "")
                    unity = SMUnityAds(adPlacementIds, AdNetworkName.Unity)
                    adsNetworks.add(unity!!)
                    networkByPriority[jsonObject.getInt(key)] = unity!!
                }
                "Applovin" -> {
                    val prefference = getNetworkPlacement(placementStr, "Applovin")
                    val entry = prefference?.getString("entry")
                    //applovin_id_fullAd
                    val entryId = if (entry.isNullOrEmpty()) ctx.getString(R.string.applovin_id_fullAd) else entry

                    val full = prefference?.getString("full")
                    //applovin_id_fullAd
                    val fullId = if (full.isNullOrEmpty()) ctx.getString(R.string.applovin_id_fullAd) else full
                    //applovin_id_banner
                    val banner = prefference?.getString("banner")
                    val bannerId = if (banner.isNullOrEmpty()) ctx.getString(R.string.applovin_id_banner) else banner
                    //applovin_id_rect
                    val mrect = prefference?.getString("rect")
                    val rectId = if (mrect.isNullOrEmpty()) ctx.getString(R.string.applovin_id_rect) else mrect

                    val snative = prefference?.getString("native")
                    //applovin_native_id
                    val nativeId = if (snative.isNullOrEmpty()) ctx.getString(R.string.applovin_native_id) else snative

                    // get small nativeId
                    val snbanner = prefference?.getString("snative")
                    //applovin_small_native_id
                    val snBannerId = if (snbanner.isNullOrEmpty()) ctx.getString(R.string.applovin_small_native_id) else snbanner

                    adPlacementIds = AdPlacementId("", entryId, fullId, bannerId, rectId, nativeId, snBannerId, "")
                    applovin = ApLovinAds(adPlacementIds, AdNetworkName.AppLovin)
                    adsNetworks.add(applovin!!)
                    networkByPriority[jsonObject.getInt(key)] = applovin!!
                    // AppLovin is the only network this method initialises, and it passes a null
                    // listener. It is started as soon as its key is reached during iteration.
                    applovin!!.initAd(ctx, null)
                }
            }
        }
        // Networks missing from the priority JSON are missing from this map as well, so the
        // handlers see only the listed ones.
        return networkByPriority
    }

    private fun createAdsHandlers(hashOfNetwork: HashMap<Int, AdsNetwork>) {
        // Every handler gets the same iteration mode and the same numeric argument, so their
        // behaviour differs only by handler class.
        bannerAdsHandler = BannerAdsHandler(PlacementConfig(hashOfNetwork, AdIterationMode.ResetEveryTime, 2))
        nativeBannerAdsHandler = NativeBannerAdsHandler(PlacementConfig(hashOfNetwork, AdIterationMode.ResetEveryTime, 2))
        interstitialAdsHandler = InterstitialAdsHandler(PlacementConfig(hashOfNetwork, AdIterationMode.ResetEveryTime, 2))
        nativeAdsHandler = NativeAdsHandler(PlacementConfig(hashOfNetwork, AdIterationMode.ResetEveryTime, 2))
    }


    /**
     * Posts a config request asynchronously and only saves the reply. The new priority and
     * placement take effect the next time init runs, which means the next process.
     */
    fun initAdConfig(ctx: Context) {
        val obj = JSONObject()
        obj.put("apppkg", ctx.packageName)

        // The body is a one-field JSON object, {"apppkg": <this app's package name>}, sent as
        // text/plain.
        val body = RequestBody.create(MediaType.parse("text/plain"), obj.toString())
        val apiInterface = ApiInterface.createTracking()
        apiInterface.getAdConfig(body).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (response.isSuccessful) {
                    val strResponse: String? = response.body()
                    if (strResponse != null) {

                        try {
                            val json = JSONObject(strResponse)
                            val res = json.getInt("response")
                            // Nothing is saved unless the JSON field "response" equals 200. This
                            // check is separate from the HTTP status checked above.
                            if (res == 200) {
                                // Priority and placement are stored as raw JSON strings, which
                                // createAdsPriority and getPlacementStr read back later.
                                val priorityString = json.getJSONObject("priority").toString()
                                val intervalString = json.getJSONObject("interval")
                                val networkString = json.getJSONObject("placement").toString()

                                val preferences = PreferenceManager.getDefaultSharedPreferences(ctx)
                                val editor = preferences.edit()
                                editor.putString("priority", priorityString)
                                editor.putString("placement", networkString)
                                // getLong throws if "all" or "admob" is missing. Since apply is
                                // called only after every put, a missing key leaves all four
                                // preferences unchanged. The catch block below logs the error.
                                editor.putLong("all", intervalString.getLong("all"))
                                editor.putLong("admob", intervalString.getLong("admob"))
                                editor.apply()
                            } else {
                                println("Rohan adconfig response not 200")
                            }
                        } catch (e: Exception) {
                            println("Rohan adconfig json Exception ${e.message}")
                        }
                    }
                    // This logs on every successful HTTP response, including when the body is
                    // null.
                    println("Rohan adconfig onResponse $strResponse")

                } else {
                    println("Rohan adconfig onResponse unsuccessful")

                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                println("Rohan adconfig onFailure ${t.message}")
            }

        })
    }

    /**
     * Uses ApiInterface.create(), not createTracking(). On success it stores the filtered ads
     * under "inhouse" and reports true. An HTTP error or network failure reports false.
     */
    fun initInHouseAd(ctx: Context, onInitComplete: OnInitComplete?) {
        val apiInterface = ApiInterface.create()
        apiInterface.getInHouseAds().enqueue(object : Callback<InHouse> {
            override fun onResponse(call: Call<InHouse>, response: Response<InHouse>) {
                if (response.isSuccessful) {
                    val houseAds: InHouse? = response.body()
                    houseAds?.let {
                        // The ad list is replaced in place, so the filtered list is what gets
                        // serialised below.
                        it.inhousead = filterList(ctx, it.inhousead)
                    }

                    // If the body is null, Gson serialises it as the text "null", which is still
                    // stored, and true is still reported.
                    val inHouseJson = Gson().toJson(houseAds)
                    PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("inhouse", inHouseJson).apply()
                    onInitComplete?.onComplete(true)
                    println("Rohan initInHouseAd onResponse $houseAds")

                } else {
                    println("Rohan initInHouseAd onResponse unsuccessful")
                    onInitComplete?.onComplete(false)
                }
            }

            override fun onFailure(call: Call<InHouse>, t: Throwable) {
                println("Rohan initInHouseAd onFailure ${t.message}")
                onInitComplete?.onComplete(false)
            }
        })
    }

    /**
     * This method and the ones below only forward to their handler. Nothing happens if that
     * handler is null.
     */
    fun requestEntryFullAd(ctx: Activity) {
        interstitialAdsHandler?.requestEntryFullAd(ctx)
    }

    fun requestFullAd(ctx: Activity) {
        interstitialAdsHandler?.requestFullAd(ctx)
    }

    fun showInterstitialAds(activity: Activity, fullAdListener: FullAdListener) {
        interstitialAdsHandler?.showAd(activity, fullAdListener)
    }

    fun showEntryInterstitialAds(activity: Activity, fullAdListener: FullAdListener) {
        interstitialAdsHandler?.showEntryAd(activity, fullAdListener)
    }

    fun showNativeAd(ctx: Activity, container: ViewGroup) {
        nativeAdsHandler?.showNative(ctx, container)
    }

    fun showNativeBannerAd(ctx: Activity, container: ViewGroup) {
        nativeBannerAdsHandler?.showNativeBanner(ctx, container)
    }

    fun showBannerAd(ctx: Activity, container: ViewGroup) {
        bannerAdsHandler?.showBanner(ctx, container)
    }

    fun showLBannerAd(ctx: Activity, container: ViewGroup) {
        bannerAdsHandler?.showLBanner(ctx, container)
    }

    /**
     * Forwards to the banner handler's showMecBanner method.
     */
    fun showMedBannerAd(ctx: Activity, container: ViewGroup) {
        bannerAdsHandler?.showMecBanner(ctx, container)
    }

    private fun filterList(ctx: Context, list: List<Inhousead>): List<Inhousead> {
        // Keep ads for this smid and the device's country, skipping this app itself
        val newList: ArrayList<Inhousead> = arrayListOf()
        for (element in list) {
            when {
                // Each rule skips the element with continue, so an element reaches newList only if
                // it passes all three. Example: smid "ABC" against resource "abc" and country "IN"
                // against ISO "in" both match because case is ignored. The ad is still dropped if
                // its pkg equals this app's package.
                !element.smid.equals(ctx.getString(R.string.smid), ignoreCase = true) -> continue
                !element.country.equals(getCountryCode(ctx), ignoreCase = true) -> continue
                selfAppInstalledOrNot(ctx, element.pkg) ->
                    continue
            }
            newList.add(element)
        }
        return newList
    }

    private fun selfAppInstalledOrNot(ctx: Context, targetPkg: String?): Boolean {
        // Compares the target with this app's own package name only, so a null target gives false.
        return ctx.packageName == targetPkg
    }

    private fun getCountryCode(ctx: Context): String {
        // Network country of the device, "in" when unknown
        val manager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network country ISO is compared case-insensitively in filterList, so its letter case
        // does not matter.
        var iso = manager.networkCountryIso
        if (iso.isEmpty()) {
            iso = "in"

        }
        return iso
    }

    fun inAppReviewRequest(ctx: Context) {
        // Every call replaces manager. The ReviewInfo request runs asynchronously and leaves
        // reviewInfo unchanged when it fails.
        manager = ReviewManagerFactory.create(ctx)
        val requestReviewFlow: Task<ReviewInfo> = manager!!.requestReviewFlow()
        requestReviewFlow.addOnCompleteListener { task: Task<ReviewInfo> ->
            println("Rohan inAppReviewRequest ${task.isSuccessful}")
            if (task.isSuccessful)
            // We can get the ReviewInfo object
                reviewInfo = task.result
        }
    }

    interface ReviewCallBack {
        fun onComplete(isSucces: Boolean)
    }

    /**
     * If manager or reviewInfo is still null, the method returns without calling reviewCallBack at
     * all.
     */
    fun launchReviewPopup(activity: Activity, reviewCallBack: ReviewCallBack?) {
        if (manager != null && reviewInfo != null) {
            println("Rohan launch Popup request")
            val flow: Task<Void> = manager!!.launchReviewFlow(activity, reviewInfo!!)
            flow.addOnCompleteListener {
                println("Rohan launchReviewPopup ${it.isSuccessful}")
                // isSuccessful reports whether the review flow completed. Play does not say
                // whether the user actually left a review.
                reviewCallBack?.onComplete(it.isSuccessful)
            }
        }
    }

    /**
     * Returns null until initAdConfig has saved a placement. A null value makes
     * getNetworkPlacement return null, so every placement ID falls back to its resource.
     */
    fun getPlacementStr(ctx: Context): String? {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString("placement", null)
    }

    /**
     * Parses the whole placement string again on each call. getJSONObject throws JSONException
     * when the key is missing or is not an object, for example asking for "Unity" in {"Fb":{}}.
     */
    @Throws(JSONException::class)
    fun getNetworkPlacement(str: String?, key: String): JSONObject? {
        if (str == null) return null
        val jsonObject = JSONObject(str)
        return jsonObject.getJSONObject(key)
    }

}
