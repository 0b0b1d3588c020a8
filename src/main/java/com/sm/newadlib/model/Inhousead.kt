package com.sm.newadlib.model

import com.google.gson.annotations.SerializedName

/**
 * One in-house ad: the app it advertises (pkg), who may show it (smid, country) and what it shows.
 */
data class Inhousead(
    @SerializedName("smid") var smid: String?,
    @SerializedName("country") var country: String?,
    @SerializedName("pkg") var pkg: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("image") var image: String?
)
