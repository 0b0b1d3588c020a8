/*
 * Names each ad network; its name is what FullAdListener callbacks receive.
 */
package com.sm.newadlib.networks

enum class AdNetworkName {
    InHouse, FAN, Admob, Mopub, Unity, AppLovin
}
