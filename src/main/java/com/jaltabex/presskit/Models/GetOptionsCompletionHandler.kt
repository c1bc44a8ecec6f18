/*
 * Decodes a successful response body into PKOptions with Gson and passes the result on. Failures
 * are printed and forwarded to the wrapped handler.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class GetOptionsCompletionHandler(
    private val completionHandler: completionHandler<PKOptions, PKError>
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

        val option = Gson().fromJson("$data", PKOptions::class.java)
        // Prints the parsed pdf option before it is delivered.
        println("getOption")
        println(option.pdf)

        this.completionHandler.succeed(option)
    }
}
