package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class CategoryHandler (private val completionHandler: completionHandler<ArrayList<PKIssue>, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // CategoryHandler for categories function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            // Gson fills an Array first, then it is copied into the ArrayList the handler expects;
            // an empty array gives an empty list.
            val issues = Gson().fromJson(it.second, Array<PKIssue>::class.java).toCollection(ArrayList())

            this.completionHandler.succeed(issues)
        }
    }
}
