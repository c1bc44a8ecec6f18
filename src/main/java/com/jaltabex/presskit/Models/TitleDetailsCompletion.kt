/*
 * Turns a raw result of an Int and a JSON string into a single PKTitle for the wrapped callback,
 * and prints and forwards errors unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Title details completion
 *
 * @param callback completionHandler
 */
class TitleDetailsCompletion(private val callback: completionHandler<PKTitle, PKError> ): completionHandler<Pair<Int, String>, PKError>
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


        val gson = Gson()

        println(result?.second.toString())
        // The body is read here as one JSON object, not as an array as in the title list.
        val title = gson.fromJson(result?.second.toString(), PKTitle::class.java)

        this.callback.succeed(title)

    }


}
