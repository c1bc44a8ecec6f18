/*
 * Parses a status-200 JSON array of PKIssue into an ArrayList and passes it to succeed.
 */
package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class FetchCategoryHandler (private val completionHandler: completionHandler<ArrayList<PKIssue>, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // FetchCategoryHandler translates the issues of a category from Json

    override fun invoke(it: Pair<Int, String>) {
        // Other statuses, such as -1 on network failure, call no handler method.
        if (it.first == 200){
            val issues = Gson().fromJson(it.second, Array<PKIssue>::class.java).toCollection(ArrayList())

            this.completionHandler.succeed(issues)
        }
    }
}
