/*
 * Status 205 counts as a completed sign-out: PressAPI.deleteALLUser runs first, then the handler
 * receives true.
 */
package com.jaltabex.presskit.Models

import kotlin.Pair

internal class SignOutCallback(
    val callback: completionHandler<Boolean, PKErrortmp>
) : (Pair<Int, String>) -> Unit {
    override fun invoke(it: Pair<Int, String>) {
        if(it.first==205) {
            PressAPI.deleteALLUser()
            callback.succeed(true)
        }
    }

}
