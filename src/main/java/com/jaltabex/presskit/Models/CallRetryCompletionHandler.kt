/*
 * CallResultHandler hands this to PressAPI2.isHTTPError on status 440, and it holds the full
 * original request. When succeed is called, the result is ignored and the same PressAPI2.call is
 * issued again with the caller's handler. When failed is called, the error goes straight to that
 * handler.
 */
package com.jaltabex.presskit.Models

import com.jaltabex.presskit.Models.Configuration.Method

internal class CallRetryCompletionHandler(
    private val road: String,
    private val title: PKTitle?,
    private val methode: Method,
    private val withAuthorization: Boolean,
    private val parameters: Map<String, String>,
    private val filters: Map<String, String>,
    private val expectingCode: Int,
    private val completionHandler: completionHandler<Pair<Int, String>, PKError>
) : completionHandler<Pair<Int, String>, PKError> {

    override fun failed(error: PKError?) {
        println("fail 440 ishttp")
        this.completionHandler.failed(error)
    }

    override fun succeed(result: Pair<Int, String>?) {
        println("succed 440 ishttp")
        PressAPI2.call(
            road,
            title,
            methode,
            withAuthorization,
            parameters,
            filters,
            expectingCode,
            this.completionHandler
        )
    }
}
