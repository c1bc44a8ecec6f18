package com.jaltabex.presskit.Models

import android.content.Context

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class ReadIssueHandler (private val contextFrom: Context, private val completionHandler: completionHandler<PKIssue, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // ReadIssueHandler for read operations

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            val issue = Gson().fromJson(it.second, PKIssue::class.java)
            // The issue's key from the parsed JSON names where the unparsed body is saved; this
            // happens before success is reported.
            PressAPI.save(issue.key, it.second, this.contextFrom)

            this.completionHandler.succeed(issue)
        } else {
            this.completionHandler.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
