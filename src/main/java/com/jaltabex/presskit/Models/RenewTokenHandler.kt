package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R

internal class RenewTokenHandler (private val completionHandler: completionHandler<String, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // RenewTokenHandler for Token operation
    // Parameters are a completionHandler to handle results or errors

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            // The body is a JSON object whose token field is the result; only that string, not the
            // Token, is passed on.
            val token = Gson().fromJson(it.second, Token::class.java)
            this.completionHandler.succeed(token.token)
        } else {
            this.completionHandler.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
