package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class ArchivesHandler (private val completionHandler: completionHandler<ArrayList<PKIssue>, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate from Json to the object selected
    // ArchivesHandler for archives function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        if (it.first == 200){
            // The body must be a JSON array; it is copied into an ArrayList because that is the
            // completion handler's type.
            val issues = Gson().fromJson(it.second, Array<PKIssue>::class.java).toCollection(ArrayList())

            this.completionHandler.succeed(issues)
        }
    }
}
