package com.jaltabex.presskit.Models

import com.google.gson.Gson
import com.jaltabex.presskit.R
import kotlin.Pair

internal class SearchCPCallback(
        val callback: completionHandler<ArrayList<PKIssue>, PKErrortmp>
) : (Pair<Int, String>) -> Unit {

    override fun invoke(it: Pair<Int, String>) {
        if(it.first==200) {
            // Expects a JSON array of issues. Other statuses report failure with the status as text.
            var arrays = Gson().fromJson<Array<PKIssue>>(
                it.second,
                Array<PKIssue>::class.java
            )
            callback.succeed(arrays.toCollection(ArrayList()))
        } else {
            callback.failed(PKErrortmp(it.first.toString(), R.string.APIError))
        }
    }
}
