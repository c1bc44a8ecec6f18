package com.jaltabex.presskit.Models

import android.content.Context

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class DetailsHandler (private val contextFrom: Context, private val completionHandler: completionHandler<PKIssue, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // DetailsHandler for Details function
    // Parameters are a contextFrom to handle the context that called this function, and a completionHandler to
    // handler error or return results

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            val issue = Gson().fromJson(it.second, PKIssue::class.java)
            // The raw JSON, not the parsed issue, is saved under the issue's key before success is
            // reported, so what is stored is the server's text.
            PressAPI.save(issue.key, it.second, this.contextFrom)

            this.completionHandler.succeed(issue)
        } else {
            this.completionHandler.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
