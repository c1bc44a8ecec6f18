/*
 * Reports a request as a Boolean. Any successful reply becomes true after its body is printed, and
 * errors are printed and forwarded, so false is never delivered.
 */
package com.jaltabex.presskit.Models

internal class IssueOfCategoryCompletionHandler(
    private val completionHandler: completionHandler<Boolean, PKError>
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
        completionHandler.succeed(true)
    }
}
