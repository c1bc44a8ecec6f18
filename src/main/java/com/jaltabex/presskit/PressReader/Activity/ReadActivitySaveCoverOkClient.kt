/*
 * Supplies a new OkHttpClient every time it is invoked, as a no-argument function.
 */
package com.jaltabex.presskit.PressReader.Activity

import okhttp3.OkHttpClient

internal object ReadActivitySaveCoverOkClient : Function0<OkHttpClient> {
    override fun invoke(): OkHttpClient {
        return OkHttpClient()
    }
}
