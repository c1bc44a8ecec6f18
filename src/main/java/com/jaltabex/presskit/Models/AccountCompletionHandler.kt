/*
 * Turns a raw (status, body) response into a PKUser. Failures are printed and forwarded unchanged.
 * A successful body is parsed with Gson and handed to the wrapped handler.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class AccountCompletionHandler(
    private val completionHandler: completionHandler<PKUser, PKError>
) : completionHandler<Pair<Int, String>, PKError> {
    /* == completionHandler == */
    override fun failed(error: PKError?) {
        println("no")
        println(error?.getCode())
        println(error?.getDesc())
        println("end")

        this.completionHandler.failed(error)
    }

    override fun succeed(result: Pair<Int, String>?) {
        val data = result?.second

        println("$data")

        var user =  Gson().fromJson("$data", PKUser::class.java)

        // The user is stored through PressAPI2 only when both first and last names are non-empty,
        // but it is passed on either way.
        if (user.account.first_name.isNullOrEmpty() == false && user.account.last_name.isNullOrEmpty() == false) {
            PressAPI2.modifiRealmUser(user)
        }

        this.completionHandler.succeed(user)
    }
}
