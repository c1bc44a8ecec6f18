package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class AccountHandler (private val completionHandler: completionHandler<PKUser, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This function is to handle the complete api return but to translate from Json to the object selected
    // AccountHandler for account operation
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // Only status 200 is parsed; any other status, including the 0 sent on network failure,
        // reports failure with the status code as text.
        if (it.first == 200){
            val user = Gson().fromJson(it.second, PKUser::class.java)

            this.completionHandler.succeed(user)
        } else {
            this.completionHandler.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
