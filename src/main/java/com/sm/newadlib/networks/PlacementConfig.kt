/*
 * Holds the network priority map, iteration mode and fullscreen click frequency.
 */
package com.sm.newadlib.networks

data class PlacementConfig(
    var priority: HashMap<Int, AdsNetwork>,
    var adIterationMode: AdIterationMode,
    var fullScreenClickFrequency: Int
) {

}
