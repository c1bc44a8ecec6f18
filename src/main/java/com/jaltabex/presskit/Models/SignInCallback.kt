/*
 * Handles a sign-in response: on status 200 Gson parses the body into a PKUser, which is saved and
 * then passed to the completion handler.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson
import kotlin.Pair

internal class SignInCallback(
        val callback: completionHandler<PKUser, PKErrortmp>,
        val withCode: Boolean
): (Pair<Int, String>) -> Unit {


    override fun invoke(it: Pair<Int, String>) {
        println("callbakc")
        println(it)

        if(it.first == 200) {
            val user = Gson().fromJson<PKUser>(
                it.second,
                PKUser::class.java
            )

            // Saving comes before succeed, so the user is already stored by the time the handler
            // runs.
            PressAPI.saveUser(user)
            callback.succeed(user)
            println(if (withCode) "code" else "notcode")
        }
    }
}
