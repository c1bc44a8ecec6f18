/*
 * Wraps a Void handler around a raw (status, body) response. Errors are printed and forwarded, and
 * any success, whatever its body, is reported as succeed(null).
 */
package com.jaltabex.presskit.Models

internal class AccountSubscribeCompletionHandler(
    private val completionHandler: completionHandler<Void, PKError>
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
        this.completionHandler.succeed(null)
    }
}
