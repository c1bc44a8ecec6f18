package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class AccountHandler2 (private val completionHandler: completionHandler<PKUser, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // AccountHandler2 for account operation
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // Only a 200 body is turned into a PKUser; other statuses leave the completion handler
        // uncalled.
        if (it.first == 200){
            val user = Gson().fromJson(it.second, PKUser::class.java)

            this.completionHandler.succeed(user)
        }
    }
}
