/*
 * Builds a plain request for the given URL each time it is invoked.
 */
package com.jaltabex.presskit.Models

import okhttp3.Request

class SaveCoverOkRequestLambda(val url: String) : () -> Request{
    override fun invoke(): Request {
        return Request.Builder()
            .url(url)
            .build()

    }
}
