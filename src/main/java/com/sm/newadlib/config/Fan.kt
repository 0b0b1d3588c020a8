/*
 * Holds an enabled flag and a placement id, which Gson reads from JSON.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Fan(
        @SerializedName("enabled") var enabled: Boolean,
        @SerializedName("placementId") var placementId: String
)
