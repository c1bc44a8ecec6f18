/*
 * Builds one shared Retrofit client on first use and returns the cached one afterward. Every
 * request gets Authorization, API-Key and Origin headers, body-level logging and 60-second read
 * and connect timeouts.
 */
package com.jaltabex.presskit.Network

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {


    companion object{
        private var mRetrofit: Retrofit? = null
        /**
         * Volatile, so the interceptor running on OkHttp threads sees the value written under the
         * lock.
         */
        @Volatile private var mToken = ""

        /**
         * The client is built once and cached; every request carries the token of the latest
         * call, so a renewed token or another user's takes the place of the first one.
         */
        @Synchronized
        fun getRetrofit(token: String): Retrofit? {
            mToken = token
            // Later calls skip the builder, so timeouts, headers, executor and base URL all stay
            // as the first call set them.
            if (mRetrofit != null) return mRetrofit
            val builder = OkHttpClient.Builder()
            val logger = HttpLoggingInterceptor()
            logger.level = HttpLoggingInterceptor.Level.BODY

            builder
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logger) // for logging
                .addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originRequest = chain.request()

                        val modifiedRequest = originRequest.newBuilder()
                        modifiedRequest.addHeader("Authorization", "Bearer $mToken")
                        modifiedRequest.addHeader("API-Key","YOUR_API_KEY")
                        modifiedRequest.addHeader("Origin","PR")

                        return chain.proceed(modifiedRequest.build())
                    }
                })

            mRetrofit = Retrofit.Builder()
                .baseUrl("https://api.presskit.example/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(Executors.newSingleThreadExecutor())
                .build()
            println("init")

            return mRetrofit
            }


        }
}
