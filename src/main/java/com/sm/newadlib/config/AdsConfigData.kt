/*
 * Wraps an AdsConfig under a top-level "AdsConfig" JSON key.
 */
package com.sm.newadlib.config

import com.google.gson.annotations.SerializedName

data class AdsConfigData (
        @SerializedName("AdsConfig")
        var AdsConfig: AdsConfig
)
