/*
 * Describes one ad's image, click target, title and description, each filled by Gson from its
 * matching JSON key.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Ads (
    @SerializedName("imageURL")
    var imageURL: String,
    @SerializedName("clickURL")
    var clickURL: String,
    @SerializedName("titleText")
    var titleText: String,
    @SerializedName("description")
    var description: String
)
