package com.sm.newadlib.model

import com.google.gson.annotations.SerializedName

/**
 * The in-house ads list, as fetched from the server and stored under "inhouse".
 */
data class InHouse(
    @SerializedName("inhousead") var inhousead: List<Inhousead>
)
