/*
 * Turns a status and response body pair into a SearchMag for the completion handler: on status 200
 * Gson parses the body, and any other status fails with the status code as text.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R
import kotlin.Pair

internal class SearchCallback(
        val callback: completionHandler<SearchMag, PKErrortmp>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        if(it.first==200) {
            var mag = Gson().fromJson<SearchMag>(
                it.second,
                SearchMag::class.java
            )
            println("la")
            println(mag.downloaded?.size)
            println(mag.downloaded?.firstOrNull()?.name)
            callback.succeed(mag)
        } else {
            callback.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
