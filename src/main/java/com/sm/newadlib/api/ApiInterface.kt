/*
 * Retrofit interface for the ad library's network calls, with two factories that build it against
 * different base URLs and converters. create() uses Gson, which suits getInHouseAds because it
 * parses JSON into InHouse. createTracking() uses the scalars converter, which suits the two POST
 * calls that return raw String bodies.
 */
package com.sm.newadlib.api

import com.sm.newadlib.model.InHouse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiInterface {
    // Url Should be End with /

    @GET("file/0fhkir0p2dda5t2/New_Inhouse.json/file")
    fun getInHouseAds(): Call<InHouse>


    @POST("SMAdSLibarary/api.php")
    fun getAdConfig(@Body params: RequestBody): Call<String>


    @POST("inhouseads.php")
    fun getTrackResponse(@Body params: RequestBody): Call<String>

    companion object {
        fun create(): ApiInterface {
            val retrofit = Retrofit.Builder()
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .baseUrl(System.getProperty("inhouse.base.url", "https://www.mediafire.com/"))
                .build()
            return retrofit.create(ApiInterface::class.java)
        }
        fun createTracking(): ApiInterface {
            val retrofit = Retrofit.Builder()
                .addConverterFactory(
                    ScalarsConverterFactory.create()
                )
                .baseUrl(System.getProperty("adconfig.base.url", "https://api.adtracker.example/"))
                .build()
            return retrofit.create(ApiInterface::class.java)
        }
    }
}
