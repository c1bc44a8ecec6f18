/*
 * Reports success with true when the status is 200 or 204, handling both codes alike, and never
 * reads the response body.
 */
package com.jaltabex.presskit.Models

import kotlin.Pair

internal class SubscribeDKPCallback(
        val callback: completionHandler<Boolean, PKErrortmp>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        when(it.first) {
            200 -> {
                callback.succeed(true)
            }
            204 -> {
                callback.succeed(true)
            }
        }
    }
}
