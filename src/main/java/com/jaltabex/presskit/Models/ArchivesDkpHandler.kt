package com.jaltabex.presskit.Models

import com.google.gson.Gson

internal class ArchivesDkpHandler (private val completionHandler: completionHandler<ArrayList<PKIssue>, PKErrortmp>) : (Pair<Int, String>) -> Unit{

    // This class is to handle the complete api return but to translate the json to object
    // ArchivesDkpHandler for DKP archives function
    // Parameters are a completionHandler to handle the error or return results

    override fun invoke(it: Pair<Int, String>) {
        // Only 200 is parsed, as a JSON array of PKIssue; any other status, including the
        // network-failure 0, calls nothing.
        if (it.first == 200){
            val issues = Gson().fromJson(it.second, Array<PKIssue>::class.java).toCollection(ArrayList())

            this.completionHandler.succeed(issues)
        }
    }
}
