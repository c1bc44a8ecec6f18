/*
 * Parses a successful response body into a single PKIssue with Gson and hands it to the wrapped
 * handler. Failures are printed to stdout and forwarded unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class DetailsCompletionHandler(
    private val completionHandler: completionHandler<PKIssue, PKError>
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

        var issue = Gson().fromJson("$data", PKIssue::class.java)

        this.completionHandler.succeed(issue)
    }
}
