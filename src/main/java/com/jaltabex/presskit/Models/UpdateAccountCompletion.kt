package com.jaltabex.presskit.Models

/**
 * Update account completion
 *
 * @param callback completionHandler
 */
class UpdateAccountCompletion(private val callback: completionHandler<Void, PKError> ):
    completionHandler<Pair<Int, String>, PKError>
{
    /**
     * Failed
     *
     * @param error : PKError
     */
    override fun failed(error: PKError?) {
        println("no")
        println(error?.code)
        println(error?.desc)
        println("end")
        this.callback.failed(error)
    }

    /**
     * Succeed
     *
     * @param result : Pair<Int, String>
     */
    override fun succeed(result: Pair<Int, String>?) {
        println(result?.second.toString())
        // The body is only logged. With result type Void, the caller always receives null on
        // success.
        this.callback.succeed(null)

    }
}
