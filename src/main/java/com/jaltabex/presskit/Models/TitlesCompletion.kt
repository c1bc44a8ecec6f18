/*
 * Turns a raw Int and JSON-string result into a list of PKTitle for the wrapped callback. Failed
 * calls print the error's code and description and then forward it unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Titles completion
 *
 * @param callback completionHandler
 */
class TitlesCompletion(private val callback: completionHandler<ArrayList<PKTitle>, PKError>): completionHandler<Pair<Int, String>, PKError>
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
        // Gson fills an array of PKTitle, which is copied into the ArrayList the callback expects.
        val title =  gson.fromJson(result?.second.toString(), Array<PKTitle>::class.java).toCollection(ArrayList())

        this.callback.succeed(title)

    }


}
