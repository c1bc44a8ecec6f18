package com.jaltabex.presskit.Models

import com.google.gson.Gson
import kotlin.Pair

internal class SearchCPCallback(
        val callback: completionHandler<ArrayList<PKIssue>, PKErrortmp>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        if(it.first==200) {
            // Expects a JSON array of issues. Only status 200 reaches the callback; other statuses
            // never do.
            var arrays = Gson().fromJson<Array<PKIssue>>(
                it.second,
                Array<PKIssue>::class.java
            )
            callback.succeed(arrays.toCollection(ArrayList()))
        }
    }
}
