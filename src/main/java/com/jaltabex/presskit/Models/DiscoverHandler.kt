package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class DiscoverHandler (private val completionHandler: completionHandler<Array<PKIssue>, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This function is to handle the complete api return but to translate the json object to the object selected
    // DiscoverHandler for discover operations
    // Parameters are a completionHandler to handler errors or results

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            val issues = Gson().fromJson(it.second, Array<PKIssue>::class.java)
            println(issues.toString())

            this.completionHandler.succeed(issues)
        }else {
            // Unlike the other handlers, every non-200 status, including 0 from a transport
            // failure, reports failure with the status code as text.
            val error = PKErrortmp(it.first.toString(), R.string.APIError)
            this.completionHandler.failed(error)
        }
    }
}
