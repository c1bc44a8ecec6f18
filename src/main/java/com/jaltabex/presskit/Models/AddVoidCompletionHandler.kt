/*
 * Reduces a raw (status, body) response to a Void result. The body is only printed, success
 * becomes succeed(null), and errors are printed and then forwarded.
 */
package com.jaltabex.presskit.Models

internal class AddVoidCompletionHandler(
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
        val data = result?.second

        println("$data")

        completionHandler.succeed(null)
    }
}
