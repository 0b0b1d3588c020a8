/*
 * Loads the bundled adsConfig.json asset and parses it into an AdsConfig through a single
 * process-wide Config.
 */
package com.sm.newadlib.config

import com.google.gson.Gson
import com.sm.newadlib.app.LibApplication
import com.sm.newadlib.networks.AdsNetwork
import java.nio.charset.Charset

class Config {
    companion object {
        /**
         * The lazy delegate creates the holder's instance on first access and is thread-safe by
         * default.
         */
        val instance: Config by lazy { HOLDER.INSTANCE }
    }
    private object HOLDER {
        val INSTANCE = Config()
    }


    /**
     * Starts empty; code in the same module can replace it.
     */
    internal var adsNetworks: Array<AdsNetwork> = arrayOf()

    private var adsConfig: AdsConfig? = null

    fun getAdConfig(): AdsConfig{
        val gson = Gson()
        // Each call reads and parses the asset again.
        return gson.fromJson(loadJson(), AdsConfig::class.java)
    }

    private fun loadJson(): String {
        // LibApplication.instance must already be set, or the !! throws.
        val inputStream = LibApplication.instance!!.assets.open("adsConfig.json")

        val buffer = ByteArray(inputStream.available())
        inputStream.read(buffer)
        inputStream.close()
        return buffer.toString(Charset.forName("UTF-8"))
    }
}
