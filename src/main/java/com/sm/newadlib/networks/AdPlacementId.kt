package com.sm.newadlib.networks

/**
 * A network's placement ids; an empty string means the network has none for that format.
 */
data class AdPlacementId(
    var gameId: String,
    var entryFullPlacementId: String,
    var interstialPlacementId: String,
    var bannerPlacementId: String,
    var mRectPlacementId: String,
    var nativePlacementId: String,
    var nativeBannerPlacementId: String,
    var appOpenPlacementId: String
)
