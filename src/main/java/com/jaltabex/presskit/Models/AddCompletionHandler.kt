/*
 * Parses a successful response body into a PKUser with Gson and forwards it. Failures are printed
 * to stdout and passed to the wrapped handler unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class AddCompletionHandler(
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
        this.completionHandler.succeed(Gson().fromJson(data, PKUser::class.java))
    }
}
