/*
 * Banner settings as Gson reads them: a Priority, an integer frequence, and one settings object
 * for each ad network.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Banner (
        @SerializedName("priority")
        var priority: Priority,
        @SerializedName("frequence")
        var frequence: Int,
        @SerializedName("admob")
        var admob: Admob,
        @SerializedName("fan")
        var fan: Fan,
        @SerializedName("applovin")
        var applovin: Applovin,
        @SerializedName("mopub")
        var mopub: Mopub,
        @SerializedName("unity")
        var unity: Unity,
    @SerializedName("inHouseAds")
    var inHouseAds: InHouseAds
)
