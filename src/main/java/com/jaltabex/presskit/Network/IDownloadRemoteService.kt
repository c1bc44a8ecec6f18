/*
 * Retrofit call fetching a magazine from a URL given per call; @Streaming leaves the body
 * unbuffered for incremental reading.
 */
package com.jaltabex.presskit.Network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Streaming
import retrofit2.http.Url

interface IDownloadRemoteService {
    @Streaming
    @Headers(value = ["Referer: MyKiosk"])
    @GET
    fun downloadMagazine(@Url url:String): Call<ResponseBody>

}
