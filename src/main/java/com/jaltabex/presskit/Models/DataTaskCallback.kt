/*
 * Adapts OkHttp's Callback to a handler of (status, body) pairs; network failure reaches it as
 * status -1 with an empty body.
 */
package com.jaltabex.presskit.Models

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class DataTaskCallback(
    private val callback: (Pair<Int, String>) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        println("data failed")
        callback(Pair(-1, ""))
    }

    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        println("data ok")
        val data = response.body?.string()
        // Without a body, the handler is never called.
        if (data != null) {
            callback(Pair(response.code, data))
        }
    }
}
