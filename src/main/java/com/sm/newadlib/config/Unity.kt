/*
 * Gson-mapped Unity settings: an enabled flag and a placement id.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class Unity(
        @SerializedName("enabled") var enabled: Boolean,
        @SerializedName("placementId") var placementId: String
)
