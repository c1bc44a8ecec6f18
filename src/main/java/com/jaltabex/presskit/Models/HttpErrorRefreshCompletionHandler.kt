/*
 * Bridges a PKUser result back to a raw-response handler. On success it forwards the stored data
 * pair and sets PressAPI2.didTryRefresh to false, so a later 440 in CallResultHandler may refresh
 * again. On failure it forwards the error and sets the flag to true.
 */
package com.jaltabex.presskit.Models

internal class HttpErrorRefreshCompletionHandler(
    private val completionHandler: completionHandler<Pair<Int, String>, PKError>,
    private val data: Pair<Int, String>
) : completionHandler<PKUser, PKError> {

    override fun succeed(result: PKUser?) {
        println("succeed 440")
        println(result)
        this.completionHandler.succeed(Pair(data.first, data.second))
        PressAPI2.didTryRefresh = false
    }

    override fun failed(error: PKError?) {
        println("failed 440")
        this.completionHandler.failed(error)
        PressAPI2.didTryRefresh = true
    }
}
