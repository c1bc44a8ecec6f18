/*
 * Builds a GET request for the stored URL on each call, as a no-argument function.
 */
package com.jaltabex.presskit.PressReader.Activity

import okhttp3.Request

internal class ReadActivitySaveCoverRequest(private val url: String) : Function0<Request> {
    override fun invoke(): Request {
        return Request.Builder().url(url).build()
    }
}
