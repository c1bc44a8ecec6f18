/*
 * An OkHttp callback that streams a successful response body to cover.jpg in the issue's downloads
 * folder under the app's files directory, and only prints failures.
 */
package com.jaltabex.presskit.Models

import java.io.File
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import okio.buffer
import okio.sink

class SaveCoverCallback(val issue: PKIssue) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        println("data failed")
    }

    override fun onResponse(call: Call, response: Response) {
        println("data ok")
        // An error status (404, 500) writes nothing, so its body never becomes the cover.
        if (!response.isSuccessful) return response.close()
        var filepath = "${PressAPI2.context?.filesDir?.absolutePath}${File.separator}downloads${File.separator}${issue.key}"

        var file = File(filepath)

        val sink = File(file, "cover.jpg").sink().buffer()
        // The inner use closes the response and the outer one flushes and closes the sink, so the
        // length read below sees every byte.
        sink.use { response.use { sink.writeAll(response.body!!.source()) } }


        val thirdPath = File(file, "cover.jpg")
        val end = thirdPath.length()
        println("lengthde ${end}")
    }
}
