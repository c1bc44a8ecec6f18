/*
 * Parses a successful response body as a JSON array of PKCategory with Gson and delivers it as an
 * ArrayList. Errors are printed and forwarded unchanged.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class CategoriesCompletionHandler(
    private val completionHandler: completionHandler<ArrayList<PKCategory>, PKError>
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

        val categoryData = Gson().fromJson("$data", Array<PKCategory>::class.java)
        val categories = java.util.ArrayList<com.jaltabex.presskit.Models.PKCategory>()

        // The elements are copied one by one because the wrapped handler takes an ArrayList rather
        // than the Array that Gson returns; their order is kept.
        for (category in categoryData) {
            categories.add(category)
        }

        this.completionHandler.succeed(categories)
    }
}
