/*
 * Maps a raw response to a Boolean. Any success, whatever its body, is reported as true, and
 * failures are printed and then forwarded, so false is never delivered.
 */
package com.jaltabex.presskit.Models

internal class CheckCodeCompletionHandler(
    private val completionHandler: completionHandler<Boolean, PKError>
) : completionHandler<Pair<Int, String>, PKError> {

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

        completionHandler.succeed(true)
    }
}
