/*
 * Supplies a new default OkHttpClient on each call.
 */
package com.jaltabex.presskit.Models

import okhttp3.OkHttpClient

object SaveCoverOkClientLambda : () -> OkHttpClient {
    override fun invoke(): OkHttpClient {
        return OkHttpClient()

    }
}
