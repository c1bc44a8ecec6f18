package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class CheckSubscribeStatusHandler (private val completionHandler: completionHandler<PKSubcriptionStatus, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // CheckSubscribeStatusHandler for check subscribe status operation
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // Only a 200 response is decoded into PKSubcriptionStatus; a malformed body makes Gson
        // throw JsonSyntaxException here.
        if (it.first == 200){
            val subscrip = Gson().fromJson(it.second, PKSubcriptionStatus::class.java)

            this.completionHandler.succeed(subscrip)
        } else {
            this.completionHandler.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
