/*
 * Handles a search result the same way: the JSON-string part of the raw result becomes an
 * ArrayList of PKIssue for the wrapped callback, and a failure is printed and then forwarded as
 * is.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * Search completion alt
 *
 * @param callback completionHandler
 */
class SearchCompletionAlt(private val callback: completionHandler<ArrayList<PKIssue>, PKError>): completionHandler<Pair<Int, String>, PKError>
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

        // The array Gson returns is copied into an ArrayList, the type the wrapped callback takes.
        val issue = gson.fromJson(result?.second.toString(), Array<PKIssue>::class.java).toCollection(ArrayList())

        this.callback.succeed(issue)

    }


}
