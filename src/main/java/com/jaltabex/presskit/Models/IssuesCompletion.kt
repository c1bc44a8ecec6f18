/*
 * Turns a raw result of an Int and a JSON string into a list of PKIssue for the wrapped callback,
 * and prints and forwards errors unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

/**
 * IssuesCompletion
 *
 * @param callback completionHandler
 */
class IssuesCompletion(private val callback: completionHandler<ArrayList<PKIssue>, PKError>): completionHandler<Pair<Int, String>, PKError>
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
        // Gson reads the body as a JSON array, which is then copied into an ArrayList to match the
        // callback's type.
        val issue = gson.fromJson(result?.second.toString(), Array<PKIssue>::class.java).toCollection(ArrayList())

        this.callback.succeed(issue)

    }


}
