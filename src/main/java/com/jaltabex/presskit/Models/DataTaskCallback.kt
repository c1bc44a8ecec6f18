package com.jaltabex.presskit.Models

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class DataTaskCallback(private val callback: (Pair<Int, String>) -> Unit) : Callback {

    // This class is used as returning callback during the api call operation

    override fun onFailure(call: Call, e: IOException) {
        println("data failed")
        // Status 0 with an empty body stands for a transport failure.
        callback(Pair(0, ""))
    }

    override fun onResponse(call: Call, response: Response) {
        println("data ok")
        val status = response.code()
        val data = response.body()?.string()
        // A null body skips the callback entirely.
        if (data != null) {
            callback(Pair(status, data))
        }
    }
}
